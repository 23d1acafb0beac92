/*
 * Carries a list of Course with success and message, the same shape as CourseListResponse.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Course;

import java.util.List;

public class CourseResponse extends BaseResponse {

    public List<Course> courses;

    public CourseResponse(boolean success, String message, List<Course> courses) {
        super(success, message);
        this.courses = courses;
    }
}
