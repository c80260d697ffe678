/*
 * Holds one chat message with its text, date, sender name and an integer type. The class does not
 * limit messageType to any set of values; it reads back as 0 until setMessageType is called, and
 * the string fields read back as null.
 */
package com.gartaro.model;

public class ChatMessageModel {

    private String message;
    private int messageType;
    private String date;
    private String name;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
