/*
 * Holds plugin settings and account, order and signing fields, and converts between a string map
 * and this object. fromMap reads the enabled flag and extInfo itself and hands the other keys to
 * PluginInfo.parseInto. toMap writes the same two values and leaves the rest to fillParams, so a
 * new key needs handling in both directions. refId, sdkVersion, token and desc are inherited from
 * PluginInfo.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class Params extends PluginInfo {

    /**
     * Defaults to false and stays false when the map lacks the flag or holds an empty value for
     * it.
     */
    public boolean enabled = false;
    
    private String extInfo;
    // account
    private String openId;
    private String uid;
    private String authToken;
    private String name;
    private String nickname;
    private String vivoToken;
    private String phone;
    private String userInfo;
    // plugin
    private String sign;
    // order
    private String transNo;
    private String cpOrderNo;
    private String price;
    private String productName;
    private String gameAppId;
    
    public static Params fromMap(Map<String, String> map) {
        // A null or empty map logs an error and yields null rather than an empty Params, so
        // callers must check the result.
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 80));
            return null;
        }
        Params params = new Params();
        String s = map.get(StringDecoder.decode(new byte[]{}, 12));
        if (!TextUtils.isEmpty(s)) {
            // Only the exact text "1" enables the flag; "0", "true" or " 1" all give false.
            boolean enabled = String.valueOf(1).equals(s);
            params.setEnabled(enabled);
        }
        String id = map.get(StringDecoder.decode(new byte[]{}, 224));
        if (!TextUtils.isEmpty(id)) {
            params.setExtInfo(id);
        }
        
        // Runs after the two local keys are set and fills the inherited fields of the same object.
        PluginInfo.parseInto(map, params);
        
        return params;
    }

    /**
     * True when the inherited refId is non-empty; in that case getId returns refId instead of
     * falling back to sdkVersion.
     */
    public boolean hasId() {
        return !TextUtils.isEmpty(refId) ;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // The flag is always written, as "1" or "0", to match the "1" test in fromMap;
        // enabled=true puts "1".
        String enabled = String.valueOf(this.enabled ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 249), enabled);
        
        // extInfo is left out when null or empty, so a round trip through fromMap leaves it unset
        // rather than "".
        if (!TextUtils.isEmpty(extInfo)) {
            map.put(StringDecryptor.decrypt(new byte[]{}, 31), extInfo);
        }
        
        fillParams(map);
        return map;
    }
    
    /**
     * Prefers refId; when refId is null or empty, returns sdkVersion, which may itself be null.
     */
    public String getId()
    {
        if (!TextUtils.isEmpty(refId))
        {
            return refId;
        }
        return sdkVersion;
    }
    
    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Stores into authToken, the same field that getAuthToken returns.
     */
    public void setAccessToken(String accessToken) {
        this.authToken = accessToken;
    }

    public String getUserName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGameAppId(String gameAppId) {
        this.gameAppId = gameAppId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Fields including token appear only when LOG.DEBUG is set; otherwise the superclass
        // string is returned.
        if (LOG.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 230) + sdkVersion + StringDecryptor.decrypt(new byte[]{}, 167) + refId
                    + StringDecoder.decode(new byte[]{}, 188) + token
                    + StringDecoder.decode(new byte[]{}, 211) + enabled
                    + StringDecoder.decode(new byte[]{}, 141) + desc
                    + StringDecryptor.decrypt(new byte[]{}, 107);
        } else {
            return super.toString();
        }
    }
}
