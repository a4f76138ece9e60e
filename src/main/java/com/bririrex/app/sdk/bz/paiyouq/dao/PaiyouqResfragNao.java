package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区动态服务接口
 */
public class PaiyouqResfragNao extends PaiyouqBaseNao {
}
