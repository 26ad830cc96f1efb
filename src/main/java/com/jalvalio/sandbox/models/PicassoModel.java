package com.jalvalio.sandbox.models;

/**
 * A row of the "picasso" table: a free drawing. initialImage names the picture it started from.
 */
public class PicassoModel extends BaseWithTimeModel {
    public String initialImage;
}
