/*
 * Left-side ear: passes every constructor form to ComponentEar and fixes direction() to LEFT, so
 * the left layout is inflated and taps report LEFT.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.util.AttributeSet;

public class ComponentLeftEar extends ComponentEar {
    public ComponentLeftEar(Context context) {
        super(context);
    }

    public ComponentLeftEar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentLeftEar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComponentLeftEar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Pins LEFT here without relying on ComponentEar's own default, which setup reads during
     * construction.
     */
    @Override
    protected ComponentEar.Direction direction() {
        return ComponentEar.Direction.LEFT;
    }
}
