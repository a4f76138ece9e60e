/*
 * Gives service classes a shared Jackson ObjectMapper from JsonUtils and the account service's
 * current session cookie for their requests.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.JsonUtils;

public abstract class BaseService
{
    public ObjectMapper omapper;

    public BaseService() {
        omapper = JsonUtils.getObjectMapper();
    }

    public String getCookie() {
        return SdkManager.getInstance().accountService.cookie;
    }
}
