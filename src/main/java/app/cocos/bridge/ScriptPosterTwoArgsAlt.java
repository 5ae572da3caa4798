/*
 * Holds data and firstArg and, when run, schedules an AltTwoArgScriptRunner on the Cocos game
 * thread, which frames them with different script text than TwoArgScriptRunner.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosHelper;

public class ScriptPosterTwoArgsAlt implements Runnable {

        public final String firstArg;
        public final String data;

        public ScriptPosterTwoArgsAlt(GameActivity activity, String data, String firstArg) {
            this.data = data;
            this.firstArg = firstArg;
        }

        @Override
        public void run() {
            CocosHelper.runOnGameThread(new AltTwoArgScriptRunner(this));
        }
    }
