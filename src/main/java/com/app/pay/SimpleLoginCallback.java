package com.app.pay;

import java.util.HashMap;

import app.callback.NativeStub;
import app.callback.ProfileListener;

public class SimpleLoginCallback implements ProfileListener {

    public final SimpleLoginTask owner;

    public SimpleLoginCallback(SimpleLoginTask simpleLoginTask) {
        this.owner = simpleLoginTask;
    }

    @Override
    public void onResult(NativeStub profile) {
        profile.applyParams(new HashMap<>());
        throw null;
    }

}
