// Stand-in for the legacy Consent SDK (consent-library), which no registry serves here: keeps the status it is given.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, PERSONALIZED
}
