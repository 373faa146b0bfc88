/* Stand-in for the User Messaging Platform (UMP) SDK: why a consent form could not be loaded or shown. */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
