package com.jalvalio.sandbox.enums;

/**
 * How a tap paints: NONE nothing chosen yet, SPLASH one cell, BRUSH along a drag, BUCKET a 3x3
 * block, ERASE clears cells, MAGIC_WAND fills the connected region of one number.
 */
public enum ColoringModeEnum {
    NONE,
    SPLASH,
    BRUSH,
    BUCKET,
    ERASE,
    MAGIC_WAND
}
