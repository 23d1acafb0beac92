/*
 * Event payload carrying a list of Advert alongside BaseResponse's success flag and message.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Advert;

import java.util.List;

public class AdvertListResponse extends BaseResponse {

    public List<Advert> adverts;

    public AdvertListResponse(boolean success, String message, List<Advert> adverts) {
        super(success, message);
        this.adverts = adverts;
    }
}
