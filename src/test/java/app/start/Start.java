/*
 * Runs the StartRun JUnit class in this process and hands it the command-line arguments through a
 * system property, because the run executes in Robolectric's own class loader. It then prints
 * every failure with its stack trace and exits with 0 on success or 1 otherwise.
 */
package app.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app under Robolectric (the Android host) as a device would, from the launcher in the
 * manifest through the consent screen to the game screen, then calls one GameActivity static as the game's
 * JavaScript would. Arguments: [--refuse | --agreed] [staticName [arg ...] | click NAME] [+ ...] (see the README).
 */
public class Start {
    public static void main(String[] args) {
        // This is set before JUnitCore starts, so Robolectric sees it when it builds its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the run happens in Robolectric's class loader: hand the arguments over as a property
        System.setProperty(StartRun.ARGS_PROPERTY, String.join("\n", args));
        // Runs StartRun's single test method synchronously, and the Result collects anything the
        // run throws.
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        // Any failure in StartRun gives exit code 1, including a call that matches no method.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
