/*
 * Describes one group member with avatar, ids, names, gender, owner flag, rank and score, plus
 * display state: a showType code and two selection flags. It implements both Serializable and
 * Android's Parcelable, where the Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them and CREATOR is the hook Android uses to rebuild instances. showType is
 * a public field as well as having accessors, and defaults to SHOW_TYPE_MEMBER.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PkMemberInfo implements Serializable, Parcelable {

    /**
     * Codes kept in showType; within this class showType changes only through setShowType, a
     * direct write to the public field, or the Parcel constructor.
     */
    public static final int SHOW_TYPE_MEMBER = 0;
    public static final int SHOW_TYPE_ADD = 1;
    public static final int SHOW_TYPE_DELETE = 2;

    private String avatar;                      // 头像
    private String userId;                      // 用户id
    private String name;
    private String nickName;                    // 昵称
    private int gender;                         // 性别
    private int isGroupOwner;                   // 是否是群主
    public int showType = SHOW_TYPE_MEMBER;     // SHOW_TYPE_MEMBER：显示群成员;  SHOW_TYPE_ADD：显示添加; SHOW_TYPE_DELETE: 显示删除

    /**
     * Defaults to "#" so a member built with the no-arg constructor has a non-null initial; a
     * Parcel round trip keeps whatever was written, null included.
     */
    private String initial = "#";
    private boolean mSelected;
    private int rank;
    /**
     * Starts at -1 so an unset score differs from 0; mSelectEnable starts true while mSelected
     * starts false.
     */
    private int score = -1;
    private boolean mSelectEnable = true;

    public PkMemberInfo() {
    }

    /**
     * Reads in the same sequence writeToParcel writes: showType, avatar, nickName, gender,
     * isGroupOwner, userId, name, initial, selected byte, rank, score, selectEnable byte. Adding,
     * removing or reordering a field needs the same change in both methods, or every later value
     * is read from the wrong slot.
     */
    protected PkMemberInfo(Parcel in) {
        showType = in.readInt();
        avatar = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        isGroupOwner = in.readInt();
        userId = in.readString();
        name = in.readString();
        initial = in.readString();
        // Booleans travel as one byte; any nonzero byte reads as true, matching the 1 or 0 written
        // by writeToParcel.
        mSelected = in.readByte() != 0;
        rank = in.readInt();
        score = in.readInt();
        mSelectEnable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written into the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored; every field is written unconditionally, in the order the
        // Parcel constructor reads them.
        dest.writeInt(showType);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeInt(isGroupOwner);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(initial);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeByte((byte) (mSelectEnable ? 1 : 0));
    }

    /**
     * Parcelable requires this public static CREATOR field; createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the given size whose slots are all
     * null.
     */
    public static final Creator<PkMemberInfo> CREATOR = new Creator<PkMemberInfo>() {
        @Override
        public PkMemberInfo createFromParcel(Parcel in) {
            return new PkMemberInfo(in);
        }

        @Override
        public PkMemberInfo[] newArray(int size) {
            return new PkMemberInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsGroupOwner() {
        return isGroupOwner;
    }

    public void setIsGroupOwner(int isGroupOwner) {
        this.isGroupOwner = isGroupOwner;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isSelectEnable() {
        return mSelectEnable;
    }

    public void setSelectEnable(boolean selectEnable) {
        mSelectEnable = selectEnable;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "PkMemberInfo{" +
                "showType=" + showType +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", isGroupOwner=" + isGroupOwner +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", initial='" + initial + '\'' +
                ", mSelected=" + mSelected +
                ", rank=" + rank +
                ", score=" + score +
                ", mSelectEnable=" + mSelectEnable +
                '}';
    }
}
