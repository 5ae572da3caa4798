/*
 * Evaluates a script on the Cocos JavaScript bridge made from the owning ScriptTask's id and its
 * Base64Codec-encoded data, framed by fixed pieces. It runs on the GL thread after ScriptTask
 * queues it.
 */
package app.cocos.bridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ScriptRunnable implements Runnable {
    public final ScriptTask owner;
    
    public ScriptRunnable(ScriptTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        String _d = Base64Codec.encode(owner.data.getBytes());
        String code_str = StringDecoder.decode(new byte[] {  }, 123) + StringDecryptor.decrypt(new byte[] {  }, 123) + owner.id + StringDecoder.decode(new byte[] {  }, 56) + _d + StringDecoder.decode(new byte[] {  }, 166);
        Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecoder.decode(new byte[] {  }, 180));
    }
}
