/*
 * Turns a JSON array of question/answer records into two index-aligned lists of maps: one holds
 * the question part and the other the answer part of each element. setResponseResult builds both
 * lists, and size, getQuestList and getAnswerList read them afterwards. The public key constants
 * are used both as the JSON field names read and as the map keys written, so code reading the
 * lists looks values up with the same constants.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MaintainQuestResponse extends BaseResponse{

	private ArrayList<HashMap<String, Object>> questList;
	private ArrayList<HashMap<String, Object>> answerList;
	
	private boolean code;
	private String message;
	
	public static String QUESTION_ID = "questionId";
	public static String USER_ID = "userId";
	public static String CONTENT = "content";
	public static String CREATE_TIME = "createTime";
	public static String REPLAY_STATUS = "replyStatus";
	public static String USER_NAME = "username";
	public static String REPLY_TIME = "replyTime";
	public static String ANSWER_ID = "answerId";
	public static String READ_STATUS = "readStatus";
	public static String ACCOUNT = "account";
	public static String IMG_URL = "imgUrl";
	public static String REUQEST_ID = "requestId";
	
	/**
	 * Relies on setResponseResult having built questList from a non-empty array; until then
	 * questList is null.
	 */
	public int size(){
		return questList.size();
	}
	
	public ArrayList<HashMap<String, Object>> getQuestList(){
		return questList;
	}
	
	public ArrayList<HashMap<String, Object>> getAnswerList() {
		return answerList;
	}

	/**
	 * Both lists are created only when the array has at least one element, so an empty string or
	 * "[]" leaves them at their earlier value, which is null on a new object. Every exception is
	 * printed and swallowed, so an error partway through leaves the lists holding only the
	 * elements handled before it.
	 */
	@SuppressWarnings("all")
	@Override
	public void setResponseResult(String resultStr) throws Exception {
		try{
			if(StringUtils.isNotEmpty(resultStr)){
				JSONArray jsonArray = NBSJSONArrayInstrumentation.init(resultStr);
				if(jsonArray.length()>0){
					questList = new ArrayList<HashMap<String, Object>>();
					answerList = new ArrayList<HashMap<String, Object>>();
					for(int i = 0;i<jsonArray.length();i++){
						JSONObject obj = jsonArray.optJSONObject(i);
						// Elements that are not JSON objects are skipped in both lists, which
						// keeps index i of questList and answerList tied to the same source
						// element.
						if(obj != null){
							 HashMap<String, Object> map = new HashMap<String, Object>();
							 HashMap<String, Object> map1 = new HashMap<String, Object>();
							 
							 // getJSONObject throws when "question" is absent or not an object,
							 // which ends the whole parse through the outer catch.
							 JSONObject questObj = obj.getJSONObject("question");
							 if(questObj != null){
								 map.put(CONTENT, questObj.optString(CONTENT));
								 map.put(CREATE_TIME, questObj.optString(CREATE_TIME));
								 map.put(REPLAY_STATUS, questObj.optString(REPLAY_STATUS));
								 map.put(USER_NAME, questObj.optString(USER_NAME));
								 map.put(REPLY_TIME, questObj.optString(REPLY_TIME));
								 map.put(QUESTION_ID, questObj.optString(QUESTION_ID));
								 map.put(USER_ID, questObj.optString(USER_ID));
							 }
							 
							 // Without an answer, an empty map is still added to answerList so the
							 // two lists stay aligned. Answer values keep their JSON types through
							 // get, and a missing answer key throws and ends the parse. Question
							 // values are always strings from optString, with "" for missing keys.
							 JSONObject answerObj = obj.optJSONObject("answer");
							 if(answerObj != null){
								 map1.put(CONTENT, answerObj.get(CONTENT));
								 map1.put(CREATE_TIME, answerObj.get(CREATE_TIME));
								 map1.put(READ_STATUS, answerObj.get(READ_STATUS));
								 map1.put(ACCOUNT, answerObj.get(ACCOUNT));
								 map1.put(ANSWER_ID, answerObj.get(ANSWER_ID));
								 map1.put(REUQEST_ID, answerObj.get(REUQEST_ID));
							 }
							 
							 questList.add(map);
							 answerList.add(map1);
						}
					}
				}
				
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setResponseCode(boolean code) throws Exception {
		this.code = code;
	}

	@Override
	public void setResponseMessage(String mes) throws Exception {

		this.message = mes;
	}

	
}
