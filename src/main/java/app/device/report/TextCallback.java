package app.device.report;

public interface TextCallback {
    void onResult(String result);
}
