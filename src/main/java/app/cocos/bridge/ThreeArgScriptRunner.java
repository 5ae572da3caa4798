/*
 * Evaluates, through the Cocos JavaScript bridge, a script that joins decoded text pieces around
 * the owner's fields; ScriptPosterThreeArgs schedules it on the game thread.
 */
package app.cocos.bridge;

import com.cocos.lib.CocosJavascriptJavaBridge;

import app.asset.loader.Base64Codec;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ThreeArgScriptRunner implements Runnable {
        public final ScriptPosterThreeArgs owner;

        public ThreeArgScriptRunner(ScriptPosterThreeArgs outer) {
            this.owner = outer;
        }

        @Override
        public void run() {
            String encoded = Base64Codec.encode(this.owner.data.getBytes());
            String head = StringDecoder.decode(new byte[]{}, 204);
            // The order is firstArg, secondArg, then the encoded data; only data is
            // Base64-encoded, so both args enter the script text unchanged.
            String body = StringDecoder.decode(new byte[]{}, 220) + this.owner.firstArg + StringDecryptor.decrypt2(new byte[]{}, 60) + this.owner.secondArg + StringDecoder.decode(new byte[]{}, 5) + encoded + StringDecoder.decode(new byte[]{}, 159);
            String tail = StringDecoder.decode(new byte[]{}, 232);
            CocosJavascriptJavaBridge.evalString(head + body + tail);
        }
    }
