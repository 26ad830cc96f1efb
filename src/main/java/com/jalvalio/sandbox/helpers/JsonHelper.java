/*
 * Converts org.json arrays and objects to and from Java arrays, lists, sets and maps of strings
 * and ints. The string readers pass a bad entry on as a JSONException, while getIntArray catches
 * its error and gives an empty array. Text from getJsonArrayString parses back through
 * getIntArray.
 */
package com.jalvalio.sandbox.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class JsonHelper {

    public static String[] getStringArray(JSONArray array) throws JSONException {
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++)
            result[i] = array.getString(i);
        return result;
    }

    public static ArrayList<String> getStringListArray(JSONArray array) throws JSONException {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            result.add(array.getString(i));
        return result;
    }

    public static HashSet<String> getStringHashSet(JSONArray array) throws JSONException {
        // Duplicate strings collapse into one, and the set keeps no array order.
        return new HashSet<>(getStringListArray(array));
    }

    /**
     * Reads "[1,2,3]". Text that is not such an array gives an empty array.
     */
    public static int[] getIntArray(String json) {
        try {
            JSONArray array = new JSONArray(json);
            int[] result = new int[array.length()];
            // A non-numeric entry throws here, so the whole result becomes empty rather than
            // partial.
            for (int i = 0; i < array.length(); i++)
                result[i] = array.getInt(i);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return new int[0];
        }
    }

    public static String getJsonArrayString(int[] values) {
        JSONArray array = new JSONArray();
        for (int value : values)
            array.put(value);
        return array.toString();
    }

    /**
     * A JSON object from original color to new color, e.g. {"-65536":-16776961}. ColorModel
     * reads it back in getOverrideColors.
     */
    public static String getColorOverrides(HashMap<Integer, Integer> overrides) {
        JSONObject object = new JSONObject();
        try {
            // JSON object keys must be strings, so each Integer key is written in decimal through
            // String.valueOf.
            for (Integer key : overrides.keySet())
                object.put(String.valueOf(key), overrides.get(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
