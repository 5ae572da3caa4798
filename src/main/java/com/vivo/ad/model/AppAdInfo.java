package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppAdInfo extends AdInfo2 {
	private String title2;
	private String desc;
	private String iconUrl;
	private String packageName;
	private String deeplink;
	private String buttonText;
	private int priority = -1;

	private int flag;

	private List<Permission> permissions;

	private String summary;
	private String subtitle;

	private String url2;

	private String label;

	private String extra;

	private long time;

	private String coverUrl;

	private int type2;

	private int limit;

	private float ratio;

	private int count;

	private int enabled;

	private int visible;

	private static final int noLimit = 511;
	private static final int onlyImage = 127;

	public AppAdInfo(JSONObject jsonObject, int type) {
		super(jsonObject);
		title2 = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 187), jsonObject);
		time = JsonParserUtil.getLong(StringDecryptor.decode(new byte[]{}, 41), jsonObject);
		type2 = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 8), jsonObject);
		packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 187), jsonObject);
		desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 154), jsonObject);
		JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 55), jsonObject);
		url2 = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 220), jsonObject);
		if (type == 2) {
			limit = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 193),jsonObject,onlyImage);
		}else {
			limit = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 193), jsonObject, noLimit);
		}
		ratio = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 74), jsonObject,0f);
		iconUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 161), jsonObject);
		count = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 221), jsonObject);
		label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 47), jsonObject);
		priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 170), jsonObject, -1);
		flag = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 74), jsonObject,0);
		enabled = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 64), jsonObject,0);
		summary = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 18), jsonObject);
		coverUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 74), jsonObject);
		deeplink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 3), jsonObject);
		buttonText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 67), jsonObject);
		subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 43), jsonObject);
		extra = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 232), jsonObject);
		permissions = new ArrayList<Permission>();
		JSONArray permissionsJSON = JsonParserUtil
				.getJSONArray(StringDecoder.decode(new byte[]{}, 96), jsonObject);
		if (permissionsJSON != null) {
			for (int i = 0; i < permissionsJSON.length(); i++) {
				try {
					Permission permission = new Permission(
							permissionsJSON.getJSONObject(i));
					permissions.add(permission);
				} catch (Exception e) {
				}
			}
		}
		visible = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 160), jsonObject,0);
	}

    @Override
    public String getTitle() {
		return subtitle;
    }

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeeplink() {
		return deeplink;
	}

    public String getButtonText() {
        return buttonText;
    }
	public int getPriority() {
		return priority;
	}

	public int getLimit() {
		return limit;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle2() {
		return title2;
	}

	public String getDesc() {
		return desc;
	}

	public int getFlag() {
		return flag;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getSummary() {
		return summary;
	}

	public float getRatio() {
		return ratio;
	}

	public long getTime() {
		return time;
	}

    @Override
    public String toString(){
        return StringDecoder.decode(new byte[]{}, 118) + this.title2 + "'" + StringDecryptor.decode(new byte[]{}, 19) + this.time + StringDecoder.decode(new byte[]{}, 86) + this.type2 + StringDecryptor.decode(new byte[]{}, 4) + this.desc + "'" + StringDecryptor.decode(new byte[]{}, 127) + this.url2 + "'" + StringDecryptor.decode(new byte[]{}, 134) + this.limit + StringDecryptor.decode(new byte[]{}, 222) + this.ratio + StringDecoder.decode(new byte[]{}, 123) + this.iconUrl + StringDecryptor.decode(new byte[]{}, 178) + this.count + StringDecryptor.decode(new byte[]{}, 156) + this.label + StringDecoder.decode(new byte[]{}, 198) + this.flag + StringDecoder.decode(new byte[]{}, 160) + getDescription() + "}";
    }

	public String getUrl2() {
		return url2;
	}

	public String getExtra() {
		return extra;
	}

	public boolean isEnabled() {
		return enabled != 0;
	}

	public boolean isVisible() {
		return visible == 1;
	}

	// The names the report helpers read the package, label and icon under.
	public String getKey() {
		return packageName;
	}

	public String getCacheKey() {
		return packageName;
	}

	public String getTag() {
		return label;
	}

	public String getCacheTag() {
		return label;
	}

	public String getLogoUrl() {
		return iconUrl;
	}

	public int getSellType() {
		return flag;
	}
}
