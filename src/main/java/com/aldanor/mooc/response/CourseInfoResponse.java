/*
 * Carries four strings about a course. The constructor takes them after message in the order
 * title, cover, intro, teacher, and swapped arguments still compile.
 */
package com.aldanor.mooc.response;

public class CourseInfoResponse extends BaseResponse {
    public String title;
    public String cover;
    public String intro;
    public String teacher;

    public CourseInfoResponse(boolean success, String message, String title, String cover, String intro, String teacher) {
        super(success, message);
        this.title = title;
        this.cover = cover;
        this.intro = intro;
        this.teacher = teacher;
    }
}
