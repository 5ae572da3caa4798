package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.referrer.InstallReferrerHelper;
import local.server.NoticeServer;
import local.server.UpdateServer;
import standin.adserver.AdServer;

/** The start command's run inside Robolectric's sandbox (see Start). Not a test: surefire does not pick it up. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    static final String ARGS_PROPERTY = "start.args";

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String given = System.getProperty(ARGS_PROPERTY, "");
        List<String> rest = new ArrayList<>(given.isEmpty() ? new ArrayList<String>() : Arrays.asList(given.split("\n")));
        boolean refuse = rest.remove("--refuse");
        boolean agreedBefore = rest.remove("--agreed");
        AdServer adServer = AdServer.start();
        System.setProperty("ad.server.url", adServer.getBaseUrl());
        try (UpdateServer update = new UpdateServer(); NoticeServer notice = new NoticeServer()) {
            System.setProperty("updateUrl", update.url());
            System.setProperty("noticeUrl", notice.url());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("app: " + app.getClass().getName());
            if (agreedBefore) {
                // the user agreed on an earlier run: the app keeps that answer
                InstallReferrerHelper.getInstance(app).setDoneFlag();
            }

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            Activity top = open(launch.setClassName(app, launcher.activityInfo.name));
            Activity game = null;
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
            for (ActivityController<? extends Activity> screen : screens) {
                if (screen.get().isFinishing()) {
                    System.out.println("finished: " + screen.get().getClass().getName());
                }
            }
            if (game != null && !rest.isEmpty()) {
                callStatic(game.getClass(), rest.remove(0), rest);
            }
        } finally {
            adServer.stop();
        }
    }

    /** Creates, starts and resumes the activity an intent names, and prints what it shows. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        System.out.println("screen: " + type.getName());
        try {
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
        View button = consent.findViewById(consent.getResources().getIdentifier(refuse ? "t1" : "rwr", "id", consent.getPackageName()));
        if (!button.hasOnClickListeners()) {
            System.out.println("the consent screen did not finish starting: its buttons answer nothing");
            return;
        }
        System.out.println((refuse ? "refusing" : "agreeing") + ": clicking " + ((TextView) button).getText());
        button.performClick();
        settle();
        printDialogs();
    }

    /** Calls a GameActivity static as the game's JavaScript does, with the arguments converted to its parameters. */
    private void callStatic(Class<?> type, String name, List<String> values) throws Exception {
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(name)
                    || method.getParameterCount() != values.size()) {
                continue;
            }
            Object[] converted = new Object[values.size()];
            Class<?>[] params = method.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                converted[i] = convert(params[i], values.get(i));
            }
            int before = CocosJavascriptJavaBridge.evaluated.size();
            System.out.println("call: " + name + values);
            Object result = method.invoke(null, converted);
            if (method.getReturnType() != void.class) {
                System.out.println("returned: " + result);
            }
            settle();
            for (String script : CocosJavascriptJavaBridge.evaluated.subList(before, CocosJavascriptJavaBridge.evaluated.size())) {
                System.out.println("to the game: " + script);
            }
            printDialogs();
            return;
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + values.size() + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == double.class) return Double.parseDouble(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : value.split(",")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        return value;
    }

    /** Runs what the main thread has due, waiting briefly for answers from background threads. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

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
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
