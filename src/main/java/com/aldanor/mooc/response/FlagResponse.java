/*
 * Adds a boolean flag; the false initializer is overwritten by the constructor.
 */
package com.aldanor.mooc.response;

public class FlagResponse extends BaseResponse {

    public boolean flag = false;

    public FlagResponse(boolean success, String message, boolean flag) {
        super(success, message);
        this.flag = flag;
    }
}
