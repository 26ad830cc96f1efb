/*
 * A ComponentColoringModes variant whose elements() returns 3; both constructors only forward to
 * the parent's.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.util.AttributeSet;

public class ComponentShortColoringModes extends ComponentColoringModes {
    public ComponentShortColoringModes(Context context) {
        super(context);
    }

    public ComponentShortColoringModes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int elements() {
        return 3;
    }
}
