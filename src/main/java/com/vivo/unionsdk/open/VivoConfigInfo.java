/*
 * Carries appType, the privacy and self-check flags, and an optional process name. appendToMap
 * writes them as strings and fromMap reads them back, so both must use the same keys.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * The game's settings for the SDK; they travel to the client as a string map.
 */
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS_NAME = "processName";
    private static final String SELF_CHECK = "selfCheck";

    private int appType = -1;
    private boolean passPrivacy = true;
    private String processName;
    private boolean selfCheck = true;
    /**
     * appendToMap does not write this, so it never travels in the map; ISdkClient.initSdk takes it
     * as a separate argument.
     */
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        // A null name is left out rather than stored. fromMap then reads the missing key as null,
        // so the round trip keeps the null.
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
        map.put(SELF_CHECK, String.valueOf(selfCheck));
    }

    public void fromMap(Map<String, String> map) {
        // A null map leaves every field as it was.
        if (map == null) {
            return;
        }
        try {
            // A missing key passes null, which parseInt also rejects. Both an absent value and a
            // non-numeric one fall back to -1.
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        // Only the exact string "false" turns the flag off; a missing key or "FALSE" keeps it
        // true.
        passPrivacy = !"false".equals(map.get(PASS_PRIVACY));
        processName = map.get(PROCESS_NAME);
        selfCheck = !"false".equals(map.get(SELF_CHECK));
    }
}
