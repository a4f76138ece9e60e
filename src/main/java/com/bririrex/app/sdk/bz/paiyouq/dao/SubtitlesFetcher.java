/*
 * Fetches one page of image subtitles from the server: fetchSubtitles posts page_num and page_size
 * as JSON with the session cookie, logs the exchange, and maps a 200 response body to an
 * ImgSubtitles list.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubtitlesFetcher extends BaseService {
	public List<ImgSubtitles> fetchSubtitles(int index, int count) {
		String url = ApiUrls.subtitlesListUrl;
		HttpRequest2 httpRequest2 = HttpRequest2.post(url);
		httpRequest2.contentType("application/json");
		httpRequest2.header("Cookie", getCookie());
		try {
			JSONObject param = new JSONObject();
			param.put("page_num", index);
			param.put("page_size", count);
			httpRequest2.send(param.toString());
			int rspCode = httpRequest2.code();
			String rsp = httpRequest2.body();
			VLog.v("SubtitlesNao",
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param.toString(), rspCode, rsp));
			if (rspCode == 200) {
				return JsonUtils.toObjectList(omapper, rsp, ArrayList.class, ImgSubtitles.class);
			}
			// Non-200 responses pass through ServerUtils.checkError and then return null; any
			// exception from building, sending or parsing is logged and also yields null, so
			// callers must handle null.
			ServerUtils.checkError(rsp);
			return null;
		} catch (Exception e) {
			VLog.e("SubtitlesNao", e);
			return null;
		}
	}
}
