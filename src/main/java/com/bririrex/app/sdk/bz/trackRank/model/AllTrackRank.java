/*
 * Carries three ranking lists (mileage, time, score) plus a no-friend flag and a creation time,
 * and can be moved as JSON, as an Android Parcel or through Java serialization. The flag is read
 * from the JSON key "code"; createTime is skipped by JSON but is kept in the Parcel and in Java
 * serialization.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AllTrackRank implements Parcelable, Serializable, Cloneable {
	private static final long serialVersionUID = 6985698590187003343L;

	@JsonProperty("code")
	public boolean					isNoFriend;
	@JsonIgnore
	public long createTime;
	public ArrayList<MileageRank>	mileageRank;
	public ArrayList<TimeRank>		timeRank;
	public ArrayList<ScoreRank>		scoreRank;

	public AllTrackRank() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts and corrupts every later field.
	 */
	protected AllTrackRank(Parcel in) {
		createTime = in.readLong();
		isNoFriend = in.readByte() != 0;
		scoreRank = in.createTypedArrayList(ScoreRank.CREATOR);
		mileageRank = in.createTypedArrayList(MileageRank.CREATOR);
		timeRank = in.createTypedArrayList(TimeRank.CREATOR);
	}

	public static final Creator<AllTrackRank> CREATOR = new Creator<AllTrackRank>() {
		@Override
		public AllTrackRank createFromParcel(Parcel in) {
			return new AllTrackRank(in);
		}

		@Override
		public AllTrackRank[] newArray(int size) {
			return new AllTrackRank[size];
		}
	};

	/**
	 * Each list is copied into a new ArrayList that shares the same rank objects, so editing an
	 * element through the copy shows in the original; a null list stays null in the copy.
	 */
	@Override
	public Object clone() {
		AllTrackRank o = null;
		try {
			o = (AllTrackRank) super.clone();
			if (this.mileageRank != null) {
				o.mileageRank = (ArrayList<MileageRank>) mileageRank.clone();
			}
			if (this.timeRank != null) {
				o.timeRank = (ArrayList<TimeRank>) timeRank.clone();
			}
			if (this.scoreRank != null) {
				o.scoreRank = (ArrayList<ScoreRank>) scoreRank.clone();
			}
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(); // can't happen
		}
		return o;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(createTime);
		dest.writeByte((byte) (isNoFriend ? 1 : 0));
		dest.writeTypedList(scoreRank);
		dest.writeTypedList(mileageRank);
		dest.writeTypedList(timeRank);
	}
}
