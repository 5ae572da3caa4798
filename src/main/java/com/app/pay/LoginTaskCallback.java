package com.app.pay;

import java.util.HashMap;

import app.callback.NativeStub;
import app.callback.ProfileListener;

public class LoginTaskCallback implements ProfileListener {

        public final LoginTask owner;

        public LoginTaskCallback(LoginTask loginTask) {
            this.owner = loginTask;
        }

        @Override
        public void onResult(NativeStub profile)
        {
            profile.applyParams(new HashMap<>());
            throw null;
        }

}
