/*
 * Converts strings to and from Base64 through Base64Codec; decode returns an empty string when
 * decoding yields null.
 */
package app.asset.loader;

public final class StringCodec {
   public static String decode(String text) {
      byte[] bytes = Base64Codec.decode(text);
      return bytes != null ? new String(bytes) : "";
   }

   public static String encode(String text) {
      return Base64Codec.encode(text.getBytes());
   }
}
