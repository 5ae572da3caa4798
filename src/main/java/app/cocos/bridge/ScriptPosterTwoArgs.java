/*
 * Holds data and firstArg and, when run, schedules a TwoArgScriptRunner on the Cocos game thread,
 * which reads these fields there.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosHelper;

public class ScriptPosterTwoArgs implements Runnable {

        public final String firstArg;
        public final String data;

        public ScriptPosterTwoArgs(GameActivity activity, String data, String firstArg) {
            this.data = data;
            this.firstArg = firstArg;
        }

        @Override
        public void run() {
            CocosHelper.runOnGameThread(new TwoArgScriptRunner(this));
        }
    }
