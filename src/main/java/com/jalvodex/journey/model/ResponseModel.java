package com.jalvodex.journey.model;

/**
 * An error to show: the server's or HTTP code and its message.
 */
public class ResponseModel {

    private int code;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
