package app.device.report;

public interface StringCallback2 {
    void onResult(String result);
}
