/*
 * Adds a float rating; its 0f initializer is always replaced by the constructor argument.
 */
package com.aldanor.mooc.response;

public class RatingResponse extends BaseResponse {

    public float rating = 0f;

    public RatingResponse(boolean success, String message, float rating) {
        super(success, message);
        this.rating = rating;
    }
}
