package app.callback;

/** Told a social SDK's app id once it is known. */
public interface SdkConfig {
    void onResult(String appId);
}
