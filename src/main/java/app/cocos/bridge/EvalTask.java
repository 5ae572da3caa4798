/*
 * Holds the data, id and name for one handleRequest call and, when run, queues an EvalRunnable on
 * the GL thread, which reads these final fields there.
 */
package app.cocos.bridge;

import org.cocos2dx.lib.Cocos2dxHelper;

public class EvalTask implements Runnable {
    public final String data;
    public final String id;
    public final String name;
    
    public EvalTask(JsBridgeActivity activity, String data, String id, String name) {
        this.data = data;
        this.id = id;
        this.name = name;
    }
    
    @Override
    public void run() {
        Cocos2dxHelper.runOnGLThread(new EvalRunnable(this));
    }
}
