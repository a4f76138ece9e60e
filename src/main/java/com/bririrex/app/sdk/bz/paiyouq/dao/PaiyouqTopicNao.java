package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区话题服务接口
 */
public class PaiyouqTopicNao extends PaiyouqBaseNao {
}
