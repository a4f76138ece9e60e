/*
 * An empty BaseService subclass that adds only a private tag constant.
 */
package com.bririrex.app.sdk.bz.resmgr.account;

import com.bririrex.app.sdk.bz.usermgr.service.BaseService;

public class ResourceAccount extends BaseService {

    private final static String TAG = "a";

}
