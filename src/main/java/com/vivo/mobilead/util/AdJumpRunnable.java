/*
 * Chooses when it runs, not when it is built, between launching the installed app and queueing its
 * download with AdIdManager.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.mobilead.cache.AdIdManager;

/**
 * A click's download of an ad's app, run on the main thread ({@link AdJumpRouter#startDownloadAsync}): the app is
 * opened if it got installed meanwhile, else its download task goes on.
 */
public class AdJumpRunnable implements Runnable {
    private final boolean isFile;
    private final Context context;
    private final AppAdInfo appAdInfo;
    private final AdInfo adInfo;
    private final int adType;

    public AdJumpRunnable(boolean isFile, Context context, AppAdInfo appAdInfo, AdInfo adInfo, int adType) {
        this.isFile = isFile;
        this.context = context;
        this.appAdInfo = appAdInfo;
        this.adInfo = adInfo;
        this.adType = adType;
    }

    @Override
    public void run() {
        // Checked at run time, so an install that lands between the click and now opens the app
        // instead of starting another download.
        if (AdJumpUtils.isPackageInstalled(context, appAdInfo.getPackageName())) {
            AdJumpUtils.launchAppByPackage(appAdInfo.getPackageName());
        } else {
            // isFile is passed on as 1 or 0, the task flag that AdIdManager takes along with the
            // ad and its type.
            AdIdManager.getInstance().addTask(adInfo, adType, isFile ? 1 : 0);
        }
    }
}
