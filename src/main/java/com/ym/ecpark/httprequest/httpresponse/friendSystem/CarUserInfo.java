/*
 * Holds one car owner's profile and follow relationship for the friend system, and lets it travel
 * between Android components either through Java serialization or through a Parcel. writeToParcel
 * and the protected Parcel constructor work as a pair: they write and read the same fields in the
 * same order and with the same types. A field added to one must be added at the same position in
 * the other. CREATOR is how Android rebuilds an instance, and it delegates to that constructor.
 * The friend-system list responses in this package carry lists of this type.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CarUserInfo implements Serializable, Parcelable {
    public String userId;
    public String name;
    public int recommendSource;
    public String nickName;
    public int gender;
    public String avatar;
    public int attentionType;
    public String link;
    public int isMutual;
    public int fansStatus;
    public String followId;
    public String followTime;
    /**
     * Defaults to "#"; after a Parcel round trip it holds whatever was written, null included.
     */
    public String initial = "#";
    public int rank;
    public boolean isDoFollowAnimation = false;
    public boolean mSelectEnable = true;

    public CarUserInfo() {
        // score starts at -1 only on this path; the Parcel constructor restores the score that was
        // written instead.
        score = -1;
    }

    public boolean mSelected;
    public int score;

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would shift every later
     * value into the wrong field.
     */
    protected CarUserInfo(Parcel in) {
        userId = in.readString();
        recommendSource = in.readInt();
        name = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        avatar = in.readString();
        attentionType = in.readInt();
        link = in.readString();
        isMutual = in.readInt();
        fansStatus = in.readInt();
        followTime = in.readString();
        initial = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        isDoFollowAnimation = in.readByte() != 0;
        mSelected = in.readByte() != 0;
        mSelectEnable = in.readByte() != 0;
        rank = in.readInt();
        score = in.readInt();
    }

    /**
     * The order of writes below defines the layout the Parcel constructor expects; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(recommendSource);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeInt(attentionType);
        dest.writeString(link);
        dest.writeInt(isMutual);
        dest.writeInt(fansStatus);
        dest.writeString(followTime);
        dest.writeString(initial);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (isDoFollowAnimation ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeByte((byte) (mSelectEnable ? 1 : 0));
        dest.writeInt(rank);
        dest.writeInt(score);
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<CarUserInfo> CREATOR = new Creator<CarUserInfo>() {
        @Override
        public CarUserInfo createFromParcel(Parcel in) {
            return new CarUserInfo(in);
        }

        @Override
        public CarUserInfo[] newArray(int size) {
            return new CarUserInfo[size];
        }
    };

    /**
     * Shows only a subset of fields: name, rank, score, followId, mSelectEnable and
     * isDoFollowAnimation do not appear in log output.
     */
    @Override
    public String toString() {
        return "CarUserInfo{" +
                "userId='" + userId + '\'' +
                ", recommendSource=" + recommendSource +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", attentionType=" + attentionType +
                ", link='" + link + '\'' +
                ", isMutual=" + isMutual +
                ", fansStatus=" + fansStatus +
                ", followTime='" + followTime + '\'' +
                ", initial='" + initial + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }

    /**
     * Maps a gender code to a pronoun: 1 gives "他", 2 gives "她", and any other value, such as 0 or
     * -1, gives "TA".
     */
    public static String getGenderStr(int gender) {
        if (gender == 1) {
            return "他";
        }
        if (gender == 2) {
            return "她";
        }
        return "TA";
    }
}
