package com.bririrex.app.sdk.model;

import org.w3c.dom.Document;

/**
 * xml格式的应答
 */
public class XmlResponse extends Result {
    public Document document;
}
