package com.ak.torch.core.loader.view.reward;

import android.widget.RelativeLayout;

import com.ak.task.base.BaseTask;

/**
 * Background task that, while the owner is pending, works on the owner's content layout.
 */
final class ShowRewardLayoutTask extends BaseTask {
    private RewardVideoView owner;

    ShowRewardLayoutTask(RewardVideoView owner, String taskName){
        super(taskName, 99);
        this.owner = owner;
    }

    @Override
    public final Object call(){
        if(owner.isPending()){
            RewardVideoView.access$6100(owner);
            RelativeLayout contentLayout = owner.contentLayout;
            throw null;
        }
        // When the owner is not pending, the task returns null without touching the layout.
        return null;
    }
}
