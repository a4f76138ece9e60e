/*
 * Holds one user's task record: ids, a gold count, login days, and two lists of TaskProgress. It
 * can cross process boundaries as an Android Parcelable or be Java-serialized. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * from that stream. Equality looks at id alone, while hashCode mixes in several more fields.
 */
package com.bririrex.app.sdk.bz.usermgr.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Parcelable, Serializable{

	private static final long serialVersionUID = 5898955249002864532L;
    public long id;
    public long userId;
    public int gold;
    public List<TaskProgress> normalTasks;
    public List<TaskProgress> uniqueTask;
    public int loginDays;
    
    public TaskInfo(){
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order id, userId, gold, normalTasks, uniqueTask,
        // loginDays. The Parcel constructor must read them back in exactly this order, or later
        // values will be misread.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeInt(this.gold);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so null survives the round trip.
        dest.writeTypedList(this.normalTasks);
        dest.writeTypedList(this.uniqueTask);
        dest.writeInt(this.loginDays);
    }

    protected TaskInfo(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.gold = in.readInt();
        this.normalTasks = in.createTypedArrayList(TaskProgress.CREATOR);
        this.uniqueTask = in.createTypedArrayList(TaskProgress.CREATOR);
        this.loginDays = in.readInt();
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

	@Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TaskInfo taskInfo = (TaskInfo) obj;

        // Two records with the same id are equal even when their task lists, gold or login days
        // differ.
        return id == taskInfo.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, id =
        // (1L<<32)|1 gives 1 ^ 1 = 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + (normalTasks != null ? normalTasks.hashCode() : 0);
        result = 31 * result + (uniqueTask != null ? uniqueTask.hashCode() : 0);
        result = 31 * result + loginDays;
        return result;
    }

    @Override
    public String toString() {
        // gold is left out of this text.
        return "TaskInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", task='" + normalTasks + '\'' +
                ", uniqueTask='" + uniqueTask + '\'' +
                ", loginDays=" + loginDays +
                '}';
    }
}
