// Stand-in for the User Messaging Platform (user-messaging-platform), which no registry serves here: the consent update succeeds, no form is required, ads may be requested.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
