package com.jalvalio.sandbox.models;

/**
 * One recorded move: the cell index (y * width + x) and the color put there, 0 for erase.
 */
public class ColoringTrackingModel {
    public int position;
    public int color;
}
