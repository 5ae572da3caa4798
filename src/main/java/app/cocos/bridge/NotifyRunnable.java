/*
 * Evaluates one script on the Cocos JavaScript bridge, built from the owning NotifyTask's id and
 * its Base64Codec-encoded data between fixed pieces. NotifyTask posts it to the GL thread, where
 * this run executes.
 */
package app.cocos.bridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NotifyRunnable implements Runnable {
    public final NotifyTask owner;
    
    public NotifyRunnable(NotifyTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        String _d = Base64Codec.encode(owner.data.getBytes());
        String code_str = StringDecryptor.decrypt(new byte[] {  }, 141) + StringDecryptor.decrypt(new byte[] {  }, 104) + owner.id + StringDecoder.decode(new byte[] {  }, 160) + _d + StringDecoder.decode(new byte[] {  }, 38);
        Cocos2dxJavascriptJavaBridge.evalString(code_str + StringDecryptor.decrypt(new byte[] {  }, 219));
    }
}
