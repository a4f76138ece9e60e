/*
 * Exposes group settings as public fields: group id and name, a nickname, the owner id, an int
 * owner flag and a list of PkMemberInfo entries.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class PkSettingResponse extends BaseResponse {

    public String groupId;
    public String groupName;
    public String nickName;                     // 昵称
    public String ownerId;                      // 群主Id
    public int isGroupOwner;
    public List<PkMemberInfo> list;

}
