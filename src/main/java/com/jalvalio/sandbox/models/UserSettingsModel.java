package com.jalvalio.sandbox.models;

/**
 * A row of the "user_settings" table, a name/value pair.
 */
public class UserSettingsModel {
    /** The user's points balance, a decimal string. */
    public static final String NAME_COIN = "coins";
    /** "1" when full-screen mode is on. */
    public static final String SETTING_FULLSCREEN = "fullscreen";

    public long id;
    public String name;
    public String value;
}
