/*
 * Holds one update entry's fields and passes them between components as a Parcelable. The Parcel
 * constructor, reached through CREATOR, reads the fields in exactly the order writeToParcel writes
 * them, so the two methods must change together.
 */
package app.model2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class UpdateInfo implements Parcelable {
    public String title;
    public int state;
    public int versionCode;
    public int flags;
    public int mode;
    public int priority;
    public String url;
    public String version;
    public String summary;
    public String path;
    public Bitmap icon;
    public String md5;
    public int enabled; //是否启用
    public String fileName;

    /**
     * Fills defaults for a fresh entry: the integer fields start at 0 or 1, version and summary
     * start as empty strings, and path, icon and md5 start as null. fileName is not assigned here
     * and stays null.
     */
    public UpdateInfo() {
        title = StringDecryptor.decrypt2(new byte[]{}, 173);
        state = 0;
        versionCode = 1;
        flags = 0;
        mode = 1;
        priority = 1;
        url = StringDecoder.decode(new byte[]{}, 15);
        version = "";
        summary = "";
        path = null;
        icon = null;
        md5 = null;
        enabled = 1;
    }

    /**
     * Reads strings, ints and the bitmap back in the same sequence writeToParcel used. Reordering,
     * adding or dropping a field on only one side shifts every later read onto the wrong value.
     */
    public UpdateInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        state = in.readInt();
        versionCode = in.readInt();
        flags = in.readInt();
        priority = in.readInt();
        mode = in.readInt();
        version = in.readString();
        summary = in.readString();
        path = in.readString();
        fileName = in.readString();
        md5 = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        enabled = in.readInt();
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeInt(versionCode);
        // Written as this.flags because the method's flags parameter shadows the field; a plain
        // flags would write the parcel flags instead.
        dest.writeInt(this.flags);
        dest.writeInt(priority);
        dest.writeInt(mode);
        dest.writeString(version);
        dest.writeString(summary);
        dest.writeString(path);
        dest.writeString(fileName);
        dest.writeString(md5);
        dest.writeParcelable(icon, 0);
        dest.writeInt(enabled);
    }
}
