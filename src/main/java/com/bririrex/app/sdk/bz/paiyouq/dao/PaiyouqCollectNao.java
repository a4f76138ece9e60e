package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区收藏服务接口
 */
public class PaiyouqCollectNao extends PaiyouqBaseNao {
}
