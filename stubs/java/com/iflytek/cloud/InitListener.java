// Stand-in for the iFlytek speech SDK (not served): receives the engine start-up code (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
