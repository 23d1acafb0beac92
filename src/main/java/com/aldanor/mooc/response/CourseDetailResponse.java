/*
 * Carries a single CourseDetail as a public field next to success and message.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.CourseDetail;

public class CourseDetailResponse extends BaseResponse {

    public CourseDetail detail;

    public CourseDetailResponse(boolean success, String message, CourseDetail detail) {
        super(success, message);
        this.detail = detail;
    }
}
