package com.jalvalio.sandbox.enums;

/**
 * Which preview button the coloring screen shows: none at the minimum scale, zoom-out while
 * zoomed in, zoom-in (back to the saved zoom) while showing the whole picture.
 */
public class PreviewStatus {
    public static final int NONE = 0;
    public static final int ZOOM_IN_ALLOWED = 1;
    public static final int ZOOM_OUT_ALLOWED = 2;
}
