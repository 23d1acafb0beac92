/*
 * Carries a count with a label, both set by the constructor.
 */
package com.aldanor.mooc.response;

public class CountResponse extends BaseResponse {

    public int count;
    public String label;

    /**
     * dirty is not a constructor argument and starts false for every instance.
     */
    public boolean dirty = false;

    public CountResponse(boolean success, String message, int count, String label) {
        super(success, message);
        this.count = count;
        this.label = label;
    }

}
