// Stand-in for the Huawei HMS push SDK (not served): an HMS call failure; the stand-in's calls do not fail.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
