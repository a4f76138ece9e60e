package com.bririrex.app.sdk.model;

/**
 * Starts with faultNo 0 and an empty dataStr. parseRstStr here returns this unchanged.
 */
public class Result {
  public Object cusObj;
  public Device device;
  public int faultNo = 0;
  public String dataStr = "";

  public Result parseRstStr(String str)
  {
    return this;
  }

  public String toString() {
    return "faultNo:" + this.faultNo + ",data:" + this.dataStr;
  }
}
