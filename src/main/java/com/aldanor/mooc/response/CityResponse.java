/*
 * Carries a City; LocationTask posts one with success true and a parsed city.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.City;

public class CityResponse extends BaseResponse {

    public City city;

    public CityResponse(boolean success, String message, City city) {
        super(success, message);
        this.city = city;
    }
}
