/*
 * Stores the id and data from handleScheme and, when run, posts a ScriptRunnable to the GL thread,
 * which reads them.
 */
package app.cocos.bridge;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ScriptTask implements Runnable {
    public final String data;
    public final String id;
    
    public ScriptTask(JsBridgeActivity activity, String data, String id) {
        this.data = data;
        this.id = id;
    }
    
    @Override
    public void run() {
        Cocos2dxHelper.runOnGLThread(new ScriptRunnable(this));
    }
}
