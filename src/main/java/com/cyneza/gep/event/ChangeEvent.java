/*
 * Holds one message string, set through the constructor or the public field.
 */
package com.cyneza.gep.event;

public class ChangeEvent {

    public String message;

    public ChangeEvent() {
    }

    public ChangeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
