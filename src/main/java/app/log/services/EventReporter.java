/*
 * Reports a named event with string parameters, given a context.
 */
package app.log.services;

import android.content.Context;

import java.util.HashMap;

public interface EventReporter {
    void reportEvent(Context context, String event, HashMap<String, String> params);
}
