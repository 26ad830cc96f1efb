package com.jalvalio.sandbox.helpers;

import android.view.View;

public class CommonHelper {

    /**
     * true shows the view, false makes it GONE.
     */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The index of the first entry equal to value, or -1.
     */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value)
                return i;
        }
        return -1;
    }
}
