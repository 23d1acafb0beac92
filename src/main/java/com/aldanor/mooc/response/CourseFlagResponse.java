/*
 * Carries a list of Course plus a boolean flag; both are stored exactly as passed to the
 * constructor.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Course;

import java.util.List;

public class CourseFlagResponse extends BaseResponse {

    public List<Course> courses;

    public boolean flag;

    public CourseFlagResponse(boolean success, String message, List<Course> courses, boolean flag) {
        super(success, message);
        this.courses = courses;
        this.flag = flag;
    }
}
