/*
 * Holds three strings and, when run, schedules a ThreeArgScriptRunner on the Cocos game thread,
 * which reads these fields there to build and evaluate its script.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosHelper;

public class ScriptPosterThreeArgs implements Runnable {

        public final String secondArg;
        public final String firstArg;
        public final String data;

        public ScriptPosterThreeArgs(GameActivity activity, String data, String firstArg, String secondArg) {
            this.data = data;
            this.firstArg = firstArg;
            this.secondArg = secondArg;
        }

        @Override
        public void run() {
            CocosHelper.runOnGameThread(new ThreeArgScriptRunner(this));
        }
    }
