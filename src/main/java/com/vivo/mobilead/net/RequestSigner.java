package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class RequestSigner { // Signs a request from its method, path and sorted parameters

	private static final RequestSigner instance = new RequestSigner();

	// The per-install key that the signed parameters are encrypted with
	private final byte[] key = new byte[16];

	private RequestSigner() {
		new SecureRandom().nextBytes(key);
	}

	public static RequestSigner getInstance() {
		return instance;
	}

	public byte[] getKey() {
		return key.clone();
	}

	/** AES-encrypts the text with the key; the result is Base64 without line breaks. */
	public String encrypt(String text, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** The given parameters with their values encrypted, to be sent in place of the plain ones. */
	public Map<String, String> signParams(Map<String, String> params, byte[] key) throws Exception {
		Map<String, String> signed = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			signed.put(entry.getKey(), encrypt(entry.getValue(), key));
		}
		return signed;
	}

	/**
	 * @param method HTTP request method
     * @param url    the destination URL of the request.
     * @param params all the parameters required for the request.
     * @return signature
	 */
	public static String sign(String method, String url, Map<String, String> params)
			throws Exception {
		URL url1 = new URL(url);
		DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 251), StringDecryptor.decrypt(new byte[]{}, 163) + url1.getPath());

        StringBuilder signheadString = new StringBuilder();
        signheadString.append(method.toUpperCase()).append("\r").append(url1.getPath()).append("\r");
        signheadString.append(RequestSigner.buildQuery(params));
		String sign = DigestHelper.hexDigest(signheadString.toString());
		return sign;
	}

	/**
	 * 根据参数构建出解析后的字符串，要字典排序。
	 */
	private static String buildQuery(Map<String, String> param) throws Exception {
        SortedMap<String, String> params = new TreeMap<String, String>();
        StringBuilder signString = new StringBuilder();
		try {

			Iterator it = param.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry element = (Map.Entry) it.next();
                String value = TextUtils.isEmpty((String) element.getValue()) ? (String) element.getValue() : URLEncoder.encode((String) element.getValue(), StringDecryptor.decrypt(new byte[]{}, 109));
				params.put((String) element.getKey(), value);
			}


            Iterator it2 = params.entrySet().iterator();
			while (it2.hasNext()) {
                Map.Entry p = (Map.Entry) it2.next();
				if (signString.length() > 0) {
					signString.append(StringDecryptor.decrypt(new byte[]{}, 121));
				}
				signString.append((String) p.getKey()).append(StringDecoder.decode(new byte[]{}, 192)).append((String) p.getValue());
			}
			signString.append(StringDecoder.decode(new byte[]{}, 198)).append(StringDecryptor.decrypt(new byte[]{}, 112))
							.append(StringDecoder.decode(new byte[]{}, 33)).append(StringDecoder.decode(new byte[]{}, 225));

		} catch (UnsupportedEncodingException e) {
			throw new Exception(e);

		}
		return signString.toString();
	}
}
