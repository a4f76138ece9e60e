package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.service.BaseService;

/**
 * 用户积分服务接口
 */
public class UserPointNao extends BaseService {
}
