/*
 * Evaluates, through the Cocos JavaScript bridge, a script joining decoded text pieces around the
 * owner's firstArg and Base64-encoded data; ScriptPosterTwoArgs schedules it on the game thread.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosJavascriptJavaBridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class TwoArgScriptRunner implements Runnable {
    public final ScriptPosterTwoArgs owner;

    public TwoArgScriptRunner(ScriptPosterTwoArgs outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        // getBytes uses the platform default charset, UTF-8 on Android, before encoding.
        String encoded = Base64Codec.encode(this.owner.data.getBytes());
        String head = StringDecoder.decode(new byte[]{}, 28);
        String body = StringDecryptor.decrypt2(new byte[]{}, 147) + this.owner.firstArg + StringDecoder.decode(new byte[]{}, 198) + encoded + StringDecoder.decode(new byte[]{}, 232);
        String tail = StringDecryptor.decrypt2(new byte[]{}, 173);
        CocosJavascriptJavaBridge.evalString(head + body + tail);
    }
}
