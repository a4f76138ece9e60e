/*
 * Queues a PrepareVideoTask for the owning reward video view whenever the attached view is
 * clicked.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.ak.task.Task2;

final class PrepareClickListener implements View.OnClickListener{
    /**
     * Package-visible, so that the task reads the owner through this listener.
     */
    final RewardVideoView owner;

    PrepareClickListener(RewardVideoView owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v){
        Task2.call(new PrepareVideoTask(this, "prepare", v));
    }
}
