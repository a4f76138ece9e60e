package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.media.VImage;

/**
 * 动态中的一个资源(图片)
 */
public class ResObj implements Parcelable {
    /** 资源类型: 1 图片 */
    public int type;
    public String localPath;
    public String des;

    public static ResObj copyFromBaseFile(VImage image) {
        ResObj r = new ResObj();
        r.type = 1;
        r.localPath = image.localUrl;
        return r;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(localPath);
        dest.writeString(des);
    }

    public static final Parcelable.Creator<ResObj> CREATOR = new Parcelable.Creator<ResObj>() {
        @Override
        public ResObj createFromParcel(Parcel source) {
            ResObj r = new ResObj();
            r.type = source.readInt();
            r.localPath = source.readString();
            r.des = source.readString();
            return r;
        }

        @Override
        public ResObj[] newArray(int size) {
            return new ResObj[size];
        }
    };
}
