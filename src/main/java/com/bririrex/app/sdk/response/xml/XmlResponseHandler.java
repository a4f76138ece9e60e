/*
 * Parses an HTTP body into a DOM Document held in an XmlResponse. The constructor builds one
 * DocumentBuilder with entity expansion and external entities turned off, and every parse call
 * reuses it. faultNo is 4114 for a non-200 status and 4116 when XML parsing fails.
 */
package com.bririrex.app.sdk.response.xml;

import android.text.TextUtils;

import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.XmlResponse;
import com.bririrex.app.sdk.transport.response.ResponseHandler;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XmlResponseHandler implements ResponseHandler{
    private static final String TAG = "NVTRawRspHandler";
    private DocumentBuilder documentBuilder;
    
    public XmlResponseHandler() {
        // 得到DocumentBuilderFactory对象
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        dbf.setExpandEntityReferences(false);
        // If the parser does not support these features the exception is ignored, and only
        // setExpandEntityReferences(false) applies.
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持这些特性时忽略
        }
        // 得到DocumentBuilder对象
        try {
            // If creation fails, documentBuilder stays null. Each later parse of a non-empty body
            // then throws inside the try and is reported as 4116.
            documentBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Result parse(String dataStr, int resp) {
        Result rawResult = new XmlResponse();
        // 4114: http响应码异常
        rawResult.faultNo =  (resp != 200) ? 4114 : 0;
        
        if (resp != 200)
            VLog.e(TAG, "http getResponseCode():" + resp);
        
        rawResult.dataStr = dataStr;
        // An empty body skips parsing, so the document is not set and faultNo reflects only the
        // status code.
        if (!TextUtils.isEmpty(rawResult.dataStr)) {
            ByteArrayInputStream  inputStream = null;
            // 解析xml输入流，得到Document对象
            try {
                // The body is re-encoded as UTF-8 bytes, because the parser reads a byte stream
                // rather than the string.
                inputStream = new ByteArrayInputStream(rawResult.dataStr.getBytes("utf8"));
                ((XmlResponse)rawResult).document = documentBuilder.parse(inputStream);
            } catch (Exception e) {
                // 4116: xml解析异常
                rawResult.faultNo = 4116;
                VLog.e(TAG, e);
            }finally{
                IoUtils.closeSilently(inputStream);
            }
        }
        return rawResult;
    }

}
