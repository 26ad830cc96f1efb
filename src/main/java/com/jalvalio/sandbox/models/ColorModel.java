package com.jalvalio.sandbox.models;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A row of the "color" table: the user's coloring of a gallery (type 1), uploaded (type 2) or
 * shop (type 3) image. Exactly one of galleryId, uploadedId and shopId is set.
 */
public class ColorModel extends BaseWithTimeModel {
    public long shopId;
    public int isFinished;
    public int points_awarded;

    private long galleryId;
    private long uploadedId;
    private String overrideColors;

    public long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(long galleryId) {
        this.galleryId = galleryId;
    }

    public long getUploadedId() {
        return uploadedId;
    }

    public void setUploadedId(long uploadedId) {
        this.uploadedId = uploadedId;
    }

    /**
     * The JSON object written by JsonHelper.getColorOverrides: original color to new color.
     */
    public void setOverrideColors(String json) {
        this.overrideColors = json;
    }

    /**
     * Never null: a missing or unreadable JSON gives an empty map.
     */
    public HashMap<Integer, Integer> getOverrideColors() {
        HashMap<Integer, Integer> map = new HashMap<>();
        if (overrideColors == null || overrideColors.isEmpty())
            return map;
        try {
            JSONObject object = new JSONObject(overrideColors);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(Integer.parseInt(key), object.getInt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 1 gallery, 2 uploaded, 3 shop, 0 when no source is set.
     */
    public int getImageType() {
        if (galleryId != 0)
            return 1;
        if (uploadedId != 0)
            return 2;
        if (shopId != 0)
            return 3;
        return 0;
    }

    public long getParentId() {
        switch (getImageType()) {
            case 1:
                return galleryId;
            case 2:
                return uploadedId;
            case 3:
                return shopId;
        }
        return 0;
    }
}
