package com.jalvalio.sandbox.enums;

/**
 * The store the app was installed from.
 */
public class MarketEnum {
    public static final int UNKNOWN = 0;
    public static final int GOOGLE = 1;
    public static final int AMAZON = 2;
    public static final int SAMSUNG = 3;
}
