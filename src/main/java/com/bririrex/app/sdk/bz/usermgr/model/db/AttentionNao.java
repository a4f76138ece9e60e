/*
 * Wraps the server's follow ("attention") endpoints. Each call builds a request with a JSON
 * content type and the session cookie from getCookie(), sends a JSON body, logs the exchange and
 * maps the outcome to a result code. The code is 0 for HTTP 200, -3 for any other status after the
 * body goes to ServerUtils.checkError, and -1 when an exception is thrown. Query methods wrap the
 * parsed data and that code in a Holder, with null data on failure. Nothing is kept between calls,
 * and only a successful add records a community attention statistic.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 关注服务
 */
public class AttentionNao extends BaseService {
	private final static String TAG = "AttentionNao";

	//关注上报
	private void statisticsAttention(){
	    // Builds a count event of the COMMUNITY_ATTENTION kind and hands it to the SDK-wide
	    // statistic service. It is called only from doAttentionAdd after an HTTP 200, so failed
	    // adds and cancels are not counted.
	    StatisticCountInfo countInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_ATTENTION);
	    SdkManager.getInstance().statisticService.record(countInfo);
	}
	
	
	/**
	 * 添加关注
	 * @param followId:被关注人里的.id
	 * @param attentionId: 关注人的	.ID
	 */
	public int doAttentionAdd(long followId,long attentionId) {
		// Every method here uses the same result codes: 0 on HTTP 200, -3 on any other status and
		// -1 on an exception. Each path reassigns rst, so this initial -1 is never what the method
		// returns on its own.
		int rst = -1;
		String url = ApiUrls.attentionAddUrl;
		// Uses HttpRequest2.get while still sending a JSON body below. The cancel call does the
		// same, while the query calls use post.
		HttpRequest2 request = HttpRequest2.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject params = new JSONObject();
			// Keys are sent exactly as written: the followed user's id under atentionId and the
			// follower's id under byAttentionId, the same pair of keys queryAttentionInfo sends.
			params.put("atentionId", followId);
			params.put("byAttentionId", attentionId);
			request.send(params.toString());
			// code() yields the HTTP status and body() the response text. Both are logged verbatim
			// with the request parameters at verbose level.
			int rsp = request.code();;
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, params.toString(), rsp, rbody));

			// 正常
			if (rsp == HttpURLConnection.HTTP_OK) {
			    // The statistic is recorded before rst is set. If recording throws, the catch
			    // turns the result into -1 even though the server answered 200.
			    statisticsAttention();
				rst = 0;
			}else {
			    // The error body is handed to ServerUtils.checkError before -3 is set. If that
			    // call throws, the catch below replaces the result with -1.
			    ServerUtils.checkError(rbody);
                rst = -3;
            }
		} catch (Exception e) {
			// Any exception from building, sending or reading the request ends here and yields -1.
			VLog.e(TAG, e);
			rst = -1;
		}
		return rst;
	}
	
	/**
	 * 取消关注
	 * @param followId： 被关注人里的.id
	 * @param attentionId:  关注人的	.ID
	 */
	public int doAttentionCancel(long followId,long attentionId) {
		// Same request and result-code scheme as doAttentionAdd, but a successful cancel records
		// no statistic.
		int rst = -1;
		String url = ApiUrls.attentionCancelUrl;
		HttpRequest2 request = HttpRequest2.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject params = new JSONObject();
			params.put("atentionId", followId);
			params.put("byAttentionId",attentionId);
			request.send(params.toString());
			int rsp = request.code();;
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
					url, params.toString(), rsp, rbody));

			// 正常
			if (rsp == HttpURLConnection.HTTP_OK) {
				rst = 0;
			}else {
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
	 * 查询粉丝列表
	 * @param userId
	 */
	public Holder<List<Attention>> queryAttentionFans(long userId) {
        // Posts only the userId and returns the fan list for it. The list is deserialized by
        // JsonUtils into an ArrayList of Attention using the inherited omapper.
        int rst = -1;
        String url = ApiUrls.attentionFansUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                // The whole response body is parsed as a JSON array of Attention records. A parse
                // failure lands in the catch and yields -1 with null data.
                List<Attention> attentions = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
                rst = 0;
                return new Holder<List<Attention>>(attentions,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        // Reached on a non-200 status or an exception. The data slot is null and only the code
        // tells the two cases apart.
        return new Holder<List<Attention>>(null,rst);
	}
	
	   /**
     * 查询粉丝列表
     * @param userId
     * @param pageNum
     * @param pageSize
     */
    public Holder<List<Attention>> queryAttentionFans(long userId,int pageNum,int pageSize) {
        // Paged variant of the fan query with the same endpoint and parsing. page_num and
        // page_size are added to the body exactly as passed, with no range checks here.
        int rst = -1;
        String url = ApiUrls.attentionFansUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            params.put("page_num",pageNum);
            params.put("page_size",pageSize);
            
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                List<Attention> attentions = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
                rst = 0;
                return new Holder<List<Attention>>(attentions,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<List<Attention>>(null,rst);
    }
	
	
	/**
	 * 查询关注列表
	 * @param attentionId
	 */
	public Holder<List<Attention>> queryAttentionFollow(long attentionId) {
        // Follow-list query. The id is sent under the key userId, the same key the fan query uses;
        // only the endpoint differs.
        int rst = -1;
        String url = ApiUrls.attentionFollowUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", attentionId);
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                List<Attention> attentions = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
                rst = 0;
                return new Holder<List<Attention>>(attentions,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<List<Attention>>(null,rst);
	}
	
	
	/**
     * 查询关注列表
     * @param attentionId:被关注人ID
     * @param pageNum
     * @param pageSize
     */
    public Holder<List<Attention>> queryAttentionFollow(long attentionId,int pageNum,int pageSize) {
        // Paged follow-list query, adding page_num and page_size to the body as given.
        int rst = -1;
        String url = ApiUrls.attentionFollowUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", attentionId);
            params.put("page_num",pageNum);
            params.put("page_size",pageSize);
            
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                List<Attention> attentions = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
                rst = 0;
                return new Holder<List<Attention>>(attentions,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<List<Attention>>(null,rst);
    }
	
	/**
	 * 关注信息
	 * @param atentionId:被关注人ID
	 * @param byAttentionId:关注人ID
	 */
    public Holder<Attention> queryAttentionInfo(long atentionId, long byAttentionId) {
        // Looks up the follow relation between the two ids, sending them under the same keys
        // doAttentionAdd uses.
        int rst = -1;
        String url = ApiUrls.attentionAlreadyUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("atentionId", atentionId);
            params.put("byAttentionId",byAttentionId);
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                // The response is parsed as a list and only its first element is kept. An empty
                // list gives null data with code 0, so a 0 code alone does not mean a record was
                // found.
                List<Attention> attentions = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
                Attention att = null;
                if(attentions.size()>0){
                    att = attentions.get(0);
                }
                rst = 0;
                return new Holder<Attention>(att,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<Attention>(null,rst);
    }
	   
	 /**
     * 查询关注数 和粉丝数
     * @param attentionId:被关注人ID
     */
    public Holder<int[]> queryAttentionNums(long attentionId) {
        // Returns a two-element count array for the id, which is sent under the key userId.
        int rst = -1;
        String url = ApiUrls.attentionCountUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", attentionId);
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                // Index 0 holds the fans count and index 1 the attention count. optInt gives 0 for
                // a missing or non-numeric key, so a reply of {"fans":5} yields [5, 0].
                int[] rst1 = new int[2];
                JSONObject jsonObj=new JSONObject(rbody);
                rst1[0] = jsonObj.optInt("fans");
                rst1[1] = jsonObj.optInt("attention");
                VLog.v(TAG, "rst[0]="+rst1[0]+",rst[1]="+rst1[1]);
                rst = 0;
                return new Holder<int[]>(rst1,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<int[]>(null,rst);
    }
	
	  /**
     * 查询推荐用户
     * @param userId:用户ID
     */
    public Holder<List<User>> queryAttentionRecommendList(long userId) {
        // Fetches recommended users for userId, parsed as User objects rather than Attention
        // records.
        int rst = -1;
        String url = ApiUrls.attentionReferrerUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            request.send(params.toString());
            int rsp = request.code();;
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, params.toString(), rsp, rbody));

            // 正常
            if (rsp == HttpURLConnection.HTTP_OK) {
                List<User> users = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, User.class);
                // rst still holds its initial -1 here, so the increment makes it 0, the same
                // success code the other methods return.
                rst++;
                return new Holder<List<User>>(users,rst);
            }else {
                ServerUtils.checkError(rbody);
                rst = -3;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }
        return new Holder<List<User>>(null,rst);
    }
	   
}
