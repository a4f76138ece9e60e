/*
 * Builds a three-level address tree from the "list" array of a response body. Parents are read
 * field by field, their children are converted with JsonUtil, and every level exposes its value as
 * picker text through AddressObject.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表等基础数据的返回列表
 */

public class AddressListResponse extends BaseResponse {

    public List<AddressParent> addressList;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);

        JSONObject jsonObject = new JSONObject(result);
        // A body without "list" yields "" here, and the JSONArray constructor throws on that, so
        // the exception leaves this method.
        JSONArray array = new JSONArray(jsonObject.optString("list"));
        int len = array.length();
        // Replaces any earlier list, so calling this twice keeps only the second body's entries.
        addressList = new ArrayList<>();
        JSONObject aObj;
        AddressParent aParent;
        for (int i = 0; i < len; i++) {
            aObj = array.optJSONObject(i);
            // Entries that are not objects are skipped; for [{"aid":"1"},5] only one parent is
            // added.
            if (aObj == null)
                continue;
            aParent = new AddressParent();
            aParent.aid = aObj.optString("aid");
            // optString returns the children array as JSON text, which JsonUtil turns into
            // AddressChild items carrying their own nested children.
            aParent.children = JsonUtil.fromJson(aObj.optString("children"), new TypeToken<List<AddressChild>>(){}.getType());
            aParent.parentId = aObj.optString("parentId");
            aParent.value = aObj.optString("value");
            addressList.add(aParent);
        }

    }

    public static class AddressParent extends AddressObject {
        public List<AddressChild> children;
    }

    public static class AddressChild extends AddressObject{
        public List<AddressObject> children;
    }

    public static class AddressObject implements IPickerViewData{

        public AddressObject() {
        }

        public AddressObject(String aid, String value, String parentId) {
            this.aid = aid;
            this.value = value;
            this.parentId = parentId;
        }

        public String aid;
        public String value;
        public String parentId;


        @Override
        public String getPickerViewText() {
            return value;
        }
    }
}
