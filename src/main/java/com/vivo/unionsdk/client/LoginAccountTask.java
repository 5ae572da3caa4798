/*
 * Runs the UI-thread step of a login. LoginWorker posts this task; doTask opens a web page through
 * AccountManager on the activity held by the enclosing LoginTask, then sends a usage report for
 * that activity with no extra parameters.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.AccountManager;
import com.vivo.unionsdk.utils.SafetyTask;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class LoginAccountTask extends SafetyTask {
    /**
     * Back-reference through which doTask reaches the activity stored in LoginWorker's LoginTask.
     */
    public final VivoSdkImpl.LoginTask.LoginWorker loginWorker;

    public LoginAccountTask(VivoSdkImpl.LoginTask.LoginWorker loginWorker) {
        this.loginWorker = loginWorker;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openWebUrl(loginWorker.loginTask.activity, StringDecryptor.decrypt2(new byte[]{}, 142), 0);
        Activity activity = loginWorker.loginTask.activity;
        ReportUtils.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 206), new String[]{});
    }
}
