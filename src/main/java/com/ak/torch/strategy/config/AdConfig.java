/*
 * Parses the config JSON into AppKeyEntry objects from "appkeys" and into a map from ad space key
 * to an AdItem list, taken from the first object of "adspaces". A null JSON leaves both fields
 * null. A missing or empty appkeys array, or a missing adspaces entry, makes the constructor throw
 * JSONException. Each space's ads are filtered by device manufacturer and by DislikeFilter, then
 * stamped with the space's adcount and key.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.Logger2;
import com.ak.base.utils.DeviceUtils;
import com.ak.torch.core.dislike.DislikeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {

    private JSONObject mJson;

    private List mAppKeyList;

    private HashMap mAdSpaceConfigs;

    public AdConfig(JSONObject json) throws JSONException {
        this.mJson = json;
        if (json != null) {
            this.mAppKeyList = parseAppKeys();
            this.mAdSpaceConfigs = parseAdSpaces();
        }
    }

    private List parseAppKeys() throws JSONException {
        JSONArray optJSONArray = this.mJson.optJSONArray("appkeys");
        ArrayList<AppKeyEntry> appKeyEntries = new ArrayList<AppKeyEntry>();
        // A present but empty array is treated the same as a missing one.
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            throw new JSONException("配置文件，appkeys缺失");
        }

        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject jSONObject = optJSONArray.optJSONObject(i);
            // Entries that are not objects, or that are empty objects, are skipped.
            if (jSONObject != null && jSONObject.keys().hasNext()) {
                appKeyEntries.add(new AppKeyEntry(jSONObject));
            }
        }

        return appKeyEntries;
    }

    private HashMap parseAdSpaces() throws JSONException {
        JSONArray optJSONArray = this.mJson.optJSONArray("adspaces");
        // JSONArray.isNull is also true for an empty array, because index 0 is out of range there;
        // only element 0 is ever read.
        if (optJSONArray == null || optJSONArray.isNull(0)) {
            throw new JSONException("配置文件，adspaces缺失");
        }
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = optJSONArray.optJSONObject(0);
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                hashMap.put(key, parseAdList(key, jSONObject.optJSONObject(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    private static List parseAdList(String str, JSONObject jSONObject) throws JSONException {
        if (jSONObject == null || !jSONObject.keys().hasNext()) {
            throw new JSONException("配置文件聚合广告位缺失");
        }
        // Without "adcount", every ad in this space gets -1.
        int adCount = jSONObject.optInt("adcount", -1);
        JSONArray optJSONArray = jSONObject.optJSONArray("list");
        if (optJSONArray == null) {
            throw new JSONException("配置文件聚合广告位缺失");
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < optJSONArray.length(); i++) {
            // An entry whose AdItem construction throws JSONException is dropped silently, and the
            // loop moves on to the next entry.
            try {
                AdItem adItem = new AdItem(optJSONArray.optJSONObject(i));
                int platformId = adItem.getPlatformId();
                String manufacturer = DeviceUtils.getManufacturer();
                // Vendor platforms are only offered on devices of that vendor.
                boolean supported = true;
                // Platform ids 4, 5, 7 and 10 are kept only when the manufacturer matches,
                // ignoring case; for example, id 10 passes on a HONOR device and is dropped on a
                // xiaomi one, while any other id passes this step.
                switch (platformId) {
                    case 4:
                        if (manufacturer.equalsIgnoreCase("OPPO")) {
                            break;
                        } else {
                            Logger2.debug("filter OPPO:" + manufacturer);
                            supported = false;
                            break;
                        }
                    case 5:
                        if (manufacturer.equalsIgnoreCase("xiaomi")) {
                            break;
                        } else {
                            Logger2.debug("filter xiaomi:" + manufacturer);
                            supported = false;
                            break;
                        }
                    case 7:
                        if (manufacturer.equalsIgnoreCase("vivo")) {
                            break;
                        } else {
                            Logger2.debug("filter vivo:" + manufacturer);
                            supported = false;
                            break;
                        }
                    case 10:
                        if (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR")) {
                            break;
                        } else {
                            Logger2.debug("filter HUAWEI:" + manufacturer);
                            supported = false;
                            break;
                        }
                }
                // Ads that pass the manufacturer check are still dropped when DislikeFilter blocks
                // their platform for this space.
                if (supported && !DislikeFilter.getInstance().shouldBlock("", adItem.getPlatformId(), str, -1)) {
                    adItem.setAdCount(adCount);
                    adItem.setPlacementId(str);
                    arrayList.add(adItem);
                }
            } catch (JSONException e) {
            }
        }
        return arrayList;
    }

    public final List getAppKeys() {
        return this.mAppKeyList;
    }

    /**
     * Returns the internal map, which is null when the config was built from null JSON.
     */
    public final HashMap getAdSpaces() {
        return this.mAdSpaceConfigs;
    }
}
