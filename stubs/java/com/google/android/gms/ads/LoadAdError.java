// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: no ad server, every load answers "no ad".
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
