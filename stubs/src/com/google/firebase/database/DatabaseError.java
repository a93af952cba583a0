// Stand-in for Firebase Realtime Database: why a listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
    public static final int DISCONNECTED = -4;
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Always code DISCONNECTED here; the real fromException reports USER_CODE_EXCEPTION.
     */
    public static DatabaseError fromException(Throwable e) { return new DatabaseError(DISCONNECTED, String.valueOf(e.getMessage())); }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return "DatabaseError: " + message; }
}
