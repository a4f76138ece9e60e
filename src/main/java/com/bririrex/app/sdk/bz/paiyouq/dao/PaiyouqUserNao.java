package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区用户服务接口
 */
public class PaiyouqUserNao extends PaiyouqBaseNao {
}
