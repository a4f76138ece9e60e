package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区关注服务接口
 */
public class PaiyouqFollowNao extends PaiyouqBaseNao {
}
