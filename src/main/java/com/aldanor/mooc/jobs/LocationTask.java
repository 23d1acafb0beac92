/*
 * Sends a longitude and latitude through ApiRequest.send, stores the raw reply text in UserManager
 * via setCity, converts the same text to a City, and posts a CityResponse carrying it. Unlike the
 * other jobs, it builds a fresh response object rather than filling the one from getTask().
 */
package com.aldanor.mooc.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.entity.City;
import com.aldanor.mooc.response.CityResponse;
import com.aldanor.mooc.http.ApiRequest;
import com.aldanor.mooc.json.GsonConverter;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class LocationTask extends ApiJob {

    private double longitude;
    private double latitude;

    public LocationTask(double longitude, double latitude) {
        super(new CityResponse(false, null, null));
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Overridden with an empty body and no super call, so the superclass's onAdded behaviour does
     * not run for this job.
     */
    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LNG", longitude);
        params.put("LAT", latitude);
        Response response = ApiRequest.send("", params);
        String content = response.body().string();
        if (response.isSuccessful()) {
            JSONObject json = new JSONObject(content);
            // The raw JSON text is stored, not the parsed City.
            UserManager.getInstance().setCity(content);
            GsonConverter<City> converter = new GsonConverter<>(City.class);
            JsonElement cityJson = new JsonParser().parse(content);
            City city = converter.convert(cityJson);
            EventBus.getDefault().post(new CityResponse(true, null, city));
        } else {
            handleError(response.code(), content);
        }
    }
}
