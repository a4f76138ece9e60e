package com.bririrex.app.sdk.bz.paiyouq.dao;

/**
 * 社区分享服务接口
 */
public class PaiyouqShareNao extends PaiyouqBaseNao {
}
