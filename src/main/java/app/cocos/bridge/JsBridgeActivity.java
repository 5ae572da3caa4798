/*
 * Turns EventBus messages delivered on the main thread into JavaScript calls in a Cocos2d-x game.
 * adevent reacts to TaskInfo, event(Command) dispatches on a numeric code to one call-building
 * method, and event(String) matches marker substrings. Every call builder posts a Runnable through
 * Cocos2dxHelper.runOnGLThread. There a script is assembled from fixed StringDecryptor and
 * StringDecoder pieces plus the arguments, many payloads Base64Codec-encoded, and handed to
 * Cocos2dxJavascriptJavaBridge.evalString. The activity also exposes a Lifecycle through an
 * ActivityLifecycleHandler and keeps two static lists that handleListAction fills.
 */
package app.cocos.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.launch.IStart;

import java.util.ArrayList;

import app.cdkey.ActivityLifecycleHandler;
import app.cdkey.Command;
import app.cdkey.TaskInfo;
import app.asset.loader.Base64Codec;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsBridgeActivity extends Cocos2dxActivity implements LifecycleOwner, IStart {
    /**
     * Static, so shared by every instance. It is filled only by handleListAction's first operation
     * branch with hash values that parse as int, and nothing in these classes removes entries.
     */
    public static ArrayList<Integer> reportStore = new ArrayList<>();
    /**
     * Gets one entry per first-branch handleListAction call: tag, a fixed separator, then the raw
     * hash, even when the hash fails to parse. Both lists are added to only inside that method's
     * GL-thread runnable.
     */
    public static ArrayList<String> syncState = new ArrayList<>();
    /**
     * Log tag used by evalScriptWithLog, reportError and handleRequest, and by the
     * handleListAction runnable through getPrefix. It is set once in the instance initializer.
     */
    public String jsPrefix;
    public ActivityLifecycleHandler lifecycleProvider;
    
    {
        // Instance initializers run before any constructor body, so jsPrefix and lifecycleProvider
        // are set before any lifecycle callback or EventBus delivery can read them.
        jsPrefix = StringDecoder.decode(new byte[] {  }, 142);
        // The handler receives this while the activity is still being constructed, and
        // getLifecycle relies on it being non-null.
        lifecycleProvider = new ActivityLifecycleHandler(this);
    }
    
    /**
     * Runs on the main thread. pageCount 0 sends the task id to evalWithPrefix and returns.
     * pageCount 3, with an action other than one fixed string, reports through notifyAdState.
     * Every other page count is only logged, and a null action with pageCount 3 throws
     * NullPointerException at equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(TaskInfo taskInfo) {
        if (taskInfo == null) return;
        String taskId = taskInfo.getTaskId();
        String url = taskInfo.getAction();
        int status = taskInfo.getState();
        Logger.logDebugLine(StringDecoder.decode(new byte[] {  }, 4), StringDecryptor.decrypt(new byte[] {  }, 111) + taskInfo.getPageCount() + StringDecoder.decode(new byte[] {  }, 70) + taskId);
        if (taskInfo.getPageCount() == 0) {
            evalWithPrefix(taskId);
            return;
        } else if (taskInfo.getPageCount() == 3 && !url.equals(StringDecryptor.decrypt(new byte[] {  }, 109))) {
            Logger.logDebugLine(StringDecryptor.decrypt(new byte[] {  }, 171), StringDecoder.decode(new byte[] {  }, 122) + status);
            // State 0 is the only value mapped to true. For example, pageCount 3 with state 2
            // calls notifyAdState(false, taskInfo).
            if (status == 0) notifyAdState(true, taskInfo);
            else notifyAdState(false, taskInfo);
        }
    }
    
    /**
     * Code 12. cmd and key go into the script as text and value is Base64Codec-encoded. value is
     * read inside the runnable, so a null value throws on the GL thread after this method has
     * returned.
     */
    public void invokeJsCallback(int cmd, String key, String value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _d = Base64Codec.encode(value.getBytes());
                String temp = StringDecryptor.decrypt(new byte[] {  }, 39) + StringDecryptor.decrypt(new byte[] {  }, 72) + cmd + StringDecryptor.decrypt(new byte[] {  }, 53) + key + StringDecryptor.decrypt(new byte[] {  }, 121) + _d + StringDecryptor.decrypt(new byte[] {  }, 234);
                Cocos2dxJavascriptJavaBridge.evalString(temp + StringDecryptor.decrypt(new byte[] {  }, 148));
            }
        });
    }
    
    /**
     * Code 16, also used by event(String). The NotifyTask queued here queues a NotifyRunnable in
     * turn, so the script is evaluated on a later GL-thread pass, not this one.
     */
    public void openPage(String id, String data) {
        Cocos2dxHelper.runOnGLThread(new NotifyTask(this, data, id));
    }
    
    /**
     * Code 11. Picks oper_status and a body string from oper. The first fixed operation gives 0
     * and records hash in both static lists. Two others give 1 with different separators. Any
     * other oper keeps -1 and a fixed default body.
     */
    public void handleListAction(String oper, String hash, String implData, String tag) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                int oper_status = -1;
                String cur = StringDecryptor.decrypt(new byte[] {  }, 108);
                if (oper.equals(StringDecoder.decode(new byte[] {  }, 15))) {
                    oper_status = 0;
                    try {
                        // Example: hash "12" adds 12 to reportStore. Hash "abc" throws
                        // NumberFormatException, logs a warning and leaves reportStore unchanged,
                        // yet the syncState add below still runs.
                        int addIdx = Integer.parseInt(hash);
                        reportStore.add(addIdx);
                    } catch (NumberFormatException e) {
                        Logger.logWarning(getPrefix(JsBridgeActivity.this), StringDecoder.decode(new byte[] {  }, 231) + hash);
                    }
                    syncState.add(tag + StringDecoder.decode(new byte[] {  }, 86) + hash);
                    Logger.logDebugLine(getPrefix(JsBridgeActivity.this), StringDecoder.decode(new byte[] {  }, 238) + tag + StringDecryptor.decrypt(new byte[] {  }, 33) + hash);
                    // Body layout is hash, a fixed separator, then implData; the other two
                    // branches use the same layout with their own separators.
                    cur = hash + StringDecoder.decode(new byte[] {  }, 7) + implData;
                } else if (oper.equals(StringDecryptor.decrypt(new byte[] {  }, 180))) {
                    oper_status = 1;
                    cur = hash + StringDecryptor.decrypt(new byte[] {  }, 207) + implData;
                } else if (oper.equals(StringDecoder.decode(new byte[] {  }, 147))) {
                    oper_status = 1;
                    cur = hash + StringDecryptor.decrypt(new byte[] {  }, 208) + implData;
                }
                // Runs for every oper, including an unmatched one, so the -1 default body also
                // gets the tag suffix before being encoded.
                cur += StringDecoder.decode(new byte[] {  }, 211) + tag;
                Logger.logDebugLine(getPrefix(JsBridgeActivity.this), StringDecoder.decode(new byte[] {  }, 126) + cur);
                String json = Base64Codec.encode(cur.getBytes());
                String javascript = StringDecoder.decode(new byte[] {  }, 96) + StringDecryptor.decrypt(new byte[] {  }, 200) + oper_status + StringDecoder.decode(new byte[] {  }, 63) + json + StringDecryptor.decrypt(new byte[] {  }, 242);
                // The StringBuilder only appends the closing piece; the full script is logged
                // before evaluation.
                java.lang.StringBuilder sb = new java.lang.StringBuilder();
                sb.append(javascript);
                sb.append(StringDecryptor.decrypt(new byte[] {  }, 101));
                String script = sb.toString();
                Logger.logDebugLine(getPrefix(JsBridgeActivity.this), StringDecryptor.decrypt(new byte[] {  }, 226) + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
    
    /**
     * Code 7. cmd and id are written as text and data is Base64Codec-encoded on the GL thread.
     */
    public void callJsEval(int cmd, String id, String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _d = Base64Codec.encode(data.getBytes());
                String code_str = StringDecryptor.decrypt(new byte[] {  }, 47) + StringDecoder.decode(new byte[] {  }, 130) + cmd + StringDecryptor.decrypt(new byte[] {  }, 222) + id + StringDecoder.decode(new byte[] {  }, 52) + _d + StringDecoder.decode(new byte[] {  }, 67);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecoder.decode(new byte[] {  }, 54));
            }
        });
    }
    
    /**
     * Codes 1 and 2 both land here. true maps to status 0 and false to 1, then data is
     * Base64Codec-encoded.
     */
    public void notifyStateChanged(boolean flag, String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                int status = flag ? 0 : 1;
                String _d = Base64Codec.encode(data.getBytes());
                String code_str = StringDecryptor.decrypt(new byte[] {  }, 240) + StringDecoder.decode(new byte[] {  }, 239) + status + StringDecryptor.decrypt(new byte[] {  }, 112) + _d + StringDecoder.decode(new byte[] {  }, 130);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecoder.decode(new byte[] {  }, 36));
            }
        });
    }
    
    /**
     * Code 14. data, fn and id are inserted into the script as-is, with no Base64Codec step, so
     * each must already fit its place in the script text.
     */
    public void runJsWithArgs(String fn, String data, String id) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String code_str = StringDecoder.decode(new byte[] {  }, 248) + StringDecoder.decode(new byte[] {  }, 183) + data + StringDecryptor.decrypt(new byte[] {  }, 40) + fn + StringDecoder.decode(new byte[] {  }, 127) + id + StringDecryptor.decrypt(new byte[] {  }, 31);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 75));
            }
        });
    }
    
    /**
     * Code 5. Both integers are written as decimal text and only data is Base64Codec-encoded.
     */
    public void reportResult(int cmd, int status, String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _d = Base64Codec.encode(data.getBytes());
                String code_str = StringDecoder.decode(new byte[] {  }, 210) + StringDecryptor.decrypt(new byte[] {  }, 142) + cmd + StringDecryptor.decrypt(new byte[] {  }, 83) + status + StringDecoder.decode(new byte[] {  }, 0) + _d + StringDecryptor.decrypt(new byte[] {  }, 35);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecoder.decode(new byte[] {  }, 83));
            }
        });
    }
    
    /**
     * Code 15. Same argument shape as sendEvent (cmd, id, encoded data), but framed by different
     * fixed pieces.
     */
    public void reportEvent(int cmd, String id, String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _d = Base64Codec.encode(data.getBytes());
                String code_str = StringDecryptor.decrypt(new byte[] {  }, 201) + StringDecoder.decode(new byte[] {  }, 2) + cmd + StringDecryptor.decrypt(new byte[] {  }, 119) + id + StringDecryptor.decrypt(new byte[] {  }, 253) + _d + StringDecoder.decode(new byte[] {  }, 98);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecoder.decode(new byte[] {  }, 161));
            }
        });
    }
    
    /**
     * Code 0. The payload is a fixed string rather than caller data, so only the flag varies: true
     * gives status 0, false gives 1.
     */
    public void notifyVisibility(boolean flag) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                int status = flag ? 0 : 1;
                String _d = Base64Codec.encode(StringDecoder.decode(new byte[] {  }, 58).getBytes());
                String code_str = StringDecryptor.decrypt(new byte[] {  }, 169) + StringDecryptor.decrypt(new byte[] {  }, 63) + status + StringDecoder.decode(new byte[] {  }, 140) + _d + StringDecryptor.decrypt(new byte[] {  }, 38);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 240));
            }
        });
    }
    
    /**
     * Codes 28 and 29 both call this. It logs on the calling thread at once, then evaluates a
     * script holding only the Base64Codec-encoded log text.
     */
    public void evalScriptWithLog(String log) {
        Logger.logDebug(jsPrefix, StringDecoder.decode(new byte[] {  }, 131) + log);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecryptor.decrypt(new byte[] {  }, 45) + Base64Codec.encode(log.getBytes()) + StringDecryptor.decrypt(new byte[] {  }, 163));
            }
        });
    }
    
    /**
     * Code 26. tag is placed raw and msg Base64Codec-encoded. The log line is written before the
     * GL-thread hop, so it can appear before the script runs.
     */
    public void reportError(String tag, String msg) {
        Logger.logDebug(jsPrefix, StringDecryptor.decrypt(new byte[] {  }, 172) + tag + StringDecryptor.decrypt(new byte[] {  }, 69) + msg);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String code_str = StringDecryptor.decrypt(new byte[] {  }, 24) + StringDecryptor.decrypt(new byte[] {  }, 117) + tag + StringDecryptor.decrypt(new byte[] {  }, 42) + Base64Codec.encode(msg.getBytes());
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 219));
            }
        });
    }
    
    /**
     * Dispatches on getCode through an if-else chain. params are cast by position, so a missing
     * element throws ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. A
     * null where a boolean or int is expected throws NullPointerException on unboxing. Codes
     * without a branch, such as 3, 9 or 10, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final Command command) {
        if (command == null) return;
        Object[] params = command.getArgs();
        if (command.getCode() == 0) {
            notifyVisibility((boolean) params[0]);
        } else if (command.getCode() == 1 || command.getCode() == 2) {
            notifyStateChanged((boolean) params[0], (String) params[1]);
        } else if (command.getCode() == 4) {
            evalWithIndex((String) params[0], (int) params[1]);
        } else if (command.getCode() == 5) {
            // Example: code 5 with args {3, 0, "x"} becomes reportResult(3, 0, "x").
            reportResult((int) params[0], (int) params[1], (String) params[2]);
        } else if (command.getCode() == 6) {
            notifyPair((String) params[0], (String) params[1]);
        } else if (command.getCode() == 7) {
            callJsEval((int) params[0], (String) params[1], (String) params[2]);
        } else if (command.getCode() == 8) {
            sendEvent((int) params[0], (String) params[1], (String) params[2]);
        } else if (command.getCode() == 11) {
            handleListAction((String) params[0], (String) params[1], (String) params[2], (String) params[3]);
        } else if (command.getCode() == 12) {
            invokeJsCallback((int) params[0], (String) params[1], (String) params[2]);
        } else if (command.getCode() == 14) {
            runJsWithArgs((String) params[0], (String) params[1], (String) params[2]);
        } else if (command.getCode() == 15) {
            reportEvent((int) params[0], (String) params[1], (String) params[2]);
        } else if (command.getCode() == 16) {
            openPage((String) params[0], (String) params[1]);
        } else if (command.getCode() == 22) {
            handleScheme((String) params[0], (String) params[1]);
        } else if (command.getCode() == 23) {
            handleRequest((String) params[0], (int) params[1], (String) params[2]);
        } else if (command.getCode() == 26) {
            reportError((String) params[0], (String) params[1]);
        } else if (command.getCode() == 28) {
            evalScriptWithLog((String) params[0]);
        } else if (command.getCode() == 29) {
            evalScriptWithLog((String) params[0]);
        }
    }
    
    /**
     * Static accessor that lets the anonymous Runnables in handleListAction reach jsPrefix through
     * JsBridgeActivity.this.
     */
    public static String getPrefix(JsBridgeActivity activity) {
        return activity.jsPrefix;
    }
    
    /**
     * Delegates to lifecycleProvider, which the instance initializer creates, so a Lifecycle is
     * available from construction onward.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleProvider.getLifecycle();
    }
    
    /**
     * Reached from adevent when pageCount is 0. The task id is concatenated raw between two fixed
     * pieces.
     */
    public void evalWithPrefix(String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecryptor.decrypt(new byte[] {  }, 8) + data + StringDecryptor.decrypt(new byte[] {  }, 192));
            }
        });
    }
    
    /**
     * Code 6. Both strings are inserted raw, without Base64Codec.
     */
    public void notifyPair(String p1, String p2) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecryptor.decrypt(new byte[] {  }, 46) + p1 + StringDecryptor.decrypt(new byte[] {  }, 205) + p2 + StringDecoder.decode(new byte[] {  }, 169));
            }
        });
    }
    
    /**
     * Code 8. data is Base64Codec-encoded on the GL thread, and cmd and id are written as text.
     */
    public void sendEvent(int cmd, String id, String data) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _d = Base64Codec.encode(data.getBytes());
                String code_str = StringDecoder.decode(new byte[] {  }, 50) + StringDecryptor.decrypt(new byte[] {  }, 87) + cmd + StringDecryptor.decrypt(new byte[] {  }, 42) + id + StringDecryptor.decrypt(new byte[] {  }, 29) + _d + StringDecoder.decode(new byte[] {  }, 63);
                Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 148));
            }
        });
    }
    
    /**
     * String.format runs on the calling thread, so task id, flag, kind, url, title, category and
     * file path are captured from taskInfo at call time. Only the formatted text reaches the GL
     * runnable, inserted without encoding.
     */
    public void notifyAdState(boolean flag, TaskInfo taskInfo) {
        String data = String.format(StringDecoder.decode(new byte[] {  }, 86), taskInfo.getTaskId(), flag, taskInfo.getKind(), taskInfo.getUrl(), taskInfo.getTitle(), taskInfo.getCategory(), taskInfo.getFilePath());
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecryptor.decrypt(new byte[] {  }, 107) + data + StringDecryptor.decrypt(new byte[] {  }, 78));
            }
        });
    }
    
    /**
     * Code 23. state 0 selects one fixed container name and any other state selects the
     * alternative, and data is logged on the calling thread. EvalTask then posts EvalRunnable, so
     * evaluation happens one GL-thread pass later.
     */
    public void handleRequest(String action, int state, String data) {
        Logger.logDebug(jsPrefix, data);
        String container = state == 0 ? StringDecoder.decode(new byte[] {  }, 41) : StringDecoder.decode(new byte[] {  }, 240);
        Cocos2dxHelper.runOnGLThread(new EvalTask(this, data, action, container));
    }
    
    /**
     * Code 22. Logs action and data, then posts a ScriptTask that queues a ScriptRunnable, the
     * same two-hop route as openPage and handleRequest.
     */
    public void handleScheme(String action, String data) {
        Logger.logTrace(StringDecryptor.decrypt(new byte[] {  }, 198), StringDecryptor.decrypt(new byte[] {  }, 183) + action + StringDecoder.decode(new byte[] {  }, 246) + data);
        Cocos2dxHelper.runOnGLThread(new ScriptTask(this, data, action));
    }
    
    /**
     * Code 4. The script is two fixed pieces around idx written as decimal text.
     */
    public void evalWithIndex(String tag, int idx) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecryptor.decrypt(new byte[] {  }, 11) + idx + StringDecoder.decode(new byte[] {  }, 47));
            }
        });
    }
    
    /**
     * Checks three marker substrings in order and acts on the first one found; a null or empty
     * string matches none. Each branch splits on a fixed separator and takes element 1, which
     * throws ArrayIndexOutOfBoundsException when the separator is absent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        if (!TextUtils.isEmpty(s) && s.contains(StringDecryptor.decrypt(new byte[] {  }, 41))) {
            final String content = s.split(StringDecoder.decode(new byte[] {  }, 100))[1];
            // This branch evaluates the extracted content directly, without Base64Codec.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[] {  }, 97) + content + StringDecryptor.decrypt(new byte[] {  }, 62));
                }
            });
        } else if (!TextUtils.isEmpty(s) && s.contains(StringDecryptor.decrypt(new byte[] {  }, 163))) {
            final String url = s.split(StringDecryptor.decrypt(new byte[] {  }, 184))[1];
            // The second and third branches reuse openPage with different fixed ids, so their
            // scripts take the NotifyTask route.
            openPage(StringDecoder.decode(new byte[] {  }, 234), url);
        } else if (!TextUtils.isEmpty(s) && s.contains(StringDecoder.decode(new byte[] {  }, 222))) {
            final String url = s.split(StringDecryptor.decrypt(new byte[] {  }, 178))[1];
            openPage(StringDecryptor.decrypt(new byte[] {  }, 211), url);
        }
    }
}
