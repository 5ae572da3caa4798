/*
 * Holds one task's attributes twice: as typed public fields and as entries in the values map,
 * whose contents toString turns into JSON. The field constructor copies its arguments into the
 * fields and then writes each one into the map. The map constructor keeps the given map and reads
 * the fields back out of it with casts. Both constructors finish with buildLabel, which writes a
 * label into the map. Later writes to the public fields do not reach the map, so toString can
 * differ from them.
 */
package app.cdkey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.message.MessageManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class TaskInfo {

    public String taskId;
    public int kind;
    public String url;
    public String title;
    public String category;
    public String action;
    public int state;
    public int pageCount;
    public String filePath;
    public int mode;
    /**
     * Holds 1 for enabled and 0 for disabled; the default of 1 lasts only until a constructor
     * assigns it.
     */
    public int enabled = 1;
    public String label;


    public TaskInfo(String taskId, int kind, String url, String title, String category, String action, int state, int pageCount, int mode,
                    String filePath, boolean enabled) {
        this.taskId = taskId;
        this.kind = kind;
        this.url = url;
        this.title = title;
        this.category = category;
        this.action = action;
        this.state = state;
        this.pageCount = pageCount;
        this.mode = mode;
        this.filePath = filePath;
        // Stores the flag as 1 or 0, so that true gives 1.
        this.enabled = enabled ? 1 : 0;
        // The values field is set up before this body runs, because field initializers run ahead
        // of constructor code wherever they appear, so the map is already non-null here.
        values.put(StringDecoder.decode(new byte[]{}, 104), taskId);
        values.put(StringDecoder.decode(new byte[]{}, 249), this.kind);
        values.put(StringDecoder.decode(new byte[]{}, 39), url);
        values.put(StringDecoder.decode(new byte[]{}, 211), title);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 209), category);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 9), action);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 195), state);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 6), pageCount);
        values.put(StringDecoder.decode(new byte[]{}, 15), mode);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 251), filePath);
        values.put(StringDecryptor.decrypt2(new byte[]{}, 106), this.enabled);
        buildLabel();
    }

    /**
     * Each map key comes from a StringDecoder.decode or StringDecryptor.decrypt2 call.
     */
    public Map<String, Object> values = new HashMap<>();

    public TaskInfo(Map<String, Object> values) {
        // Keeps the caller's map itself rather than a copy, so buildLabel's put below also changes
        // the caller's map.
        this.values = values;
        this.taskId = (String) values.get(StringDecryptor.decrypt2(new byte[]{}, 61));
        // The Integer cast unboxes into an int: a missing entry gives null and throws
        // NullPointerException, and a value of another type throws ClassCastException. The same
        // holds for state, pageCount, mode and enabled.
        this.kind = (Integer) this.values.get(StringDecryptor.decrypt2(new byte[]{}, 184));
        this.url = (String) this.values.get(StringDecryptor.decrypt2(new byte[]{}, 84));
        this.title = (String) this.values.get(StringDecryptor.decrypt2(new byte[]{}, 187));
        this.category = (String) this.values.get(StringDecoder.decode(new byte[]{}, 136));
        this.action = (String) this.values.get(StringDecryptor.decrypt2(new byte[]{}, 106));
        this.state = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 168));
        this.pageCount = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 212));
        this.mode = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 82));
        this.filePath = (String) this.values.get(StringDecoder.decode(new byte[]{}, 187));
        this.enabled = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 149));
        buildLabel();

    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    // Builds the display label from mode and action while state is 0, then stores it in values
    public void buildLabel() {
        // When state is nonzero, label keeps its current value, which is null right after either
        // constructor, and that value is still written into the map at the end.
        if (state == 0)
        {
            // The base text depends only on whether mode equals MessageManager.PRIMARY_MODE.
            label = mode == MessageManager.PRIMARY_MODE ? StringDecoder.decode(new byte[]{}, 134) : StringDecoder.decode(new byte[]{}, 153);

            // The action tests run in order and only the first match applies its prefix and
            // suffix; if none matches, label stays the base text. A null action throws
            // NullPointerException here.
            if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 150)))
            {
                label = StringDecoder.decode(new byte[]{}, 44) + label + StringDecoder.decode(new byte[]{}, 196);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 8)))
            {
                label = StringDecoder.decode(new byte[]{}, 89) + label + StringDecryptor.decrypt2(new byte[]{}, 126);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 46)))
            {
                label = StringDecoder.decode(new byte[]{}, 176) + label + StringDecryptor.decrypt2(new byte[]{}, 19);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, 195)))
            {
                label = StringDecryptor.decrypt2(new byte[]{}, 179) + label + StringDecoder.decode(new byte[]{}, 64);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, 116)))
            {
                label = StringDecoder.decode(new byte[]{}, 205) + label + StringDecryptor.decrypt2(new byte[]{}, 236);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 233)))
            {
                label = StringDecoder.decode(new byte[]{}, 72) + label + StringDecryptor.decrypt2(new byte[]{}, 35);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, 248)))
            {
                label = StringDecryptor.decrypt2(new byte[]{}, 178) + label + StringDecryptor.decrypt2(new byte[]{}, 141);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, 31)))
            {
                label = StringDecoder.decode(new byte[]{}, 3) + label + StringDecoder.decode(new byte[]{}, 252);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 238)))
            {
                label = StringDecryptor.decrypt2(new byte[]{}, 76) + label + StringDecryptor.decrypt2(new byte[]{}, 160);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 160)))
            {
                label = StringDecoder.decode(new byte[]{}, 207) + label + StringDecoder.decode(new byte[]{}, 135);
            } else if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 217)))
            {
                label = StringDecoder.decode(new byte[]{}, 160) + label + StringDecoder.decode(new byte[]{}, 246);
            }
        }
        // Runs on every call, so each call resets this map entry to whatever label holds.
        values.put(StringDecoder.decode(new byte[]{}, 249), label);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Changes only the field; the map, and so toString, keep the old label until buildLabel runs
     * again.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public int getKind() {
        return kind;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }



    @Override
    public String toString() {
        // Builds the JSON from the map only, so later direct writes to the public fields do not
        // show up in it.
        JSONObject json = new JSONObject(values);
        return json.toString();
    }
}
