/*
 * Serializable bag of extra values. A non-null object must itself be Serializable for Java
 * serialization to succeed.
 */
package com.ym.ecpark.router.web.data;

import java.io.Serializable;

public class WebExtends implements Serializable {
    public String action;
    public String name;
    public int extends1;
    public int extends2;
    public String sExtends;
    public Object object; /***宿主扩展数据对象**/
}
