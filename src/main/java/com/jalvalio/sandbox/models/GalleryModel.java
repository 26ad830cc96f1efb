/*
 * Holds one gallery picture's row: the file fields from BaseModel, flags kept as 0/1 ints and an
 * optional link to the user's colouring of the picture. Three of the five int flags have a boolean
 * reader that compares with 1, and three have a boolean setter that writes 1 or 0. isSecret is the
 * reverse: a boolean field with an int view.
 */
package com.jalvalio.sandbox.models;

/**
 * A row of the "original" table. The flags are stored as 0/1 integers.
 */
public class GalleryModel extends BaseModel {
    public boolean isSecret;
    public int pointsAreAwarded;
    public int isAdRequired;
    public int collectionId;

    private int isAsset;
    private int isFavourite;
    private int isNew;
    private int isLocked;
    private int isFinished;
    private String message;
    /**
     * The user's ColorModel for this picture, null until setColored is called.
     */
    private ColorModel colored;

    /**
     * Gives isSecret as 1 or 0, like the int flags.
     */
    public int getIsSecretAsInt() {
        return isSecret ? 1 : 0;
    }

    public int getIsAsset() {
        return isAsset;
    }

    public boolean isAsset() {
        // Only the exact value 1 reads as true, so 2 or -1 read as false.
        return isAsset == 1;
    }

    public void setIsAsset(int isAsset) {
        this.isAsset = isAsset;
    }

    public void setIsAsset(boolean isAsset) {
        this.isAsset = isAsset ? 1 : 0;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public boolean isFavourite() {
        return isFavourite == 1;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getIsNew() {
        return isNew;
    }

    public boolean isNew() {
        return isNew == 1;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew ? 1 : 0;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked ? 1 : 0;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ColorModel getColored() {
        return colored;
    }

    public void setColored(ColorModel colored) {
        this.colored = colored;
    }
}
