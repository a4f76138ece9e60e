/*
 * Maps a decoder code to an AbsMediaPlayer subclass: codes 2, 4, 3, 6, 7, 8 and 9 each build a
 * different class, and only codes 3, 6 and 7 receive the hardware flag.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

public class PlayerFactory {
	
	public static AbsMediaPlayer createPlayer(SurfaceView surfaceView, Context context, int decoder, boolean hardware) {
		AbsMediaPlayer player = null;
		 switch (decoder) {
		 case 2:
		 	 player = new NativeMediaPlayer(surfaceView, context);
		 	 break;
		 case 4:
		 	 player = new IjkPlayer(surfaceView, context);
		 	 break;
		 case 3:
			 player = new TcpDirectMediaPlayer(surfaceView, context, hardware);
			 break;
		 case 6:
			 player = new TcpAndMediaPlayer(surfaceView, context, hardware);
			 break;
		 case 7:
		 	 player = new TcpAndIjkPlayer(surfaceView, context, hardware);
		 	 break;
		 case 8:
		 	 player = new RtspSwitchPlayer(surfaceView, context);
		 	 break;
		 case 9:
		 	 player = new RtspDecodePlayer(surfaceView, context);
		 	 break;

		 // Any other code returns null, so callers must check the result.
		 default:
			 break;
		 }
		 return player;
	}
	
}
