/*
 * Abstract base for a login and sharing backend. Subclasses must report init state, type, support,
 * login state and user data, and implement login, logout, share, permission requests and activity
 * results. Activity lifecycle hooks, init, and the invite, mini-program and customer calls are
 * optional and do nothing here. A caller therefore gets no callback from them unless a subclass
 * overrides them.
 */
package com.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.callback.NativeStub;
import app.callback.ProfileListener;
import app.net.request.SdkCore;

public abstract class ShareSdk {
    public abstract boolean isInited();

    public abstract int getType();

    /**
     * The default never runs initComplete, so a caller waiting on it is never notified unless a
     * subclass overrides this and calls it.
     */
    public void init(Context context,Runnable initComplete) {
    }

    /*
     * 根据需要选择性继承
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onCreate(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void askPeopleForSomething(int code, String[] permissions, String reason, String option, ProfileListener listener);

    /*
     * 必须实现的接口
     */
    public abstract boolean isSupport();

    public abstract boolean isLogined();

    public abstract NativeStub getUserInfo();

    public abstract void updateUserInfo(ProfileListener listener);
    public abstract void updateUserInfo(ProfileListener listener,int cacheTime);

    public abstract void login(ProfileListener listener);

    public abstract void logout();

    public abstract NativeStub getLoginResult();

    public abstract void share(HashMap<String, String> params, ProfileListener listener);

    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    /**
     * Returns null by default, so callers must handle a missing map.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public void invite(HashMap<String, String> userInfo) {

    }

    public void invite(HashMap<String, String> userInfo, ProfileListener listener) {

    }

    /**
     * By default this reports invite as unavailable by returning false.
     */
    public Boolean inviteEnable() {
        return false;
    }

    /**
     * Shows a short toast on SdkCore's context; as with any Toast, call it from a thread with a
     * Looper, normally the main thread.
     */
    public void showText(String content) {
        Toast.makeText(SdkCore.getInstance().getContext(),content,Toast.LENGTH_SHORT).show();
    }
    public void shareWithDialog(HashMap<String, String> userInfo, ProfileListener listener) {

    }
    public String getAppid(){
        return null;
    }
    /**
     * Unlike login(listener), this overload is not abstract, and its default never calls the
     * listener.
     */
    public void login(int num,ProfileListener listener) {

    }

    public void launchMiniProgram(String programId,String path) {

    }
    public void openWxCustomer(String id, String code, ProfileListener listener) {

    }
    public void openApplication(){

    }
}
