/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command to or from the service app: a key and string parameters, sent as JSON. */
public class BaseCommand {
    private final int commandKey;
    protected final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + params;
    }
}
