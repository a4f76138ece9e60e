/*
 * Auxiliary settings for an ad request: source name and tag, a status code, a request type,
 * headers, and track and block url sets. The collection getters create an empty collection on
 * first access and keep it, so callers can add entries to the returned object directly.
 */
package com.ak.torch.base.model;

import java.util.HashMap;
import java.util.HashSet;

public final class AdRequestConfig {
    private String sourceName;//适配器

    private String sourceTag;//适配器标识

    /**
     * Stays Integer.MIN_VALUE until setStatusCode is called.
     */
    private int statusCode = Integer.MIN_VALUE;//请求自身状态码

    private int requestType = 2;//请求类型

    private HashMap headerMap;//广告请求附属信息Header

    private HashSet trackSet;//跟踪地址

    /**
     * Generated once per instance at construction; no setter exists to change it.
     */
    private String uuid = com.ak.base.utils.CommonUtils.createUuid();//请求id

    private HashSet blockSet;//拦截地址

    public AdRequestConfig() {
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public HashMap getHeaderMap() {
        if (headerMap == null)
            headerMap = new HashMap();
        return headerMap;
    }

    public void setHeaderMap(HashMap headerMap) {
        this.headerMap = headerMap;
    }

    public HashSet getTrackSet() {
        if (trackSet == null) {
            trackSet = new HashSet();
        }
        return trackSet;
    }

    public void setTrackSet(HashSet trackSet) {
        this.trackSet = trackSet;
    }

    public HashSet getBlockSet() {
        if (blockSet == null) {
            blockSet = new HashSet();
        }
        return blockSet;
    }

    public void setBlockSet(HashSet blockSet) {
        this.blockSet = blockSet;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUuid() {
        return uuid;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Changes the type from its default of 2 to 1; no method sets it back to 2.
     */
    public void markRequestType() {
        this.requestType = 1;
    }
}
