/*
 * Keeps a static list of brand and model pairs loaded from an asset file, one JSON object per
 * line, and answers whether a given pair is in that list. loadSupportedModels has to run before
 * isSupported, because until then the list is empty.
 */
package com.bririrex.app.sdk.cache;

import android.content.Context;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PhoneBrand {
    private static String logTag = "VPhoneBrand";

    public String brand;
    public String model;
    public final static ArrayList<PhoneBrand> phoneBrands = new ArrayList<>();
    private boolean valid = true;

    public PhoneBrand(){}

    /**
     * Parses one line; any exception marks the entry invalid so the loader drops it, and optString
     * leaves a missing key as an empty string.
     */
    public PhoneBrand(String jsonStr){
        VLog.v(logTag, "jsonStr="+jsonStr);
        try{
            JSONObject obj = new JSONObject(jsonStr);
            brand = obj.optString("brand");
            model = obj.optString("model");
        }catch (Exception e){
            valid = false;
        }
        VLog.v(logTag, toString());
    }

    /**
     * 读取支持的手机信息
     * @param context
     */
    public static void loadSupportedModels(Context context) {
        VLog.i(logTag,"init:support_media_codec_model");
        BufferedReader brd = null;
        try {
            brd = new BufferedReader(new InputStreamReader(context.getAssets().open("support_media_codec_model")));
            String line;
            // Reading stops at end of file; an IOException is logged, entries read before it stay
            // in the list, and the reader is closed in finally either way.
            while ((line = brd.readLine()) != null) {
                PhoneBrand brand = new PhoneBrand(line);
                if(brand.valid)
                    phoneBrands. add(brand);
            }
        } catch (IOException e) {
            VLog.e(logTag,e);
        } finally {
            IoUtils.closeSilently(brd);
        }
    }

    /**
     * Both values must be non-empty; then a linear scan looks for an exact, case-sensitive match
     * on both brand and model.
     */
    public static boolean isSupported(String brand, String model){
        if(StringUtils.isEmpty(brand) || StringUtils.isEmpty(model))
            return false;

        VLog.v(logTag, "brand="+brand+",model="+model);
        Iterator<PhoneBrand> iterator = phoneBrands.iterator();
        while(iterator.hasNext()){
            PhoneBrand phoneBrand = iterator.next();
            if(brand.equals(phoneBrand.brand) && model.equals(phoneBrand.model))
                return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "VPhoneBrand{" +
                "model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }
}
