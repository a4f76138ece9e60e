// Stand-in for the vivo push SDK (not served): receives the result of a push switch request (0 = success).
package com.vivo.push;

public interface IPushActionListener {
	void onStateChanged(int state);
}
