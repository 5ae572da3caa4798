/*
 * Builds one script from the owning EvalTask's id, raw name and Base64Codec-encoded data, framed
 * by fixed pieces from StringDecryptor and StringDecoder, and evaluates it through the Cocos
 * JavaScript bridge on the GL thread.
 */
package app.cocos.bridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class EvalRunnable implements Runnable {
    public final EvalTask owner;
    
    public EvalRunnable(EvalTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // getBytes uses the platform default charset, and a null data throws here on the GL thread
        // rather than in the caller.
        String _d = Base64Codec.encode(owner.data.getBytes());
        String code_str = StringDecryptor.decrypt(new byte[] {  }, 154) + StringDecryptor.decrypt(new byte[] {  }, 38) + owner.id + StringDecoder.decode(new byte[] {  }, 60) + owner.name + StringDecryptor.decrypt(new byte[] {  }, 151) + _d + StringDecryptor.decrypt(new byte[] {  }, 67);
        Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 33));
    }
}
