/*
 * Shows a horizontally scrolling palette: an "empty" element at child 0, followed by one numbered
 * swatch per color. Selection works in view positions, so color i sits at view i+1 and
 * selectedIndex -1 means nothing is selected. setColors must run first; it rebuilds the views and
 * per-color arrays. The caller feeds onPixelsLeftChange with the remaining pixels per color, and
 * that method marks colors done, swaps numbers for done marks, can advance to the next unfinished
 * color, and padlocks colors on custom backgrounds. Any selection sends the listener its color, or
 * 0x0 for the empty element.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.helpers.AnimationHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentColors extends RelativeLayout {
    private LinearLayout colorsLinearLayout;
    private HorizontalScrollView scrollView;

    /**
     * Indexed by color position rather than view position; filled by inflateColors.
     */
    private View [] numbersTextViews;
    private View [] doneImageViews;
    private ImageView [] locked;

    /**
     * done[i] is true when color i has no pixels left in either count; it also gates unlocking of
     * color i+1.
     */
    private boolean [] done;

    /**
     * Maps an original color to the tint shown for it; it must be non-null whenever
     * onColorOverrideChange runs.
     */
    private HashMap<Integer, Integer> colorOverrides;

    private int [] colors;
    private boolean autoSwitchColor;
    private IComponentColorsListener componentColorsListener;
    private final ArrayList<View> colorViews = new ArrayList<>();
    /**
     * View index: -1 none, 0 the empty element, k means color k-1.
     */
    private int selectedIndex = -1;
    /**
     * When true, colors unlock in order: color i becomes selectable only after color i-1 is done.
     */
    public boolean isCustomBackground;

    public ComponentColors(Context context) {
        super(context);
        create(context);
    }

    public ComponentColors(Context context, AttributeSet attrs) {
        super(context, attrs);
        create(context);
    }

    public ComponentColors(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        create(context);
    }

    public ComponentColors(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        create(context);
    }

    public interface IComponentColorsListener {
        void onColorSelect(int color);
    }

    public void setColorOverrides(HashMap<Integer, Integer> overrides) {
        colorOverrides = overrides;
        onColorOverrideChange();
    }

    private void create(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_colors, this);
        bindElements();
    }

    private void bindElements() {
        colorsLinearLayout = findViewById(R.id.id_colors);
        scrollView = (HorizontalScrollView) colorsLinearLayout.getParent();
    }

    public void setListener(IComponentColorsListener componentColorsListener) {
        this.componentColorsListener = componentColorsListener;
    }

    public void setAutoSwitchColor(boolean autoSwitchColor) {
        this.autoSwitchColor = autoSwitchColor;
    }

    /**
     * Resets done to all false and clears the selection without notifying the listener.
     */
    public void setColors(int [] colors) {
        numbersTextViews = new View[colors.length];
        doneImageViews = new View[colors.length];
        locked = new ImageView[colors.length];
        done = new boolean[colors.length];
        this.colors = colors;

        selectedIndex = -1;

        inflateColors();

        scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
    }

    public int getSelectedColorIndex() {
        // Converts a view index to a color index, e.g. selectedIndex 3 gives 2; none and the empty
        // element both give -1.
        return (selectedIndex == -1 || selectedIndex == 0) ? -1 : selectedIndex - 1;
    }

    public int getSelectedColor() {
        if (selectedIndex > 0) return colors[selectedIndex - 1];

        return 0x0;
    }

    private boolean colorIsUnlocked(int i) {
        // Takes a color index: -1 (the empty element) and 0 are always open, and color 2 opens
        // only when done[1] is set.
        if (!isCustomBackground || i <= 0) return true;
        return done[i - 1];
    }

    private void setupOnCustomBackground() {
        if (!isCustomBackground) return;

        boolean unlocked = true;
        // unlocked carries the previous color's done flag forward, so the first color never shows
        // a padlock.
        for (int i = 0;i<colors.length;i++) {
            ImageView im = locked[i];
            if (unlocked) {
                im.setVisibility(GONE);
                im.setImageResource(0);
            } else {
                im.setVisibility(VISIBLE);
                im.setImageDrawable(getContext().getDrawable(R.drawable.color_padlock));
            }

            unlocked = done[i];
        }
    }

    public boolean[] getColorStatuses() {
        return done;
    }

    /**
     * Both arrays are indexed by color position and must hold at least colors.length entries.
     */
    public void onPixelsLeftChange(int [] pixelsLeft, int [] pixelsLeftExtra) {
        for (int i = 0;i<colors.length;i++) {
            done[i] = pixelsLeft[i] == 0 && pixelsLeftExtra[i] == 0;
        }

        for (int i = 0;i<colors.length;i++) {
            if (done[i]) {
                numbersTextViews[i].setVisibility(View.GONE);
                doneImageViews[i].setVisibility(View.VISIBLE);
            } else {
                numbersTextViews[i].setVisibility(View.VISIBLE);
                doneImageViews[i].setVisibility(View.GONE);
            }
        }

        int selectedColorIndex = getSelectedColorIndex();

        // Auto-advance only when the selected color has just run out of pixels in both counts.
        if (selectedColorIndex != -1 && autoSwitchColor && pixelsLeft[selectedColorIndex] == 0 && pixelsLeftExtra[selectedColorIndex] == 0) {
            // nearest unfinished color after the selected one, otherwise the closest one before it
            int first = -1, last = -1;
            // last is the first unfinished color after the selection (the loop stops there), and
            // first the nearest unfinished one before it. With selection 2 and unfinished {0,1,4}
            // it picks 4, which is view 5; with unfinished {0,1} it picks 1, which is view 2.
            for (int i = 0;i<colors.length;i++) {
                if (pixelsLeft[i] != 0 || pixelsLeftExtra[i] != 0) {
                    if (i > selectedColorIndex) {
                        last = i;
                        break;
                    }
                    first = i;
                }
            }

            int index = -1;
            if (last != -1) index = last + 1;
            else if (first != -1) index = first + 1;

            // When every color is finished, the selection stays where it is.
            if (index != -1) {
                focusOnView(index);
                // The lock check inside reads the done array already updated above, so it never
                // lags behind the padlocks refreshed below.
                onColorSelect(index);
            }
        }

        // Runs last so the padlocks reflect the new done values.
        setupOnCustomBackground();
    }

    /**
     * Posted so the scroll runs after pending layout, when the child positions are valid. The
     * direction is read from the selection before index is selected.
     */
    private final void focusOnView(final int index){
        final int previousIndex = selectedIndex;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Moving right scrolls to the target's right edge, moving left to its left edge.
                int w = previousIndex < index ? colorViews.get(index).getRight() : colorViews.get(index).getLeft();
                scrollView.scrollTo(w, 0);
            }
        });
    }

    /**
     * Adds the empty element first so that view i+1 holds color i; a single shared listener works
     * out which element was tapped from its position.
     */
    private void inflateColors() {
        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentColors.this.onColorSelect(v);
            }
        };

        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_colors_color_element_empty, null);
        view.setOnClickListener(onClickListener);
        colorsLinearLayout.removeAllViews();
        colorViews.clear();
        colorsLinearLayout.addView(view);
        colorViews.add(view);

        Resources res = null;
        if (getContext() != null && getContext().getResources() != null) {
            res = getContext().getResources();
        }

        for (int i = 0;i<colors.length;i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.component_colors_color_element, null);
            ((ImageView) v.findViewById(R.id.id_color)).setColorFilter(colors[i]);

            // Swatches with luminance above 0.7 get dark number text for contrast, all others
            // white.
            boolean lightColor = ColorUtils.calculateLuminance(colors[i]) > 0.7d;

            TextView numberTextView = v.findViewById(R.id.id_color_number);

            // Without resources, the number text keeps its layout default color.
            if (res != null) {
                if (lightColor) numberTextView.setTextColor(res.getColor(R.color.dark_color_number_color));
                else numberTextView.setTextColor(res.getColor(R.color.white));
            }

            numbersTextViews[i] = numberTextView;
            doneImageViews[i] = v.findViewById(R.id.id_done);
            locked[i] = v.findViewById(R.id.id_locked);
            ((TextView) numbersTextViews[i]).setText(String.valueOf(i + 1));

            v.setOnClickListener(onClickListener);

            colorsLinearLayout.addView(v);
            colorViews.add(v);
        }
    }

    private void onColorSelect(View view) {
        // The child position is the view index, 0 for the empty element.
        int i = ((LinearLayout) view.getParent()).indexOfChild(view);
        onColorSelect(i);
    }

    /**
     * Takes a color index and returns colors[index] even if the selection was refused because the
     * color is locked.
     */
    public int selectColorByIndex(int index) {
        onColorSelect(index + 1);
        return colors[index];
    }

    /**
     * With duplicate colors, the first match wins; an unknown color does nothing.
     */
    public void selectColor(int color) {
        for (int j = 0;j<colors.length;j++) {
            if (colors[j] == color) {
                onColorSelect(j + 1);
                break;
            }
        }
    }

    private void onColorSelect(int index) {
        // index is a view index; subtracting one gives the color index, so the empty element (-1)
        // always passes.
        if (!colorIsUnlocked(index - 1)) return;

        // The previous selection is undone first: a color swatch is scaled back, while the empty
        // element gets its unselected drawable.
        if (selectedIndex != -1) {
            if (selectedIndex != 0) AnimationHelper.scaleView(colorViews.get(selectedIndex), 1f);
            else onEmptyColorDeselect(colorViews.get(selectedIndex));
        }

        View v = colorViews.get(index);
        int color = 0x0;

        if (index != 0) {
            color = colors[index - 1];
            AnimationHelper.scaleView(v, 1.1f);
        }
        else onEmptyColorSelect(v);

        selectedIndex = index;

        // The listener fires even when the same element is selected again.
        if (componentColorsListener != null) {
            componentColorsListener.onColorSelect(color);
        }
    }

    private void onEmptyColorSelect(View v) {
        ((ImageView) v.findViewById(R.id.id_color_empty)).setImageDrawable(getContext().getDrawable(R.drawable.xml_color_empty_selected));
    }

    private void onEmptyColorDeselect(View v) {
        ((ImageView) v.findViewById(R.id.id_color_empty)).setImageDrawable(getContext().getDrawable(R.drawable.xml_empty_color));
    }

    public void onColorOverrideChange() {
        for (int i = 0;i<colors.length;i++) {
            int originalColor = colors[i];
            Integer override = colorOverrides.get(originalColor);

            // View i+1 holds color i's swatch; a color without an override gets its original tint
            // back, so removing a key reverts it.
            ImageView im = colorViews.get(i + 1).findViewById(R.id.id_color);

            if (override != null) {
                im.setColorFilter(override);
            } else {
                im.setColorFilter(originalColor);
            }
        }
    }
}
