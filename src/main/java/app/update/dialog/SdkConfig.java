/*
 * Holds the update answer. Fields are fixed once parsed, except active, which the download code
 * sets to mark a download in progress. parse gives every field a default, so missing keys never
 * throw; only text that is not a JSON object does.
 */
package app.update.dialog;

import org.json.JSONObject;

/**
 * What the update source answers: flags ("0" no update, "1" forced, "2" optional), the summary shown in the
 * dialog, the package url, what the download button does (status 0 download, 1 open the app's store page,
 * 2 open the url in a browser), whether the button reads as a download ("enabled") and whether the package is
 * fetched before the dialog shows ("silent").
 */
public class SdkConfig {
    private String flags;
    private String summary;
    private String url;
    private int status;
    private boolean enabled;
    private boolean silent;
    /**
     * Never parsed: each new config starts with active false, and only the download flow changes
     * it.
     */
    private boolean active;

    public static SdkConfig parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        SdkConfig config = new SdkConfig();
        // With these defaults an empty object "{}" means no update: an empty summary and url,
        // status 0, button enabled, not silent.
        config.flags = object.optString("flags", "0");
        config.summary = object.optString("summary", "");
        config.url = object.optString("url", "");
        config.status = object.optInt("status", 0);
        config.enabled = object.optBoolean("enabled", true);
        config.silent = object.optBoolean("silent", false);
        return config;
    }

    public String getFlags() {
        return flags;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public boolean isForced() {
        // Only the exact string "1" counts as forced; "0", "2" or any other value does not.
        return "1".equals(flags);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
