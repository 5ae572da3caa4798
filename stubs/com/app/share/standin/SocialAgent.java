// Stand-in for the social SDKs (WeChat/QQ open SDKs) that a ShareSdk agent wraps; none can be had here. The agent
// configs name their agent classes; this one answers as an SDK whose app is not installed and where nobody is
// logged in: login and share hand back no result, there is no user info, and it supports nothing. It keeps the
// calls it gets in `calls`.
package com.app.share.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.share.ShareSdk;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.NativeStub;
import app.callback.ProfileListener;

public class SocialAgent extends ShareSdk {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private boolean inited;

    @Override
    public void init(Context context, Runnable initComplete) {
        inited = true;
        initComplete.run();
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    /** WeChat's agent type. */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void askPeopleForSomething(int code, String[] permissions, String reason, String option, ProfileListener listener) {
        calls.add("ask");
        listener.onResult(new NativeStub());
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public NativeStub getUserInfo() {
        calls.add("getUserInfo");
        return null;
    }

    @Override
    public void updateUserInfo(ProfileListener listener) {
        calls.add("updateUserInfo");
        listener.onResult(null);
    }

    @Override
    public void updateUserInfo(ProfileListener listener, int cacheTime) {
        updateUserInfo(listener);
    }

    @Override
    public void login(ProfileListener listener) {
        calls.add("login");
        listener.onResult(null);
    }

    @Override
    public void logout() {
        calls.add("logout");
    }

    @Override
    public NativeStub getLoginResult() {
        return null;
    }

    @Override
    public void share(HashMap<String, String> params, ProfileListener listener) {
        calls.add("share");
        listener.onResult(null);
    }
}
