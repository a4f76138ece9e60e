/*
 * Adds nothing to BaseService but a private tag constant.
 */
package com.bririrex.app.sdk.bz.trackRank.service;

import com.bririrex.app.sdk.bz.usermgr.service.BaseService;

public class TrackRankConfig extends BaseService {

	private static final String tag = "a";
}
