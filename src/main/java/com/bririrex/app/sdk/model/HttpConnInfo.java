/*
 * Adds HTTP settings to a host and port: a base path and a scheme, defaulting to plain http.
 */
package com.bririrex.app.sdk.model;

import com.bririrex.app.sdk.transport.config.CommandConfig;

public class HttpConnInfo extends ConnInfo {

    public String basePath = CommandConfig.DEFAULT_BASE_PATH;
    public String scheme = "http";

    public HttpConnInfo() {
    }
}
