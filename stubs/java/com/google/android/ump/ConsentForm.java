// Stand-in for the User Messaging Platform (user-messaging-platform), which no registry serves here: the consent update succeeds, no form is required, ads may be requested.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
