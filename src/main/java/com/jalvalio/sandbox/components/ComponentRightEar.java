/*
 * An ear component that keeps all of ComponentEar except direction(), which returns
 * Direction.RIGHT. Each constructor only passes its arguments to the matching ComponentEar
 * constructor.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.util.AttributeSet;

public class ComponentRightEar extends ComponentEar {

    public ComponentRightEar(Context context) {
        super(context);
    }

    public ComponentRightEar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentRightEar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComponentRightEar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Direction direction() {
        return Direction.RIGHT;
    }
}
