/*
 * Wraps native AES and RSA routines in a packet format, with string, map, JSON and Base64 helpers
 * built on top. For encryption, a caller's text or map becomes a query string, then encryptRaw and
 * encryptPacket AES-encrypt it with a fresh random IV, RSA-encrypt the AES key, and serialize both
 * into a Packet, which is returned as URL-safe Base64. Decryption runs the other way: fromBase64,
 * then decryptPayload and decryptPacket check the header and AES-decrypt with the caller's key.
 * Apart from the lazily created singleton, the class keeps no state. Errors are logged through
 * SecLog and raised as SecBoxCipherException with a numeric code, and unexpected Throwables
 * usually become -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolUtils;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.SecLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Set lazily by getInstance. The class declares no instance fields, so the shared instance
     * carries no per-call state and all data travels through parameters.
     */
    private static SecBoxCipher mInstance = null;
    
    /**
     * Double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static SecBoxCipher getInstance() {
    	if (mInstance == null) {
    		synchronized(SecBoxCipher.class) {
    			if (mInstance == null) {
    				mInstance = new SecBoxCipher();
    			} 
    		}
    	}
    	
    	return mInstance;
    }

    /**
     * Builds one serialized packet per call, holding the AES ciphertext, the IV and the
     * RSA-encrypted AES key.
     */
    private byte[] encryptPacket(byte[] input, byte[] key) throws SecBoxCipherException
    {
    	// A new 16-byte IV is drawn on every call, so encrypting the same input twice with the
    	// same key gives different packets.
    	byte[] iv = randomBytes(16);
    	byte[] encryptedData = SecBoxNative.aesEncrypt(input, key, iv);	
    	// The AES key itself is RSA-encrypted and travels in the packet alongside the IV.
    	byte[] encKey = SecBoxNative.rsaEncrypt(key);
    	// The 1 and 19 sit in the key-type and algorithm positions, the same places where
    	// decryptPacket passes header.getKeyType() and header.getAlgorithm().
    	Packet packet = new Packet(StringDecryptor.decode(new byte[]{}, 92), 1, 19, encryptedData, iv, encKey);
    	return packet.toBytes();
    }
    
    /**
     * Checks a serialized packet step by step, then AES-decrypts its ciphertext with the caller's
     * key. Failure codes are -1 for empty data or key; -20 for a short buffer, an unreadable
     * header or an empty encrypt type; -21 for a wrong version; and -23 for missing ciphertext.
     */
    private byte[] decryptPacket(byte[] encryptedData, byte[] key) throws SecBoxCipherException
    {
    	if (DigestUtils.isEmptyBytes(encryptedData) 
    		|| DigestUtils.isEmptyBytes(key)) {
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 99), -1);
    	}
    	
    	// check version
    	byte[] versionBytes = new byte[2];
    	// Bytes 10 and 11 hold the version, so at least 12 bytes are needed. An 11-byte buffer is
    	// rejected here with -20 before the copy could run past the end.
    	if (encryptedData.length < 12) {
    		throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 13), -20);
    	}
    	
    	System.arraycopy(encryptedData, 10, versionBytes, 0, 2);
    	int version = ProtocolUtils.bytesToInt(versionBytes);		
    	// Only protocol version 500 is accepted, and the rejected value is included in the
    	// exception message.
    	if (version != 500) {
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 83) + version + StringDecryptor.decode(new byte[]{}, 229), -21);
    	}
    	
    	PacketParser packetParser = new PacketParser(encryptedData);
    	CryptoHeader header = packetParser.parseHeader();
    	if (header == null) {
    		SecLog.error(StringDecryptor.decode(new byte[]{}, 72), StringDecryptor.decode(new byte[]{}, 42));
    		// header error
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 19), -20);
    	}
    	
    	String encryptType = header.getEncryptType();
    	if (TextUtils.isEmpty(encryptType)) {
    		SecLog.error(StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 195));
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 74), -20);
    	}
    	byte[] ciphertext = packetParser.getCiphertext();
    	if (ciphertext == null) {
    		SecLog.error(StringDecryptor.decode(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 69));
    		throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 16), -23);
    	}
    	
		// The packet is rebuilt from the parsed parts, including the flags, reserved and extension
		// fields. The AES step then uses packet.getData() and packet.getIv() together with the
		// caller's key.
		Packet packet = new Packet (encryptType, 
				header.getKeyType(), 
				header.getAlgorithm(), 
				ciphertext,
				packetParser.getIv(),
				packetParser.getEncryptedKey());
		
		packet.setFlags(packetParser.getFlags());
		packet.setReserved(packetParser.getReserved());
		packet.setExtension(packetParser.getExtension());
		
		return SecBoxNative.aesDecrypt(packet.getData(), key, packet.getIv());
    }
    
    
    /**
     * Copies the key set so that sorting leaves the map untouched. With sort true, {b=2, a=1} puts
     * a before b. A JSONException is logged and yields an empty string instead of an exception.
     */
    private String mapToJson(Map<String, String> map, boolean sort) {
    	try {
    		List<String> keys = new ArrayList<String>(map.keySet());
    		if (sort) {
				Collections.sort(keys);
    		}
			
    		JSONObject jsonObj = new JSONObject();
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String value = map.get(key);
				jsonObj.put(key, value);
			}
			return jsonObj.toString();
		} catch (JSONException e) {
			SecLog.error(StringDecryptor.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 33) + e.getMessage(), e);
		}
    	
    	return "";
    }
    
    /**
     * Rejects null or empty input with code -1 before delegating to toBase64.
     */
    private String encodeBase64Checked(byte[] src) throws SecBoxCipherException {
    	if (DigestUtils.isEmptyBytes(src)){
    		throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 9), -1);
    	}
    	
    	return toBase64(src);
    }
    
    // Encrypts a key=value query string and returns it as keyName=ciphertext
    private String buildEncryptedPayload(String encMapQuery, byte[] key) throws SecBoxCipherException
    {
    	// Empty or null input fails with -1 before any parsing.
    	if (TextUtils.isEmpty(encMapQuery)) {
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 155), -1);
    	}

    	String keyName = null;
        if (!TextUtils.isEmpty(encMapQuery) && encMapQuery.contains(StringDecoder.decode(new byte[]{}, 68))) {
        	// A split limit of 2 stops at the first separator, so for k<sep>v<sep>w keyName is k.
        	// When the checked marker is absent, keyName stays null and the call fails with -19.
        	String[] kv = encMapQuery.split(StringDecoder.decode(new byte[]{}, 149), 2);
        	keyName = kv[0];
        }

		if (TextUtils.isEmpty(keyName)) {
			throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 184), -19);
		}

         // The whole input is parsed, not just the part after keyName, and it must yield at least
         // one entry, otherwise the call fails with -19.
         Map<String, String> map = QueryCodec.parseQuery(encMapQuery);
         if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 221), -19);
        }

        try {
         // The parsed map is serialized again before encryption, so the encrypted bytes are
         // QueryCodec's rebuilt form of the entries rather than the input text itself.
         byte[] ciphertext = this.encryptRaw(QueryCodec.buildQuery(map).getBytes(StringDecoder.decode(new byte[]{}, 203)), key);
         String payload = "";
         if (ciphertext != null && ciphertext.length != 0) {
                // Flag 11 is Base64.URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), the same encoding
                // toBase64 uses. If the ciphertext is empty, the result stays an empty string.
                payload = String.format(StringDecryptor.decode(new byte[]{}, 105), keyName, Base64.encodeToString(ciphertext, 11));
          }
         return payload;
        } catch(UnsupportedEncodingException e) {
            // -26 marks a charset failure and -1000 any unexpected Throwable. Cipher errors pass
            // through with their own codes.
            SecLog.error(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decode(new byte[]{}, 210) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 161) + e.getMessage());
            throw e;
        }
        catch(Throwable e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

	/**
	 * Encrypts all entries together as one query string and returns a new single-entry map. Its
	 * key name comes from StringDecryptor and its value is URL-safe unpadded Base64. The method
	 * returns null, not an exception, when encryption yields no bytes.
	 */
	private Map<String, String> encryptMapEntries(Map<String, String> mapKV, byte[] key) throws SecBoxCipherException {

        if (mapKV == null || mapKV.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 158), -19);
        }

        try {                
            byte[] ciphertext = this.encryptRaw(QueryCodec.buildQuery(mapKV).getBytes(StringDecryptor.decode(new byte[]{}, 117)), key);
            if (ciphertext == null || ciphertext.length == 0) {
                return null;
            }

             Map<String, String> encMap = new HashMap<String, String>();
             String keyName = StringDecryptor.decode(new byte[]{}, 204);
             encMap.put(keyName, Base64.encodeToString(ciphertext, 11));
             return encMap;
        } catch(UnsupportedEncodingException e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 211) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
		    SecLog.error(StringDecryptor.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 96) + e.getMessage());
		    throw e;
        }
        catch(Throwable e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 5), StringDecryptor.decode(new byte[]{}, 73) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
	}
	

	/**
	 * Base64-decodes and decrypts the payload, then stores the whole plaintext, decoded with the
	 * named charset, as one value under a fixed key. The plaintext is not split back into entries,
	 * and the method returns null when it is empty.
	 */
	private Map<String, String> decryptToMap(String encryptedPayload, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(encryptedPayload)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 82), -19);
        }

        try {                
            byte[] plaintext = this.decryptPayload(this.fromBase64(encryptedPayload), key);
            if (plaintext == null || plaintext.length == 0) {
                return null;
            }

             Map<String, String> encMap = new HashMap<String, String>();
             String keyName = StringDecryptor.decode(new byte[]{}, 123);
             encMap.put(keyName, new String(plaintext, StringDecryptor.decode(new byte[]{}, 57)));
             return encMap;
        } catch(UnsupportedEncodingException e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 254) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch(SecBoxCipherException e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 36) + e.getMessage());
            throw e;
        }
        catch(Throwable e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 237) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
	}

	/**
	 * Returns null, after logging, only when decryptToMap returns null. Keys are left unsorted,
	 * which is harmless because that map holds exactly one entry.
	 */
	public String decryptToJson(String encryptedPayload, byte[] key) throws SecBoxCipherException {
	    Map<String, String> map = decryptToMap(encryptedPayload, key);
	    if( map != null ){
	        return mapToJson(map, false);
	    }else{
	        SecLog.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 155));
	        return null;
	    }
	}

	public String encryptPayload(String text, byte[] key) throws SecBoxCipherException {
		return buildEncryptedPayload(text, key);
	}

	public Map<String, String> encryptMap(Map<String, String> mapKV, byte[] key) throws SecBoxCipherException {		
		return encryptMapEntries(mapKV, key);
	}

	/**
	 * text.getBytes() uses the platform default charset, and decryptText rebuilds the string with
	 * the same default, so both ends must share it. A null text throws NullPointerException, which
	 * the Throwable branch reports as -1000.
	 */
	public String encryptString(String text, byte[] key) throws SecBoxCipherException {
		try {
			byte[] ciphertext = this.encryptRaw(text.getBytes(), key);
			// toBase64 rejects an empty ciphertext with -1.
			String encodedCiphertext = toBase64(ciphertext);
			return encodedCiphertext;
		} catch (SecBoxCipherException e) {
		    SecLog.error(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 21) + e.getMessage());
		    throw e;
		}
        catch(Throwable e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 104), StringDecryptor.decode(new byte[]{}, 30) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
	}

	public String decryptString(String base64Ciphertext, byte[] key) throws SecBoxCipherException {
		return decryptText(base64Ciphertext, key);
	}

	public String encodeBase64(byte[] src) throws SecBoxCipherException {
	    try{
		return encodeBase64Checked(src);
	    } catch (SecBoxCipherException e) {
	        SecLog.error(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decode(new byte[]{}, 29) + e.getMessage());
	        throw e;
	    }
        catch(Throwable e) {
            SecLog.error(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 139) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
	}

	public String toBase64(byte[] input) throws SecBoxCipherException {
	    try{
		if (DigestUtils.isEmptyBytes(input)) {
    		throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 2), -1);
    	}
		// The URL-safe alphabet uses - and _ instead of + and /, with no line breaks and no =
		// padding. One input byte gives 2 characters instead of 4, and 3 bytes give 4.
		return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	    } catch (SecBoxCipherException e) {
	        SecLog.error(StringDecryptor.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
	        throw e;
	    }
        catch(Throwable e) {
            SecLog.error(StringDecryptor.decode(new byte[]{}, 144), StringDecryptor.decode(new byte[]{}, 235) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
	}

	/**
	 * Decodes with the same flags as toBase64. On malformed input Base64.decode throws
	 * IllegalArgumentException, which is replaced by code -17 with a fixed message and without the
	 * original cause.
	 */
	public byte[] fromBase64(String base64input) throws SecBoxCipherException {
	    try {
    		if(DigestUtils.isEmptyString(base64input)){
        		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 93), -1);
        	}
    		return Base64.decode(base64input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    	} catch (SecBoxCipherException e) {
    	    SecLog.error(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 67) + e.getMessage());
    	    throw e;
    	} catch(Throwable e) {
    	    SecLog.error(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 183) + e.getMessage());
    	    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 165), -17);
    	}
	}

	/**
	 * 16 bytes gives a 128-bit key, the same length as the IV that encryptPacket draws.
	 */
	public byte[] randomKey() throws SecBoxCipherException {
		return randomBytes(16);
	}
	
	public byte[] randomBytes(int len) throws SecBoxCipherException {
		// A zero or negative length fails with -2, and the length is appended to the message.
		if (len <= 0) {
			throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 119) + len, -2);
		}

		// A new SecureRandom is created on each call and fills the whole array.
		SecureRandom rand = new SecureRandom();
		byte[] key = new byte[len];
		rand.nextBytes(key);

		return key;
	}

	/**
	 * Encrypts through encryptMap, then joins the result into name, separator, value text.
	 * encryptMapEntries returns exactly one entry, so len is 1 and only the i == len - 1 branch
	 * runs, giving the pair with no trailing separator.
	 */
	public byte[] encryptMapToBytes(Map<String, String> mapKV, byte[] key) throws SecBoxCipherException {
	    if (mapKV == null || mapKV.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 160), -19);
        }
	    
	    try {
            Map<String, String> encMap = this.encryptMap(mapKV, key);
            List<String> keys = new ArrayList<String>(encMap.keySet());
            StringBuilder encMapQuery = new StringBuilder();
            
            int len = keys.size();
            for(int i = 0; i < len; i++){
                String encKey = keys.get(i);
                
                String encValue = encMap.get(encKey);
                if( i == (len-1) ){
                    encMapQuery.append(encKey);
                    encMapQuery.append(StringDecryptor.decode(new byte[]{}, 25));
                    encMapQuery.append(encValue);
                }else{
                    encMapQuery.append(encKey);
                    encMapQuery.append(StringDecryptor.decode(new byte[]{}, 112));
                    encMapQuery.append(encValue);
                    encMapQuery.append(StringDecryptor.decode(new byte[]{}, 177));
                }
            }
            // getBytes() here uses the platform default charset.
            return encMapQuery.toString().getBytes();
        }  catch (SecBoxCipherException e){
            SecLog.error(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 161) + e.getMessage());
            throw e;
        } catch (Throwable ex) {
            SecLog.error(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 27) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
	}
	
	/**
	 * The empty check sits outside the try, so a -1 failure is thrown without being logged by this
	 * method.
	 */
	public byte[] encryptRaw(byte[] src, byte[] key) throws SecBoxCipherException {
		if(DigestUtils.isEmptyBytes(src) || DigestUtils.isEmptyBytes(key))
    	{
    		throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 91), -1);
    	}
		
		try {
			return encryptPacket(src, key);
		} catch (SecBoxCipherException e){
		    SecLog.error(StringDecoder.decode(new byte[]{}, 243), StringDecryptor.decode(new byte[]{}, 155) + e.getMessage());
			throw e;
		} catch (Throwable ex) {
		    SecLog.error(StringDecryptor.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 67) + ex.getMessage());
			throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
		} 
	}

	/**
	 * Failures from fromBase64 or decryptPayload are logged again here before being rethrown, so
	 * one error can produce several log entries.
	 */
	public String decryptText(String base64Ciphertext, byte[] key) throws SecBoxCipherException {

		try {
			byte[] enc = this.fromBase64(base64Ciphertext);
			byte[] plaintext = decryptPayload(enc, key);
			return new String(plaintext);
		} catch (SecBoxCipherException e) {
		    SecLog.error(StringDecryptor.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 212) + e.getMessage());
			throw e;
		} catch (Throwable ex) {
		    SecLog.error(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decode(new byte[]{}, 230) + ex.getMessage());
			throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
		} 
	}

	/**
	 * There is no empty check here because decryptPacket does its own validation, and its codes
	 * pass through unchanged.
	 */
	public byte[] decryptPayload(byte[] payload, byte[] key) throws SecBoxCipherException {
	    
		try {
			return decryptPacket(payload, key);
		} catch (SecBoxCipherException e) {
		    SecLog.error(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 69) + e.getMessage());
			throw e;
		} catch (Throwable ex) {
		    SecLog.error(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 48) + ex.getMessage());
			throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
		} 
	}

	public static String getVersion() {
		return StringDecryptor.decode(new byte[]{}, 28);
	}
	
	/**
	 * Fixed at 1, independent of the packet protocol version 500 that decryptPacket checks.
	 */
	public static int getVersionCode() {
		return 1;
	}
	
}
