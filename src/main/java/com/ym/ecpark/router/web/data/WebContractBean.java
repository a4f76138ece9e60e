/*
 * Tags a contract with its reply style: 1 routes to the adapter, 2 to the validator.
 */
package com.ym.ecpark.router.web.data;

public class WebContractBean {
    public int callbackType;
    public WebContractBean(int callbackType) {
        this.callbackType = callbackType;
    }
}
