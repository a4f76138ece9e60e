package com.ym.ecpark.router.local;

import com.ym.ecpark.router.lite.IntentWrapper;
import com.ym.ecpark.router.lite.PathName;

public interface GlobalIntent {

    @PathName("czh://main")
    IntentWrapper main();

    @PathName("czh://account_login")
    IntentWrapper login();

    @PathName("czh://obd_bind")
    IntentWrapper bindObd();
}
