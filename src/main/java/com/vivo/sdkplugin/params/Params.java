package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class Params extends PluginInfo {

    public boolean enabled = false;
    
    private String extInfo;
    
    public static Params fromMap(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 80));
            return null;
        }
        Params params = new Params();
        String s = map.get(StringDecoder.decode(new byte[]{}, 12));
        if (!TextUtils.isEmpty(s)) {
            boolean enabled = String.valueOf(1).equals(s);
            params.setEnabled(enabled);
        }
        String id = map.get(StringDecoder.decode(new byte[]{}, 224));
        if (!TextUtils.isEmpty(id)) {
            params.setExtInfo(id);
        }
        
        PluginInfo.parseInto(map, params);
        
        return params;
    }

    public boolean hasId() {
        return !TextUtils.isEmpty(refId) ;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        String enabled = String.valueOf(this.enabled ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 249), enabled);
        
        if (!TextUtils.isEmpty(extInfo)) {
            map.put(StringDecryptor.decrypt(new byte[]{}, 31), extInfo);
        }
        
        fillParams(map);
        return map;
    }
    
    public String getId()
    {
        if (!TextUtils.isEmpty(refId))
        {
            return refId;
        }
        return sdkVersion;
    }
    
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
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
