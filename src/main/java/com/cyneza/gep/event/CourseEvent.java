/*
 * Carries one message string, which stays null when built with the empty constructor.
 */
package com.cyneza.gep.event;

public class CourseEvent {

    public String message;

    public CourseEvent() {
    }

    public CourseEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
