/*
 * Holds the splash VideoPlayer and template string; pause and resume do nothing when no player is
 * set, and NativeSplashAdView calls pause on every detach.
 */
package com.ak.torch.core.loader.view.splash;

import android.widget.RelativeLayout;

import com.ak.torch.player.VideoPlayer;

public final class SplashContentView extends RelativeLayout
{
    private VideoPlayer adPlayer;
    private String template;

    protected SplashContentView()
    {
        super(null);
    }

    public final void pause()
    {
        if (this.adPlayer != null)
        {
            this.adPlayer.pause();
        }

    }

    public final void resume()
    {
        if (this.adPlayer != null)
        {
            this.adPlayer.resume();
        }
    }

    public final String getTemplate()
    {
        return this.template;
    }
}
