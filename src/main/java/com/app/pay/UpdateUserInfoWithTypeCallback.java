package com.app.pay;

import java.util.HashMap;

import app.callback.NativeStub;
import app.callback.ProfileListener;

public class UpdateUserInfoWithTypeCallback implements ProfileListener {

    public final UpdateUserInfoTask owner;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.owner = updateUserInfoTask;
    }

    @Override
    public void onResult(NativeStub profile)
    {
        profile.applyParams(new HashMap<>());
        throw null;

    }

}
