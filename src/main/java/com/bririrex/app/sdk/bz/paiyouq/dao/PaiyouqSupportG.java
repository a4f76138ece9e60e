/*
 * Declares PaiyouqSupportG as an empty subclass of BaseService with no members.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.service.BaseService;

public class PaiyouqSupportG extends BaseService {

}
