package app.callback;

import java.util.HashMap;

/** A login, profile or share result that an agent hands to its ProfileListener: its values and its signature. */
public class NativeStub {
    private final HashMap<String, String> params = new HashMap<>();
    private final String signature;

    public NativeStub() {
        this(null, "");
    }

    public NativeStub(HashMap<String, String> params, String signature) {
        if (params != null) {
            this.params.putAll(params);
        }
        this.signature = signature;
    }

    /** Copies the result's values into the given map. */
    public void applyParams(HashMap<String, String> map) {
        map.putAll(params);
    }

    public String getSignature() {
        return signature;
    }
}
