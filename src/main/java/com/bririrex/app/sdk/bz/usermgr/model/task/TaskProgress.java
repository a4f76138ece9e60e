package com.bririrex.app.sdk.bz.usermgr.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 任务进度(服务器返回的json), 随 TaskInfo 一起打包
 */
public class TaskProgress implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    public int taskId;
    public int progress;
    public int total;

    public TaskProgress() {
    }

    protected TaskProgress(Parcel in) {
        taskId = in.readInt();
        progress = in.readInt();
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(progress);
        dest.writeInt(total);
    }

    public static final Parcelable.Creator<TaskProgress> CREATOR = new Parcelable.Creator<TaskProgress>() {
        @Override
        public TaskProgress createFromParcel(Parcel source) {
            return new TaskProgress(source);
        }

        @Override
        public TaskProgress[] newArray(int size) {
            return new TaskProgress[size];
        }
    };
}
