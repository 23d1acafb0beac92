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

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LNG", longitude);
        params.put("LAT", latitude);
        Response res = ApiRequest.send("", params);
        String response = res.body().string();
        if (res.isSuccessful()) {
            JSONObject json = new JSONObject(response);
            UserManager.getInstance().setCity(response);
            GsonConverter converter = new GsonConverter(City.class);
            JsonElement cityJson = new JsonParser().parse(response);
            City city = (City) converter.convert(cityJson);
            EventBus.getDefault().post(new CityResponse(true, null, city));
        } else {
            handleError(res.code(), response);
        }
    }
}
