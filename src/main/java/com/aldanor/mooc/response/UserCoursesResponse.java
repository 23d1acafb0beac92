/*
 * Carries a User together with a list of Course, alongside success and message, all stored as
 * passed.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Course;
import com.aldanor.mooc.entity.User;

import java.util.List;

public class UserCoursesResponse extends BaseResponse {

    public User user;

    public List<Course> courses;

    public UserCoursesResponse(boolean success, String message, User user, List<Course> courses) {
        super(success, message);
        this.user = user;
        this.courses = courses;
    }
}
