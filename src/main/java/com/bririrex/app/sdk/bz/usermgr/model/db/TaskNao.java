/*
 * Calls the server's task endpoints to report a finished task by its numeric code, fetch the task
 * rule list and fetch the current user's task progress. Each call sets a JSON content type and the
 * session cookie and logs the exchange. HTTP 200 maps to 0, other statuses to -3 after
 * ServerUtils.checkError, and exceptions to -1. The two queries return these codes in a Holder
 * whose data is null on failure.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskProgress;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 
 * 任务服务接口
 */
public class TaskNao extends BaseService {
	private final static String TAG = "TaskNao";


	/**
	 * 完任务
	 */
	public int completeTask(int code) {
		int rst = -1;
		// A fresh Random per call draws a prefix from 10 to 99, so it always has two digits. The
		// same prefix is placed on both sides of the current time in milliseconds: with prefix 37
		// and a clock of 12345 the string is 371234537.
		Random ran = new Random();
		int prefix = ran.nextInt(90) + 10;
		String ssv = prefix + "" + System.currentTimeMillis() + prefix;
		String url = ApiUrls.gradeTaskFinishUrl;
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject params = new JSONObject();
			// The task code goes out unchanged next to that string, which is sent under the key
			// encrypt.
			params.put("code", code);
			params.put("encrypt", ssv);
			request.send(params.toString());
			int rsp = request.code();;
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, params.toString(), rsp, rbody));

			if (rsp == HttpURLConnection.HTTP_OK) {
				rst = 0;
			} else {
			    ServerUtils.checkError(rbody);
			    rst = -3;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
			rst = -1;
		}
		return rst;
	}

	/**
	 * 请求所有任务
	 */
	public Holder<List<AddRule>> queryAllTaskRule() {
		List<AddRule> rst = null;
		// The URL template is filled with the literal 1.
		String url = String.format(ApiUrls.gradeRulesByIdUrl, "1");
		HttpRequest2 request = HttpRequest2.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			int rsp = request.code();;
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rsp,
					rbody));

			if (rsp == HttpURLConnection.HTTP_OK) {
				List<AddRule> hidBandList = JsonUtils.toObjectList(omapper, rbody, ArrayList.class,
						AddRule.class);
				rst = hidBandList;
				return new Holder<List<AddRule>>(rst, 0);
			} else {
			    ServerUtils.checkError(rbody);
			    // Failure paths return null data, unlike GradeNao, which returns an empty list.
			    return new Holder<List<AddRule>>(rst, -3);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
			return new Holder<List<AddRule>>(rst, -1);
		}
	}
	

	/**
	 * 查询用户任务进度
	 */
	public Holder<TaskInfo> queryAllUserTask() {
		TaskInfo rst = null;
		String url = ApiUrls.gradeTaskListUrl;
		HttpRequest2 request = HttpRequest2.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
		    int rsp = request.code();;
			String rbody = request.body();
			// Logged with an empty parameter field, since this GET sends no body.
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, "", rsp, rbody));

			if (rsp == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = new JSONObject(rbody);
                TaskInfo taskInfo = new TaskInfo();
                // rst is set before the fields are filled. If a later parse throws, the catch
                // returns this partly filled TaskInfo with code -1 instead of null.
                rst = taskInfo;
                // optInt leaves a missing or non-numeric field at 0.
                taskInfo.id = jsonObject.optInt("id");
                taskInfo.loginDays = jsonObject.optInt("loginDays");
                taskInfo.userId = jsonObject.optInt("userId");
                taskInfo.gold = jsonObject.optInt("gold");
                // The task and uniqueTask values are read as strings and parsed again as arrays of
                // TaskProgress.
                taskInfo.normalTasks = JsonUtils.toObjectList(omapper, jsonObject.optString("task"), ArrayList.class, TaskProgress.class);
                taskInfo.uniqueTask = JsonUtils.toObjectList(omapper, jsonObject.optString("uniqueTask"), ArrayList.class, TaskProgress.class);
				return new Holder<TaskInfo>(rst, 0);
			} else {
			    ServerUtils.checkError(rbody);
			    return new Holder<TaskInfo>(rst, -3);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
			return new Holder<TaskInfo>(rst, -1);
		}
	}

	
}
