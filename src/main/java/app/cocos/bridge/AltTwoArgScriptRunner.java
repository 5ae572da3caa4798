/*
 * Runs on the Cocos game thread and evaluates, through the JavaScript bridge, a script built from
 * its owner's firstArg and Base64-encoded data.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosJavascriptJavaBridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AltTwoArgScriptRunner implements Runnable {
    public final ScriptPosterTwoArgsAlt owner;

    public AltTwoArgScriptRunner(ScriptPosterTwoArgsAlt outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        String encoded = Base64Codec.encode(this.owner.data.getBytes());
        String head = StringDecoder.decode(new byte[]{}, 54);
        // Only the data is Base64-encoded; firstArg is inserted as is, so its characters become
        // part of the script text.
        String body = StringDecoder.decode(new byte[]{}, 5) + this.owner.firstArg + StringDecryptor.decrypt2(new byte[]{}, 23) + encoded + StringDecoder.decode(new byte[]{}, 235);
        String tail = StringDecoder.decode(new byte[]{}, 161);
        CocosJavascriptJavaBridge.evalString(head + body + tail);
    }
}
