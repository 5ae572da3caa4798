package com.app.pay;

import java.util.HashMap;

import app.callback.NativeStub;
import app.callback.ProfileListener;

public class UpdateUserInfoCallback implements ProfileListener {

    public final UpdateUserInfoTask owner;

    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.owner = updateUserInfoTask;
    }

    @Override
    public void onResult(NativeStub profile)
    {
        profile.applyParams(new HashMap<>());
        throw null;
    }
}
