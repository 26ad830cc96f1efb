/*
 * Parses a palette from JSON: the name string, and each entry of colors through Color.parseColor.
 */
package com.jalvalio.sandbox.models;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named set of colors, read from {"name":"...","colors":["#RRGGBB",...]}.
 */
public class Palette {
    public String name;
    public int[] colors;

    public static Palette parse(JSONObject object) throws Exception {
        Palette palette = new Palette();
        palette.name = object.getString("name");
        JSONArray array = object.getJSONArray("colors");
        palette.colors = new int[array.length()];
        // A missing key or an unparseable colour string throws, so parse fails as a whole and
        // returns no partial palette.
        for (int i = 0; i < array.length(); i++)
            palette.colors[i] = Color.parseColor(array.getString(i));
        return palette;
    }
}
