/*
 * A click cancels the view's Timer, if one exists, purges its cancelled tasks, and then calls
 * dismiss.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;

public final class SkipTimerView extends RelativeLayout implements View.OnClickListener
{
    private Timer timer;

    protected SkipTimerView()
    {
        super(null);
    }

    @Override
    public final void onClick(View v)
    {
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer.purge();
        }

        dismiss();
    }

    private void dismiss()
    {
    }
}
