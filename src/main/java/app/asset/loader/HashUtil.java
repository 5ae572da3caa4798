/*
 * Turns strings into hexadecimal digests with MessageDigest. lowerHexDigest and md5Hex format each
 * byte with Integer.toHexString and return an empty string on error. hexDigest formats through
 * toHexString, byteToHex and the hexDigits table, and returns its copy of the input on error.
 */
package app.asset.loader;

import java.security.MessageDigest;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class HashUtil {
   /**
    * Sixteen entries indexed by a 4-bit value from 0 to 15 in byteToHex; their order decides which
    * digit each nibble becomes.
    */
   public static final String[] hexDigits = new String[]{
         StringDecryptor.decrypt2(new byte[0], 156),
         StringDecryptor.decrypt2(new byte[0], 25),
         StringDecryptor.decrypt2(new byte[0], 51),
         StringDecoder.decode(new byte[0], 227),
         StringDecryptor.decrypt2(new byte[0], 234),
         StringDecoder.decode(new byte[0], 235),
         StringDecryptor.decrypt2(new byte[0], 171),
         StringDecoder.decode(new byte[0], 0),
         StringDecoder.decode(new byte[0], 78),
         StringDecryptor.decrypt2(new byte[0], 38),
         StringDecryptor.decrypt2(new byte[0], 230),
         StringDecoder.decode(new byte[0], 168),
         StringDecryptor.decrypt2(new byte[0], 172),
         StringDecryptor.decrypt2(new byte[0], 178),
         StringDecoder.decode(new byte[0], 233),
         StringDecryptor.decrypt2(new byte[0], 100)
   };

   public static String byteToHex(byte value) {
      int unsigned = value;
      // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte -16 becomes 240,
      // giving indexes 15 and 0.
      if(unsigned < 0) {
         unsigned += 256;
      }
      return hexDigits[unsigned / 16] + hexDigits[unsigned % 16];
   }

   public static String lowerHexDigest(String input) {
      try {
         // getBytes uses the platform default charset, so digests of non-ASCII input depend on it.
         byte[] digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-67, -7, -52}, 240)).digest(input.getBytes());
         StringBuilder builder = new StringBuilder();
         int length = digest.length;

         for(int i = 0; i < length; ++i) {
            // ORing with -256 sets every bit above the low byte, so toHexString always gives eight
            // digits and substring(6) keeps the last two; 0x0a gives ffffff0a, then 0a, keeping
            // the leading zero.
            builder.append(Integer.toHexString(digest[i] & 255 | -256).substring(6));
         }

         return builder.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   // On failure the copy of the input is returned instead of a digest.
   public static String hexDigest(String input) {
      String result = null;

      try {
         // A null input makes this line throw, so null is returned.
         result = new String(input);
         result = toHexString(MessageDigest.getInstance(StringDecoder.decode(new byte[0], 53)).digest(result.getBytes()));
      } catch (Exception ignored) {
      }

      return result;
   }

   public static String toHexString(byte[] bytes) {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < bytes.length; ++i) {
         buffer.append(byteToHex(bytes[i]));
      }

      return buffer.toString();
   }

   public static String md5Hex(String input) {
      try {
         StringBuilder builder = new StringBuilder();
         for(byte b : MessageDigest.getInstance("MD5").digest(input.getBytes())) {
            // ORing with 256 gives a three-digit value, so 0x0a becomes 10a and substring(1) keeps
            // 0a.
            builder.append(Integer.toHexString(b & 255 | 256).substring(1));
         }
         return builder.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }
}
