/*
 * Shows a dialog without a title whose four buttons each start PicassoActivity with a fixed canvas
 * size.
 */
package com.jalvalio.sandbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;

import com.jalvalio.sandbox.helpers.AnimationHelper;

/**
 * Asks for the side of a new picasso canvas and opens PicassoActivity with it.
 */
public class PicassoSizeDialog {
    /**
     * Parallel to sizes: the button at index i opens a canvas of sizes[i], e.g. id_middle gives
     * 100.
     */
    private static final int[] ids = {R.id.id_small, R.id.id_middle, R.id.id_large, R.id.id_xlarge};
    private static final int[] sizes = {50, 100, 150, 200};

    public static void show(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picasso_size_dialog_layout);

        for (int i = 0; i < ids.length; i++) {
            final int size = sizes[i];
            // size is copied on each iteration, so each listener keeps its own value. The dialog
            // is dismissed before the activity starts.
            dialog.findViewById(ids[i]).setOnClickListener(view -> {
                dialog.dismiss();
                Intent intent = new Intent(activity, PicassoActivity.class);
                intent.putExtra(PicassoActivity.KEY_PICASSO_SIZE, size);
                AnimationHelper.startActivity(activity, intent, 3000);
            });
        }

        dialog.show();
    }
}
