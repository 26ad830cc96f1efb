package com.jalvalio.sandbox.enums;

/**
 * The list filters of the gallery and of the user's colorings.
 */
public enum ActionButtonEventEnum {
    SHOW_ALL_FOR_GALLERY,
    SHOW_FAVOURITE_FOR_GALLERY,
    SHOW_FINISHED_COLORED,
    SHOW_UNDONE_COLORED
}
