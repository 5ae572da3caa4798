/*
 * Receives crash SDK callbacks through ICrashClient, mostly tracing them via Logger, and supplies
 * extra callback information when the SDK asks for it. onGetCallbackInfo reads three static fields
 * of a class looked up by name through reflection: a list of log strings, a UMCrashCallback and a
 * Context. It then picks its answer by comparing the category string against fixed values.
 * Generated-log notifications are also forwarded to StatsReporter. The class keeps no state of its
 * own, and everything it reads lives in the reflected class.
 */
package app.crash.umeng;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.analytics.umeng.StatsReporter;
import app.asset.loader.Logger;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengCrashClient implements ICrashClient
{

    @Override
    public void onAddCrashStats(String s, int i, int j)
    {
        // Only traces the category and both counts; nothing is stored or reported from here.
        Logger.logTrace(StringDecryptor.decrypt(new byte[] {}, 90), (new StringBuilder()).append(StringDecryptor.decrypt(new byte[] {}, 147)).append(s).append(StringDecryptor.decrypt(new byte[] {}, 237)).append(i).append(StringDecoder.decode(new byte[] {}, 232)).append(j).toString());
    }

    @Override
    public File onBeforeUploadLog(File file)
    {
        // The log is passed back untouched, so nothing is filtered or rewritten before upload.
        return file;
    }

    /**
     * Client-process logs get no handling here.
     */
    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1)
    {
    }

    @Override
    public void onCrashRestarting(boolean flag)
    {
        Logger.logTrace(StringDecryptor.decrypt(new byte[] {}, 175), (new StringBuilder()).append(StringDecryptor.decrypt(new byte[] {}, 181)).append(flag).toString());
    }

    @Override
    public String onGetCallbackInfo(String s, boolean flag)
    {
        // Declared outside the try so the JSON branch below can still use the list after the
        // reflection block ends.
        ArrayList callbackLogs;
        try
        {
            Class crashApiClass = Class.forName(StringDecryptor.decrypt(new byte[] {}, 88));
            Field logsField = crashApiClass.getDeclaredField(StringDecoder.decode(new byte[] {}, 192));
            // setAccessible is needed because each field is read from outside its class, and
            // get(null) works only because the fields are static.
            logsField.setAccessible(true);
            callbackLogs = (ArrayList)logsField.get(null);
            Field callbackField = crashApiClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, 214));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback)callbackField.get(null);
            Field contextField = crashApiClass.getDeclaredField(StringDecryptor.decrypt(new byte[] {}, 88));
            contextField.setAccessible(true);
            Context context = (Context)contextField.get(null);
            Logger.logTrace(StringDecryptor.decrypt(new byte[] {}, 195), (new StringBuilder()).append(StringDecoder.decode(new byte[] {}, 46)).append(callbackLogs.size()).append(StringDecryptor.decrypt(new byte[] {}, 158)).append(callback).append(StringDecoder.decode(new byte[] {}, 8)).append(context).toString());
            // A match on the first value falls out of this try and builds the JSON log list below.
            // Two other values return at once, and any other category gets null.
            if(!StringDecryptor.decrypt(new byte[] {}, 206).equals(s))
            {
                if(StringDecryptor.decrypt(new byte[] {}, 149).equals(s))
                {
                    // Calls a static method of the same class that takes the Context, and returns
                    // its String as the answer.
                    Method infoMethod = crashApiClass.getDeclaredMethod(StringDecryptor.decrypt(new byte[] {}, 227), new Class[] {
                        Context.class
                    });
                    infoMethod.setAccessible(true);
                    String info = (String)infoMethod.invoke(null, new Object[] {
                        context
                    });
                    Logger.logTrace(StringDecryptor.decrypt(new byte[] {}, 216), (new StringBuilder()).append(StringDecoder.decode(new byte[] {}, 121)).append(info).toString());
                    return info;
                }
                if(StringDecryptor.decrypt(new byte[] {}, 115).equals(s))
                {
                    if(callback != null)
                    {
                        String info = callback.onCallback();
                        // Length is measured in bytes of the trimmed text, but the untrimmed text
                        // is what gets cut. For example, 100 characters of 3-byte UTF-8 text make
                        // 300 bytes, which is over 256, so the text is split.
                        if(info == null)
                            return null;
                        // Callback info longer than 256 bytes is cut by UMCrashUtils
                        return info.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(info, 256) : info;
                    }
                    return null;
                }
                return null;
            }
        }
        catch(Throwable throwable)
        {
            // Any reflection or invocation failure, such as a missing field or a wrong cast, is
            // printed, logged and answered with null rather than thrown to the SDK.
            throwable.printStackTrace();
            Logger.logDebug(StringDecryptor.decrypt(new byte[] {}, 13), (new StringBuilder()).append(StringDecryptor.decrypt(new byte[] {}, 137)).append(throwable).toString());
            return null;
        }
        String json;
        try
        {
            // An absent or empty list gives null instead of an object with an empty array.
            if(callbackLogs == null || callbackLogs.size() <= 0)
                return null;
            JSONObject result = new JSONObject();
            // The result object carries a fixed integer 0 and a fixed string alongside the entry
            // array.
            result.put(StringDecryptor.decrypt(new byte[] {}, 91), 0);
            result.put(StringDecryptor.decrypt(new byte[] {}, 54), StringDecoder.decode(new byte[] {}, 213));
            JSONArray entries = new JSONArray();
            for(int i = 0; i < callbackLogs.size(); i++)
            {
                String entry = (String)callbackLogs.get(i);
                // Null entries are skipped, so the array can be shorter than the list; each kept
                // string is wrapped in its own one-key object.
                if(entry != null)
                {
                    JSONObject entryObject = new JSONObject();
                    entryObject.put(StringDecoder.decode(new byte[] {}, 239), entry);
                    entries.put(entryObject);
                }
            }
            result.put(StringDecryptor.decrypt(new byte[] {}, 219), entries);
            json = result.toString();
        }
        catch(Throwable throwable1)
        {
            // A JSON failure yields null, the same as an empty list.
            return null;
        }
        try
        {
            // The JSON also goes to the system log; if that throws, the JSON built above is still
            // returned.
            Log.i(StringDecryptor.decrypt(new byte[] {}, 38), (new StringBuilder()).append(StringDecoder.decode(new byte[] {}, 91)).append(json).toString());
            return json;
        }
        catch(Throwable throwable2)
        {
            return json;
        }
    }

    @Override
    public void onLogGenerated(File file, String s)
    {
        // file.toString() is called directly, so this callback expects a non-null file.
        Logger.logTrace(StringDecryptor.decrypt(new byte[] {}, 138), (new StringBuilder()).append(StringDecoder.decode(new byte[] {}, 79)).append(s).append(StringDecoder.decode(new byte[] {}, 8)).append(file.toString()).toString());
        // The log type string is what gets reported as the error, not the file contents.
        StatsReporter.reportError(s);
    }
}
