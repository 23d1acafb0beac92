/*
 * Carries a page of Course with an int total; CourseFlagListTask fills the courses list and sets
 * success.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Course;

import java.util.List;

public class CourseListPageResponse extends BaseResponse {

    public List<Course> courses;

    public int total;

    public CourseListPageResponse(boolean success, String message, List<Course> courses, int total) {
        super(success, message);
        this.courses = courses;
        this.total = total;
    }
}
