package com.jalvalio.sandbox.models;

/**
 * A row of the "pixel" table: an uploaded photo turned into pixels. coloredPath is the file of its
 * coloring, when one exists.
 */
public class UploadedModel extends BaseWithTimeModel {
    private int isFinished;
    private String coloredPath;

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setColoredPath(String coloredPath) {
        this.coloredPath = coloredPath;
    }
}
