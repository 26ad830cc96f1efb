/*
 * Shows a horizontal row of coloring-mode icons (splash, brush, bucket, eraser) and reports which
 * mode the user picks. onCreate inflates the layout, hides every placeholder child, then shows and
 * wires only the first elementsCount of them. The row starts hidden with no color. setColor shows
 * it once a nonzero color arrives, and it tints the selected icon with that color while the rest
 * stay gray. selectMode moves the enlarged highlight, rebuilds every icon's drawable and notifies
 * the listener. A subclass can return 3 from elements() to drop the eraser.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.enums.ColoringModeEnum;
import com.jalvalio.sandbox.helpers.AnimationHelper;

public class ComponentColoringModes extends LinearLayout {

    public interface ComponentColoringModesEvents {
        void onColoringModeChange(ColoringModeEnum mode);
    }

    /**
     * Fixed during field initialization from elements(); it sizes imageViews and limits which
     * placeholder children are shown and clickable.
     */
    private final int elementsCount = elements();
    /**
     * Position of ERASE in modes; the eraser switches drawables instead of taking a color tint.
     */
    private final int eraserIndex = 3;
    private final int disabledColor = Color.parseColor("#9e9e9e");
    /**
     * 0x0 means no color chosen; moving to or away from it is what hides or shows the row.
     */
    private int color = 0x0;
    private ComponentColoringModesEvents modesEvents = null;
    private LinearLayout placeHolder = null;
    private final ImageView[] imageViews = new ImageView[elementsCount];
    private final ColoringModeEnum[] modes = {
            ColoringModeEnum.SPLASH,
            ColoringModeEnum.BRUSH,
            ColoringModeEnum.BUCKET,
            ColoringModeEnum.ERASE
    };

    private int selectedIndex = 0;

    /**
     * True only when elements() returns 3, meaning the first three modes exist and there is no
     * eraser slot.
     */
    private boolean noEraser() {
        return elements() == 3;
    }

    public void setColor(int c) {
        // Hiding happens on every call with 0x0.
        if (c == 0x0) {
            AnimationHelper.hide(placeHolder);
        } else if (color == 0x0) {
            AnimationHelper.show(placeHolder);
            if (modesEvents != null) modesEvents.onColoringModeChange(modes[selectedIndex]);
        }

        color = c;
        setImages();
    }

    public void setComponentColoringModesEventsListener(ComponentColoringModesEvents e) {
        modesEvents = e;
    }

    private void onCreate(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.component_modes, this, true);

        placeHolder = findViewById(R.id.id_modes);
        // Every child is hidden first so that children beyond elementsCount stay hidden.
        for (int i = 0;i<placeHolder.getChildCount();i++) {
            placeHolder.getChildAt(i).setVisibility(GONE);
        }

        // start after layout inflate
        for (int i = 0;i<elementsCount;i++) {
            placeHolder.getChildAt(i).setVisibility(VISIBLE);
            imageViews[i] = (ImageView) placeHolder.getChildAt(i);
            setOnClickEvent(imageViews[i]);
        }

        // Starts with no color, so the row is hidden and all icons are gray until a real color is
        // set.
        setColor(0x0);
        AnimationHelper.scaleView(imageViews[selectedIndex], 1.2f);
    }

    /**
     * A mode not present in modes leaves the selection unchanged and fires no event.
     */
    public void selectMode(ColoringModeEnum cme) {
        for (int i = 0;i<modes.length;i++) {
            if (modes[i] == cme) {
                selectMode(i);
                break;
            }
        }
    }

    /**
     * i must be a valid icon index; the old icon is scaled back before selectedIndex is
     * overwritten, otherwise it would stay enlarged.
     */
    public void selectMode(int i) {
        AnimationHelper.scaleView(imageViews[selectedIndex], 1f);
        selectedIndex = i;
        AnimationHelper.scaleView(imageViews[i], 1.2f);

        // Restores every default drawable, so an eraser that was showing its active drawable goes
        // back to gray.
        for (int j = 0;j<elementsCount;j++) {
            setImage(imageViews[j], modes[j]);
        }

        // Fires on every selection, including reselecting the current mode and while color is
        // still 0x0.
        if (modesEvents != null) modesEvents.onColoringModeChange(modes[selectedIndex]);

        setImages();
    }

    public ComponentColoringModes(Context context) {
        super(context);

        onCreate(context);
    }

    public ComponentColoringModes(Context context, AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    private void setOnClickEvent(ImageView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = (LinearLayout) v.getParent();
                // The child position equals the index into modes because imageViews were filled in
                // child order.
                int index = linearLayout.indexOfChild(v);
                selectMode(index);
            }
        });
    }

    private void resetImages() {
        // With an eraser, the first three icons get a gray tint and the eraser gets its gray
        // drawable instead; without one, all icons are tinted gray.
        if (!noEraser()) {
            for (int i = 0; i < elementsCount - 1; i++) {
                imageViews[i].setColorFilter(disabledColor);
            }
            imageViews[eraserIndex].setImageResource(R.drawable.paint_eraser_gray);
        } else {
            for (int i = 0; i < elementsCount; i++) {
                imageViews[i].setColorFilter(disabledColor);
            }
        }
    }

    private void setImages() {
        resetImages();

        // Non-eraser modes show the current color as a tint; the eraser shows its active drawable
        // instead.
        if (selectedIndex != eraserIndex) {
            imageViews[selectedIndex].setColorFilter(color);
        } else {
            imageViews[selectedIndex].setImageResource(R.drawable.paint_erase);
        }
    }

    private void setImage(ImageView view, ColoringModeEnum mode) {
        switch (mode) {
            case BRUSH:
                view.setImageResource(R.drawable.paint_brush);
                break;
            case BUCKET:
                view.setImageResource(R.drawable.paint_bucket);
                break;
            case SPLASH:
                view.setImageResource(R.drawable.paint_splash);
                break;
            case ERASE:
                view.setImageResource(R.drawable.paint_eraser_gray);
        }
    }

    /**
     * Number of mode icons shown; a subclass returning 3 drops the eraser, as noEraser checks.
     */
    protected int elements() {
        return 4;
    }
}
