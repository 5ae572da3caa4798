/*
 * Drives the app end to end inside Robolectric. It starts local ad, order, update, notice and game
 * servers and points the app at them through system properties. It opens the manifest's launcher
 * activity and follows each activity that gets started, answering the consent screen on the way,
 * until GameActivity appears. It then consumes the remaining arguments one call at a time, either
 * invoking a GameActivity static or clicking a view, and after each call lets the main looper run
 * and prints new screens or dialogs, scripts sent to the game, order-server queries and
 * notifications. The screens list is shared state: open appends to it, and followStarts and click
 * search it from the newest entry back.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pay.order.OrderManager;
import app.referrer.InstallReferrerHelper;
import local.server.GameServer;
import local.server.NoticeServer;
import local.server.UpdateServer;
import standin.adserver.AdServer;
import standin.orderserver.OrderServer;

/** The start command's run inside Robolectric's sandbox (see Start). Not a test: surefire does not pick it up. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * Start joins the arguments with newlines and run splits them on the same character, so no
     * argument may itself contain a newline.
     */
    static final String ARGS_PROPERTY = "start.args";
    /** The system property naming the JSON file of the stand-in servers' data. */
    static final String DATA_PROPERTY = "start.data";

    /**
     * Holds every activity controller opened in this run, oldest first. Entries stay in the list
     * after their activity finishes, so callers check isFinishing themselves.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String given = System.getProperty(ARGS_PROPERTY, "");
        // An empty property means no arguments, because splitting "" would give one empty
        // argument. The list is copied because the list Arrays.asList returns is fixed-size and
        // its remove calls would throw.
        List<String> rest = new ArrayList<>(given.isEmpty() ? new ArrayList<String>() : Arrays.asList(given.split("\n")));
        // List.remove(Object) takes out only the first occurrence and reports whether it was
        // there. A repeated flag therefore stays behind as a call argument.
        boolean refuse = rest.remove("--refuse");
        boolean agreedBefore = rest.remove("--agreed");
        AdServer adServer = AdServer.start();
        OrderServer orderServer = OrderServer.start();
        // These are set before the launcher opens, so the app finds the local servers' URLs.
        System.setProperty("ad.server.url", adServer.getBaseUrl());
        System.setProperty(OrderManager.SERVER_SETTING, orderServer.getBaseUrl());
        // Try-with-resources closes these three servers in reverse order on every exit. The ad and
        // order servers are stopped in the finally block instead.
        try (UpdateServer update = new UpdateServer(); NoticeServer notice = new NoticeServer(); GameServer gameServer = new GameServer()) {
            System.setProperty("updateUrl", update.url());
            System.setProperty("noticeUrl", notice.url());
            Application app = RuntimeEnvironment.getApplication();
            // When the start.data property is absent, load returns at once and leaves the servers
            // as they were built.
            load(System.getProperty(DATA_PROPERTY), app.getPackageName(), update, notice, gameServer);
            System.out.println("app: " + app.getClass().getName());
            if (agreedBefore) {
                // the user agreed on an earlier run: the app keeps that answer
                InstallReferrerHelper.getInstance(app).setDoneFlag();
            }

            // Resolves the activity that this package's manifest declares with MAIN and LAUNCHER,
            // then names it explicitly so that open builds that class.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            Activity top = open(launch.setClassName(app, launcher.activityInfo.name));
            Activity game = null;
            // Each pass answers the consent screen if it is on top, then opens the next screen a
            // screen started. The loop ends when nothing more was started (top becomes null) or
            // when GameActivity opens. If the chain stops before GameActivity, game stays null and
            // no calls run.
            while (top != null && game == null) {
                if (top.getClass().getName().equals("com.peldenor.PrivacyDialogActivity")) {
                    answerConsent(top, refuse);
                }
                Activity next = followStarts();
                if (next != null && next.getClass().getName().equals("app.cocos.bridge.GameActivity")) {
                    game = next;
                }
                top = next;
            }
            // Prints each screen that called finish during startup. Controllers are never
            // destroyed, so finished screens stay in the list.
            for (ActivityController<? extends Activity> screen : screens) {
                if (screen.get().isFinishing()) {
                    System.out.println("finished: " + screen.get().getClass().getName());
                }
            }
            // the calls, separated by a lone "+": a GameActivity static with its arguments, or "click NAME"
            while (game != null && !rest.isEmpty()) {
                // Takes the arguments up to the first lone "+". For example, rest [setX, 1, +,
                // click, ok] gives call [setX, 1] and leaves [click, ok]. Clearing to end+1 also
                // drops the separator, and the clamp covers the case where there is none.
                int end = rest.indexOf("+") < 0 ? rest.size() : rest.indexOf("+");
                List<String> call = new ArrayList<>();
                for (String value : rest.subList(0, end)) {
                    // The literal $GAME_SERVER anywhere in an argument becomes the local game
                    // server's URL.
                    call.add(value.replace("$GAME_SERVER", gameServer.url()));
                }
                rest.subList(0, Math.min(end + 1, rest.size())).clear();
                // These counts are taken before the call, so only the scripts and order queries
                // this call caused are printed afterwards.
                int before = CocosJavascriptJavaBridge.evaluated.size();
                int asked = orderServer.getQueries().size();
                // A leading or doubled "+" produces an empty call, which is skipped after its
                // separator has been removed.
                if (call.isEmpty()) {
                    continue;
                } else if (call.get(0).equals("click") && call.size() == 2) {
                    click(call.get(1));
                } else {
                    callStatic(game.getClass(), call.remove(0), call);
                }
                // settle runs the looper first so that posted work and background answers arrive.
                // Then every screen the call started is opened in turn, and each one prints its
                // own views and dialogs.
                settle();
                boolean opened = false;
                while (followStarts() != null) {
                    opened = true; // each screen the call started is opened and printed with the dialogs
                }
                for (String script : CocosJavascriptJavaBridge.evaluated.subList(before, CocosJavascriptJavaBridge.evaluated.size())) {
                    System.out.println("to the game: " + script);
                }
                for (String query : orderServer.getQueries().subList(asked, orderServer.getQueries().size())) {
                    System.out.println("order server asked: " + query);
                }
                // When a screen opened, open has already printed the dialogs, so they are printed
                // here only when no screen opened.
                if (!opened) {
                    printDialogs();
                }
                NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
                // Prints every notification the shadow holds after each call, not only new ones,
                // so a progress notification shows its latest values every time.
                for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                    System.out.println("notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                            + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + " | progress "
                            + shown.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
                }
            }
        } finally {
            // These run even when startup or a call throws, so both servers always stop.
            adServer.stop();
            orderServer.stop();
        }
    }

    /** Puts the data file's update release, notices and game-server fields in the stand-in servers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void load(String path, String packageName, UpdateServer update, NoticeServer notice, GameServer gameServer) throws Exception {
        // With no data file named, the servers are used as they were built.
        if (path == null) {
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        JSONObject release = data.optJSONObject("update");
        if (release != null) {
            // The release gets a zero-filled package of the given size. Missing forced, summary
            // and size fields default to false, empty and 0, while versionCode is required because
            // getLong throws without it.
            update.releases.put(packageName, new UpdateServer.Release(release.getLong("versionCode"), release.optBoolean("forced"),
                    release.optString("summary"), new byte[release.optInt("size")]));
        }
        JSONArray notices = data.optJSONArray("notices");
        for (int i = 0; notices != null && i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            // Missing rule, level and total fields default to 1001, 2 and 1. The other missing
            // fields become empty or 0.
            notice.notices.add(new NoticeServer.Notice(n.optString("tag"), n.optString("title"), n.optString("body"),
                    n.optInt("priority"), n.optInt("rule", 1001), n.optInt("level", 2), n.optInt("total", 1)));
        }
        JSONObject game = data.optJSONObject("game");
        // Each key of "game" names a public field of GameServer, read by reflection, and an
        // unknown name throws NoSuchFieldException. A Collection field takes a JSON array of
        // strings, and any other field takes an object whose entries are copied in.
        for (Iterator<String> names = game == null ? null : game.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            Object field = GameServer.class.getField(name).get(gameServer);
            if (field instanceof Collection) {
                JSONArray values = game.getJSONArray(name);
                for (int i = 0; i < values.length(); i++) {
                    ((Collection) field).add(values.getString(i));
                }
                continue;
            }
            JSONObject values = game.getJSONObject(name);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A JSONObject field takes the values as they are. A map field keeps string keys,
                // except the rooms map, whose keys are parsed as integers; for example "3" becomes
                // 3.
                if (field instanceof JSONObject) {
                    ((JSONObject) field).put(key, values.get(key));
                } else {
                    ((Map) field).put(field == gameServer.rooms ? (Object) Integer.valueOf(key) : key, values.get(key));
                }
            }
        }
    }

    /** Clicks the view with this resource entry name in the top shown dialog, else in the top screen. */
    private void click(String name) {
        // The newest dialog that is showing is searched first. If the name is not found there, the
        // newest unfinished screen is searched, so at most one dialog and one screen are ever
        // examined.
        View found = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) {
                found = find(dialogs.get(i).getWindow().getDecorView(), name);
                break;
            }
        }
        // Stops at the newest screen that is not finishing, even when the view is not in it.
        for (int i = screens.size() - 1; i >= 0 && found == null; i--) {
            if (!screens.get(i).get().isFinishing()) {
                found = find(screens.get(i).get().getWindow().getDecorView(), name);
                break;
            }
        }
        System.out.println("click: " + name + (found == null ? " (not shown)" : ""));
        if (found != null) {
            // performClick runs the listener synchronously. The caller settles the looper
            // afterwards.
            found.performClick();
        }
    }

    /**
     * Searches depth-first for the first visible view whose resource entry name matches. A hidden
     * view hides its whole subtree. Views without a positive id are never matched, but their
     * children are still searched.
     */
    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() > 0 && view.getResources() != null && idName(view).equals(name)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Creates, starts and resumes the activity an intent names, and prints what it shows. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        // Returning null here ends both the startup loop and the drain after a call, even if other
        // starts are still queued.
        if (intent.getComponent() == null) {
            System.out.println("intent: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
            return null; // an outside app's screen (an installer, a browser)
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The controller is recorded before setup, so a screen that throws while starting is still
        // listed and can still be searched by click and followStarts.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        System.out.println("screen: " + type.getName());
        try {
            // setup runs create, start, postCreate, resume and visible. A crash during it is
            // printed, and the half-started screen is still printed and returned.
            controller.setup();
        } catch (RuntimeException e) {
            System.out.println("  the screen failed while starting: " + e);
        }
        settle();
        print(controller.get().getWindow().getDecorView(), "  ");
        printDialogs();
        return controller.get();
    }

    /** Opens the activity that the last screens started, if any. */
    private Activity followStarts() throws ClassNotFoundException {
        // Checks screens newest first and opens only the first queued start it finds.
        // getNextStartedActivity removes the intent it returns, so repeated calls open one screen
        // each. Starts made through the application context are checked last.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Intent started = shadowOf(screens.get(i).get()).getNextStartedActivity();
            if (started != null) {
                return open(started);
            }
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    private void answerConsent(Activity consent, boolean refuse) {
        // Picks the consent button by its resource entry name in this package: t1 when refusing,
        // rwr when agreeing.
        View button = consent.findViewById(consent.getResources().getIdentifier(refuse ? "t1" : "rwr", "id", consent.getPackageName()));
        // A button with no listener means the screen's setup never wired it. The run then goes on
        // without an answer, and followStarts decides whether anything follows.
        if (!button.hasOnClickListeners()) {
            System.out.println("the consent screen did not finish starting: its buttons answer nothing");
            return;
        }
        System.out.println((refuse ? "refusing" : "agreeing") + ": clicking " + ((TextView) button).getText());
        button.performClick();
        // Settling after the click lets the answer's effects, such as the next start, queue up
        // before followStarts looks for them.
        settle();
        printDialogs();
    }

    /** Calls the GameActivity static whose parameters the arguments convert to (numbers and booleans before maps, maps before strings). */
    private void callStatic(Class<?> type, String name, List<String> values) throws Exception {
        // Only public static methods (getMethods, inherited ones included) with this name and
        // argument count are tried, and only if every argument converts. The rank adds 2 per
        // String parameter, 1 per HashMap parameter and 0 otherwise, and the lowest rank wins. For
        // example, [5] gives f(int) rank 0 and f(String) rank 2, so f(int) is chosen. Ties keep
        // whichever method getMethods lists first, an order Java does not fix.
        Method chosen = null;
        Object[] chosenArgs = null;
        int chosenRank = Integer.MAX_VALUE;
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(name)
                    || method.getParameterCount() != values.size()) {
                continue;
            }
            Object[] converted = new Object[values.size()];
            Class<?>[] params = method.getParameterTypes();
            int rank = 0;
            try {
                for (int i = 0; i < params.length; i++) {
                    converted[i] = convert(params[i], values.get(i));
                    rank += params[i] == String.class ? 2 : params[i] == HashMap.class ? 1 : 0;
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (rank < chosenRank) {
                chosen = method;
                chosenArgs = converted;
                chosenRank = rank;
            }
        }
        if (chosen == null) {
            // When no method fits, the run ends with a failure that Start prints.
            throw new NoSuchMethodException(type.getName() + "." + name + " for " + values);
        }
        StringBuilder signature = new StringBuilder();
        for (Class<?> param : chosen.getParameterTypes()) {
            signature.append(signature.length() > 0 ? ", " : "").append(param.getSimpleName());
        }
        System.out.println("call: " + name + "(" + signature + ") " + values);
        // The receiver is null because the method is static. An exception inside it comes out
        // wrapped in InvocationTargetException and fails the run.
        Object result = chosen.invoke(null, chosenArgs);
        if (chosen.getReturnType() != void.class) {
            System.out.println("returned: " + result);
        }
    }

    /** The argument as the parameter type; IllegalArgumentException when it is not one. */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == double.class) return Double.parseDouble(value);
        // Only the exact words true and false count as booleans, because Boolean.parseBoolean
        // would turn any other text into false.
        if (type == boolean.class && (value.equals("true") || value.equals("false"))) return Boolean.parseBoolean(value);
        // A map needs at least one "=", and each pair splits at its first "=". For example,
        // "a=1,b" gives a→1 and b→"", and "a=x=y" maps a to "x=y".
        if (type == HashMap.class && value.contains("=")) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : value.split(",")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        // Parameters of type String or any supertype of it, such as Object or CharSequence, take
        // the text as it is. Boxed numbers, other map types and everything else fall through to
        // the exception.
        if (type.isAssignableFrom(String.class)) return value;
        throw new IllegalArgumentException(value + " is no " + type.getSimpleName());
    }

    /** Lets the main looper's clock run on by a few seconds, waiting briefly for answers from background threads. */
    private static void settle() {
        // Each of twenty rounds advances the main looper's clock by 250 ms and then sleeps 50 ms
        // of real time. That runs 5 s of looper time in about 1 s of wall time, so posts delayed
        // up to 5 s run and background threads get time to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The final idle runs whatever the last background posts queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints every dialog that is still showing, oldest first, with its views.
     */
    private static void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    /**
     * Walks the visible tree depth-first with one fixed indent, so the output stays flat. Buttons
     * are TextViews too and differ only in their label. Text prints only when it is non-empty, and
     * images print only when they have an id name.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        if (view instanceof Button || view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + (view instanceof Button ? "button " : "text ") + id + ": " + text);
            }
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + "image " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            // Returns an empty string when the id is not a resource, because getResourceEntryName
            // then throws Resources.NotFoundException, a RuntimeException.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
