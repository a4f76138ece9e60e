package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * 上报包中的固定环境信息（"A2"）。
 */
public class YmEnvironmentFixedBean implements Serializable {
}
