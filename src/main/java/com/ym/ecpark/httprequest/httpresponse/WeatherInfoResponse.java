/*
 * Keeps the raw weather reply and, when it carries next-day weather, copies its fields into a
 * WeatherInfo. The numeric todayImg code is turned into a drawable resource id by
 * getWeatherDayImageId. code and message can be written both through the public setters and
 * through the setResponse overrides, and both paths write the same fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.model.WeatherInfo;
import com.ym.ecpark.obd.R;

import org.json.JSONObject;

@NBSInstrumented
public class WeatherInfoResponse extends BaseResponse {
	private boolean code;
	private String message;
	private WeatherInfo weatherInfo;
	private String result;

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCode() {
		return code;
	}

	public void setCode(boolean code) {
		this.code = code;
	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	@Override
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public void setResponseResult(String resultStr) throws Exception {
		// The raw text is saved before parsing, so getResult returns it even if parsing then
		// throws; nothing here catches parse errors, so they reach the caller.
		this.result = resultStr;
		JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resultStr);
		// weatherInfo is built only when nextdayWeather is present and not JSON null; otherwise it
		// keeps its earlier value, null on a new object, even if the other keys exist.
		if (jsonObject.isNull("nextdayWeather") == false) {
			weatherInfo = new WeatherInfo();
			weatherInfo.setTodayWeather(jsonObject.optString("todayWeather"));
			weatherInfo.setTodayTemperatureHigh(jsonObject.optString("todayTemperatureHigh"));
			weatherInfo.setTodayTemperatureLow(jsonObject.optString("todayTemperatureLow"));
			weatherInfo.setNextdayWeather(jsonObject.optString("nextdayWeather"));
			weatherInfo.setIndexXc(jsonObject.optString("indexXc"));
			weatherInfo.setIndexUv(jsonObject.optString("indexUv"));
			weatherInfo.setIndexCy(jsonObject.optString("indexCy"));
			// optInt gives 0 when todayImg is missing or not a number, and 0 maps to the d00 icon.
			int todayImg = jsonObject.optInt("todayImg");
			weatherInfo.setTodayImageId(getWeatherDayImageId(todayImg));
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

	/**
	 * Maps a weather code to a drawable id, and several codes share one icon: 21 through 25 reuse
	 * the icons of 8 through 12, so 24 gives d11, and 26 and 27 reuse those of 15 and 16.
	 */
	private int getWeatherDayImageId(int weatherId) {
		// This starting value is returned only for codes 17 and 28, whose case just breaks.
		int icon = R.drawable.travel_weather_d17;
        switch (weatherId) {
            case 0:
                icon = R.drawable.travel_weather_d00;
                break;
            case 2:
                icon = R.drawable.travel_weather_d02;
                break;
            case 3:
                icon = R.drawable.travel_weather_d03;
                break;
            case 4:
                icon = R.drawable.travel_weather_d04;
                break;
            case 5:
                icon = R.drawable.travel_weather_d05;
                break;
            case 6:
                icon = R.drawable.travel_weather_d06;
                break;
            case 7:
                icon = R.drawable.travel_weather_d07;
                break;
            case 8:
            case 21:
                icon = R.drawable.travel_weather_d08;
                break;
            case 9:
            case 22:
                icon = R.drawable.travel_weather_d09;
                break;
            case 10:
            case 23:
                icon = R.drawable.travel_weather_d10;
                break;
            case 11:
            case 24:
                icon = R.drawable.travel_weather_d11;
                break;
            case 12:
            case 25:
                icon = R.drawable.travel_weather_d12;
                break;
            case 13:
                icon = R.drawable.travel_weather_d13;
                break;
            case 14:
                icon = R.drawable.travel_weather_d14;
                break;
            case 15:
            case 26:
                icon = R.drawable.travel_weather_d15;
                break;
            case 16:
            case 27:
                icon = R.drawable.travel_weather_d16;
                break;
            case 17:
            case 28:
                break;
            case 18:
                icon = R.drawable.travel_weather_d18;
                break;
            case 19:
                icon = R.drawable.travel_weather_d19;
                break;
            case 20:
                icon = R.drawable.travel_weather_d20;
                break;
            case 29:
                icon = R.drawable.travel_weather_d29;
                break;
            case 30:
                icon = R.drawable.travel_weather_d30;
                break;
            case 31:
                icon = R.drawable.travel_weather_d31;
                break;
            // 53 is the only code above 31 with its own icon, d32.
            case 53:
                icon = R.drawable.travel_weather_d32;
                break;
            // Every code without a case, including 1 and any negative value, falls back to d01.
            default:
                icon = R.drawable.travel_weather_d01;
                break;
        }
        return icon;
    }
	
}
