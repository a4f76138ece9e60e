/*
 * Holds one row of per-user extension data used for driving evaluations: its own key, the owning
 * user's key, experience, record, medal and mileage totals, two timestamps kept as strings, and
 * five int flags that the field comments define as 0 or 1. An instance is filled either by the
 * all-argument constructor or by the no-argument constructor followed by setters, and is read back
 * through the matching getters. No method validates or derives anything, so each getter returns
 * exactly the value last stored.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 用户信息的扩展表，目前用来记录驾驶车评使用
 */
public class UserExtendAttr implements Serializable {
  /**
   * Key of this attribute row itself, distinct from userId; a fresh instance holds 0 here until a
   * setter or the full constructor assigns it.
   */
  private long attributeId;
  /**
   * 用户编号
   */
  private long userId;
  /**
   * 用户的车评经验值
   */
  private int evaluationExperience;
  /**
   * 创建时间
   */
  private String createTime;
  /**
   * 更新时间
   */
  private String updateTime;
  /**
   * 车评总记录
   */
  private int evaluationTotalRecord;
  /**
   * 车评总勋章数
   */
  private int evaluationTotalMedal;
  /**
   * 车评总里程数
   */
  private int totalDriveMilege;
  /**
   * 是否有新的车评记录(0: 没有，1：有)
   */
  private int hasNewRecord;
  /**
   * 是否获得新的勋章(0: 没有，1：有)
   */
  private int hasNewMedal;
  /**
   * 是否已经更新车的里程数(0: 没有，1：是)
   */
  private int hasUpdateMileage;
  /**
   * 是否录入行车本密码(0: 没有，1：是)
   */
  private int hasLogbookPassword;
  /**
   * 是否录入找车密码（0 : 没有，1： 是）
   */
  private int hasFindcarPassword;
  
  /**
   * Fixed serialization version, compared by Java serialization when an object is read back, so
   * changing it makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 1317598707518036414L;
  
  /**
   * Leaves every numeric field at 0 and both timestamps null, so each flag starts in its "no"
   * state until a setter runs.
   */
  public UserExtendAttr() {
    
  }
  
  /**
   * Assigns all thirteen fields in declaration order; because so many adjacent parameters are
   * plain ints, passing hasNewMedal where hasNewRecord belongs still compiles, so argument order
   * must be checked against this list.
   */
  public UserExtendAttr(long attributeId, long userId, int evaluationExperience,
      String createTime, String updateTime, int evaluationTotalRecord,
      int evaluationTotalMedal, int totalDriveMilege, int hasNewRecord,
      int hasNewMedal, int hasUpdateMileage, int hasLogbookPassword,
      int hasFindcarPassword) {
    super();
    this.attributeId = attributeId;
    this.userId = userId;
    this.evaluationExperience = evaluationExperience;
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.evaluationTotalRecord = evaluationTotalRecord;
    this.evaluationTotalMedal = evaluationTotalMedal;
    this.totalDriveMilege = totalDriveMilege;
    this.hasNewRecord = hasNewRecord;
    this.hasNewMedal = hasNewMedal;
    this.hasUpdateMileage = hasUpdateMileage;
    this.hasLogbookPassword = hasLogbookPassword;
    this.hasFindcarPassword = hasFindcarPassword;
  }

  public long getAttributeId() {
    return attributeId;
  }

  public void setAttributeId(long attributeId) {
    this.attributeId = attributeId;
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public int getEvaluationExperience() {
    return evaluationExperience;
  }

  public void setEvaluationExperience(int evaluationExperience) {
    this.evaluationExperience = evaluationExperience;
  }

  /**
   * Both timestamps are plain strings; nothing here parses or checks their format, so writers and
   * readers must agree on one.
   */
  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }


  public int getEvaluationTotalRecord() {
    return evaluationTotalRecord;
  }

  public void setEvaluationTotalRecord(int evaluationTotalRecord) {
    this.evaluationTotalRecord = evaluationTotalRecord;
  }

  public int getEvaluationTotalMedal() {
    return evaluationTotalMedal;
  }

  public void setEvaluationTotalMedal(int evaluationTotalMedal) {
    this.evaluationTotalMedal = evaluationTotalMedal;
  }

  /**
   * Mileage is an int total; no unit or range is enforced here.
   */
  public int getTotalDriveMilege() {
    return totalDriveMilege;
  }

  public void setTotalDriveMilege(int totalDriveMilege) {
    this.totalDriveMilege = totalDriveMilege;
  }

  public int getHasNewRecord() {
    return hasNewRecord;
  }

  /**
   * Like every flag setter, this stores any int as given; nothing restricts it to 0 or 1.
   */
  public void setHasNewRecord(int hasNewRecord) {
    this.hasNewRecord = hasNewRecord;
  }

  public int getHasNewMedal() {
    return hasNewMedal;
  }

  public void setHasNewMedal(int hasNewMedal) {
    this.hasNewMedal = hasNewMedal;
  }

  
  public int getHasUpdateMileage() {
    return hasUpdateMileage;
  }

  public void setHasUpdateMileage(int hasUpdateMileage) {
    this.hasUpdateMileage = hasUpdateMileage;
  }
  
  public int getHasLogbookPassword() {
    return hasLogbookPassword;
  }

  public void setHasLogbookPassword(int hasLogbookPassword) {
    this.hasLogbookPassword = hasLogbookPassword;
  }

  public int getHasFindcarPassword() {
    return hasFindcarPassword;
  }

  public void setHasFindcarPassword(int hasFindcarPassword) {
    this.hasFindcarPassword = hasFindcarPassword;
  }
  
}
