/*
 * Read-only holder of an article string that no code here assigns.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ChangePwdStatementResponse extends BaseResponse {

	private String article;

	public String getArticle() {
		return article;
	}
}
