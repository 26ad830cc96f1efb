// Stand-in for the User Messaging Platform (user-messaging-platform), which no registry serves here: the consent update succeeds, no form is required, ads may be requested.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
