/*
 * Parses a JSON object into a type code read from "t" (-1 when absent) and the strings in its
 * "url" array.
 */
package com.ak.torch.base.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaUrls {
    public int type = -1;
    public List urls = new ArrayList();

    public MediaUrls(final JSONObject json) {
        this.type = json.optInt("t", -1);
        try {
            // If "url" is missing or is not an array, the exception is swallowed and urls stays
            // empty.
            final JSONArray array = json.getJSONArray("url");
            for (int i = 0; i < array.length(); i++) {
                final String u = array.getString(i);
                urls.add(u);
            }
        } catch (JSONException e) {
        }
    }
}
