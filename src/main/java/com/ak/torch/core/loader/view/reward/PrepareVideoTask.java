/*
 * Background task scheduled on each click, which acts only while the owning reward video view is
 * pending.
 */
package com.ak.torch.core.loader.view.reward;

import android.graphics.Point;
import android.view.View;

import com.ak.task.base.BaseTask;

final class PrepareVideoTask extends BaseTask{
    private PrepareClickListener parent;
    private View target;

    PrepareVideoTask(PrepareClickListener parent, String taskName, View target){
        // The task name and the value 99 are passed to BaseTask.
        super(taskName, 99);
        this.parent = parent;
        this.target = target;
    }

    @Override
    public final Object call(){
        if(parent.owner.isPending()){
            RewardVideoView.access$6100(parent.owner);
            Point screen = parent.owner.screenSize;
            Point maxSize = parent.owner.maxSize;
            throw null;
        }
        // When the owner is not pending, the task does nothing and returns null.
        return null;
    }
}
