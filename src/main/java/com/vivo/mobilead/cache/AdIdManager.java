package com.vivo.mobilead.cache;

import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.util.PackageUtils;

/** The install state of an ad's app package, as the reports carry it. */
public class AdIdManager {
    private static final AdIdManager instance = new AdIdManager();

    public static AdIdManager getInstance() {
        return instance;
    }

    public int getCacheStatus(String packageName) {
        return PackageUtils.isPackageInstalled(AdManager4.getInstance().getContext(), packageName);
    }
}
