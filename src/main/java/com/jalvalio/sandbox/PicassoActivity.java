/*
 * Hosts the free-drawing ColoringView and wires it to the coloring-mode bar and the picasso
 * palette. onCreate inflates the layout, binds both components and registers this activity as
 * their listener. It then builds the ColoringView and sends the palette's color choice again.
 * Palette and mode events reach the view only through this activity. The view reports mode and
 * preview changes back here, keeping the mode bar and the back and share buttons in step; its
 * progress and vibration callbacks do nothing.
 */
package com.jalvalio.sandbox;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jalvalio.sandbox.components.ComponentColoringModes;
import com.jalvalio.sandbox.components.ComponentPicassoColors;
import com.jalvalio.sandbox.enums.ColoringModeEnum;
import com.jalvalio.sandbox.enums.PreviewStatus;
import com.jalvalio.sandbox.helpers.CommonHelper;

/**
 * Free drawing (image type 0) on an empty square canvas, a saved picasso, or a bitmap handed over
 * in the intent. Colors come from the palettes of ComponentPicassoColors; there is no original
 * image, so no numbers, progress or magic wand.
 */
public class PicassoActivity extends BaseColoringActivity
        implements ComponentPicassoColors.IComponentPicassoColorsListener, ComponentColoringModes.ComponentColoringModesEvents, ColoringView.IColoringViewListener {
    /**
     * Extra name under which a finished picture is passed along to be opened on a new canvas.
     */
    public final static String PARAM_BITMAP_KEY = "PARAM_BITMAP_KEY";
    public final static String KEY_PICASSO_SIZE = "KEY_PICASSO_SIZE";

    private ComponentColoringModes componentModes;
    private ComponentPicassoColors uxComponentPicassoColors;

    @Override
    protected void bindElements() {
        super.bindElements();
        componentModes = findViewById(R.id.id_component_coloring_modes);
        uxComponentPicassoColors = findViewById(R.id.id_component_picasso_colors);
        uxComponentPicassoColors.setupColorCombinationSelector(findViewById(R.id.id_component_picasso_color_combination_selector));
        bindActions();
    }

    @Override
    protected void bindActions() {
        super.bindActions();
        componentModes.setComponentColoringModesEventsListener(this);
        uxComponentPicassoColors.setListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picasso);

        // Must follow setContentView, because bindElements looks the components up by id.
        bindElements();

        // Built from the bitmap and image type held by the base activity, with this activity as
        // the view's listener.
        coloringView = new ColoringView(this, bitmapSet, intentImageType, new int[]{}, this, null);
        ((LinearLayout) findViewById(R.id.id_canvas)).addView(coloringView);

        // The palette selected its first color before the listener was set, so it is sent again
        // now that the view exists.
        uxComponentPicassoColors.selectColor();
        // Starts with no preview, and the navigation buttons fully opaque and visible.
        previewStatusChanged(PreviewStatus.NONE, 1);
    }

    @Override
    public void onColorSelect(int color) {
        // The color goes both to the canvas, as the one to paint with, and to the mode bar, so the
        // two hold the same color.
        coloringView.setCurrentOriginalColor(color);
        componentModes.setColor(color);
    }

    @Override
    public void onColoringModeChange(ColoringModeEnum cme) {
        // Mode events can arrive before onCreate assigns coloringView, because the listener is
        // registered in bindElements first.
        if (coloringView != null) {
            coloringView.setMode(cme);
        }
    }

    @Override
    public void onColorAndModeChange(int newColor, ColoringModeEnum cme) {
        // Only the mode is mirrored to the mode bar; the new color is not used here.
        componentModes.selectMode(cme);
    }

    @Override
    public void onModeChange(ColoringModeEnum cme) {
        componentModes.selectMode(cme);
    }

    /**
     * This callback and the next two do nothing on this screen.
     */
    @Override
    public void onImageProgressChange(int progress) {
    }

    @Override
    public void onProgressChange(int[] good, int[] bad, boolean animate) {
    }

    @Override
    public void onVibrateCall() {
    }

    @Override
    public void previewStatusChanged(int previewStatus, float navigationButtonAlpha) {
        // Posted to the UI thread so the view may report from any thread. An alpha of 0 also hides
        // both buttons, while any other value, e.g. 0.5, leaves them visible at that transparency.
        runOnUiThread(() -> {
            setPreviewStatus(previewStatus);
            uxBackRelativeView.setAlpha(navigationButtonAlpha);
            uxShareRelativeView.setAlpha(navigationButtonAlpha);
            CommonHelper.setVisibility(uxBackRelativeView, navigationButtonAlpha != 0);
            CommonHelper.setVisibility(uxShareRelativeView, navigationButtonAlpha != 0);
        });
    }
}
