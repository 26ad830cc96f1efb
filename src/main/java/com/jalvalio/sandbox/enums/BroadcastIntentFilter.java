package com.jalvalio.sandbox.enums;

/**
 * Actions of the app's own broadcasts. Each carries the row id as the long extra "id".
 */
public class BroadcastIntentFilter {
    public static final String updated_colored_message = "com.jalvalio.sandbox.updated_colored_message";
    public static final String updated_picasso_message = "com.jalvalio.sandbox.updated_picasso_message";
    public static final String delete_colored_message = "com.jalvalio.sandbox.delete_colored_message";
}
