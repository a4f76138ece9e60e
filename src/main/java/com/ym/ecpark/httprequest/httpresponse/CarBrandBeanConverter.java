/*
 * Builds car-selection model lists from response JSON text. convert uses the selection type to
 * decide whether the list array holds sub-brands, series or models, and maps each element's keys
 * onto the matching setters. convertToSearchList instead joins the brand, sub-brand and series
 * groups of a search result into one list of CarSearchItem. Both return null for empty input or
 * when any JSON step throws, so callers must treat null as failure and an empty list as no
 * results.
 */
package com.ym.ecpark.httprequest.httpresponse;

import android.text.TextUtils;

import com.ym.ecpark.model.CarModels;
import com.ym.ecpark.model.CarSearchItem;
import com.ym.ecpark.model.CarSeries;
import com.ym.ecpark.model.CarSubBrand;
import com.ym.ecpark.obd.activity.sets.CarBrandSelectActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless; both methods are static and share no fields.
 */
public class CarBrandBeanConverter {

    /**
     * The input must be an object whose list value is array text. A missing list key gives an
     * empty string, which new JSONArray rejects, so the result becomes null. An empty array yields
     * an empty list, and so does any type outside the three handled cases.
     */
    public static ArrayList<Object> convert(CarBrandSelectActivity.CarBrandSelectType type, String json) {
        if (TextUtils.isEmpty(json))
            return null;

        ArrayList<Object> list = new ArrayList<>();
        try {
            switch (type) {
                case CarSubBrand:
                    String subBrandDatas = new JSONObject(json).optString("list");
                    JSONArray subBrandJsonArray = new JSONArray(subBrandDatas);
                    // Only a non-empty array replaces the list, with a fresh one; the CarModel
                    // case skips this check, but an empty array gives the same empty list there.
                    if (subBrandJsonArray.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < subBrandJsonArray.length(); i++) {
                            JSONObject jsonData = subBrandJsonArray
                                    .getJSONObject(i);
                            CarSubBrand data = new CarSubBrand();
                            // Numeric ids use optLong, so a missing or non-numeric id becomes 0.
                            data.setBrandId(jsonData.optLong("brandId"));
                            data.setSubBrandZhname(jsonData.optString("subBrandZhname"));
                            data.setSubBrandEnname(jsonData.optString("subBrandEnname"));
                            data.setSubBrandId(jsonData.optLong("subBrandId"));
                            list.add(data);
                        }
                    }
                    break;
                case CarSeries:
                    String seriesDatas = new JSONObject(json).optString("list");
                    JSONArray seriesJsonArray = new JSONArray(seriesDatas);
                    if (seriesJsonArray.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < seriesJsonArray.length(); i++) {
                            JSONObject jsonData = seriesJsonArray
                                    .getJSONObject(i);
                            CarSeries data = new CarSeries();
                            data.setSerieId(jsonData.optLong("serieId"));
                            data.setSerieName(jsonData.optString("serieName"));
                            data.setCarType(jsonData.optString("carType"));
                            data.setPriceLevels(jsonData.optString("priceLevels"));
                            data.setSubBrandId(jsonData.optLong("subBrandId"));
                            list.add(data);
                        }
                    }
                    break;
                case CarModel:
                    String modelDatas = new JSONObject(json).optString("list");
                    JSONArray modelJsonArray = new JSONArray(modelDatas);
                    for (int i = 0; i < modelJsonArray.length(); i++) {
                        CarModels modelsList = new CarModels();
                        JSONObject jsonData = modelJsonArray.getJSONObject(i);
                        modelsList.setModelId(jsonData.optLong("modelId"));
                        modelsList.setSerieId(jsonData.optLong("serieId"));
                        modelsList.setModelName(jsonData.optString("modelName"));
                        modelsList.setModelUrl(jsonData.optString("modelUrl"));
                        modelsList.setSerieName(jsonData.optString("serieName"));
                        // The JSON key here is year, not productiveYear.
                        modelsList.setProductiveYear(jsonData.optString("year"));
                        modelsList.setProductiveStatus(jsonData.optString("productiveStatus"));
                        modelsList.setSaleStatus(jsonData.optString("saleStatus"));
                        modelsList.setKmFuelConsumption(jsonData.optString("kmFuelConsumption"));
                        modelsList.setCarType(jsonData.optString("carType"));
                        modelsList.setCarColor(jsonData.optString("carColor"));
                        // Any non-zero isCompatibility counts as compatible: 1 or 2 give true,
                        // while 0 or a missing key give false.
                        modelsList.setIscompatibility(jsonData.optInt("isCompatibility") != 0);
                        modelsList.setCompatibilityDesc(jsonData.optString("compatibilityDesc"));
                        list.add(modelsList);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure throws away the items parsed so far instead of returning a partial list.
            list = null;
        }

        return list;
    }

    /**
     * getJSONArray throws when a key is missing or is not an array, so brandList, subBrandList and
     * seriesList must all be present. Otherwise the whole result is null, and the null checks
     * below never see a null.
     */
    public static ArrayList<CarSearchItem> convertToSearchList(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        // Groups are appended in a fixed order: brands, then sub-brands, then series.
        ArrayList<CarSearchItem> list = new ArrayList<CarSearchItem>();
        try {
            JSONObject resObj = new JSONObject(json);
            JSONArray brandAry = resObj.getJSONArray("brandList");
            if (brandAry != null) {
                for (int i = 0; i < brandAry.length(); i++) {
                    JSONObject brandObj = brandAry.getJSONObject(i);
                    CarSearchItem item = new CarSearchItem();
                    // Ids are read as strings here, unlike the long ids in convert.
                    item.setId(brandObj.optString("brandId"));
                    item.setName(brandObj.optString("brandName"));
                    item.setType(brandObj.optInt("type"));
                    // The first item of each group is flagged to show its group. For example,
                    // brands [A, B], sub-brands [C] and no series give A (shown), B, C (shown).
                    if (i == 0) {
                        item.setShowType(true);
                    }
                    list.add(item);
                }
            }

            JSONArray subBrandAry = resObj
                    .getJSONArray("subBrandList");
            if (subBrandAry != null) {
                for (int i = 0; i < subBrandAry.length(); i++) {
                    JSONObject subBrandObj = subBrandAry.getJSONObject(i);
                    CarSearchItem item = new CarSearchItem();
                    item.setId(subBrandObj
                            .optString("subBrandId"));
                    item.setName(subBrandObj
                            .optString("subBrandName"));
                    item.setType(subBrandObj.optInt("type"));
                    if (i == 0) {
                        item.setShowType(true);
                    }
                    list.add(item);
                }
            }
            JSONArray serieAry = resObj.getJSONArray("seriesList");
            if (serieAry != null) {
                for (int i = 0; i < serieAry.length(); i++) {
                    JSONObject serieObj = serieAry.getJSONObject(i);
                    CarSearchItem item = new CarSearchItem();
                    item.setId(serieObj.optString("seriesId"));
                    item.setName(serieObj.optString("seriesName"));
                    item.setType(serieObj.optInt("type"));
                    if (i == 0) {
                        item.setShowType(true);
                    }
                    list.add(item);
                }
            }

        } catch (Exception e) {
            list = null;
            // The error is printed here, while convert fails silently.
            e.printStackTrace();
        }

        return list;
    }
}
