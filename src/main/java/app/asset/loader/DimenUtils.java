/*
 * Looks up a dimension resource by name in the given context's resources and returns its size in
 * pixels, or 0 when getIdentifier finds no such resource.
 */
package app.asset.loader;

import android.content.Context;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DimenUtils {
   public static int getDimensionPixelSize(Context context) {
      int identifier = context.getResources().getIdentifier(StringDecryptor.decrypt2(new byte[0], 78), StringDecryptor.decrypt2(new byte[0], 129), StringDecoder.decode(new byte[0], 128));
      if(identifier > 0) {
         return context.getResources().getDimensionPixelSize(identifier);
      }

      return 0;
   }
}
