// Replacement for the QuadFlask colour picker (com.flask.colorpicker), which no registry serves here: a colour wheel dialog.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square wheel of dots in density rings: hue runs round each ring, saturation grows outwards, and
 * the lightness applies to all. FLOWER dots grow outwards, CIRCLE dots keep one size. A tap selects
 * the nearest dot.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final WHEEL_TYPE wheelType;
    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[][] dots = new float[0][];
    private float[] selected;
    private float lightness = 1f;

    public ColorPickerView(Context context, WHEEL_TYPE wheelType, int density) {
        super(context);
        this.wheelType = wheelType;
        this.density = Math.max(2, density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /** Each dot: x, y, radius, hue, saturation. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float half = Math.min(w, h) / 2f;
        float step = half / density;
        int count = 1;
        for (int ring = 1; ring < density; ring++) {
            count += 6 * ring;
        }
        dots = new float[count][];
        int n = 0;
        for (int ring = 0; ring < density; ring++) {
            float saturation = ring / (float) (density - 1);
            float radius = step * (wheelType == WHEEL_TYPE.FLOWER ? 0.3f + 0.5f * saturation : 0.45f);
            int slices = Math.max(1, 6 * ring);
            for (int i = 0; i < slices; i++) {
                double angle = 2 * Math.PI * (i + 0.5 * (ring % 2)) / slices;
                float hue = (float) Math.toDegrees(angle) % 360f;
                dots[n++] = new float[] {w / 2f + (float) Math.cos(angle) * step * ring,
                        h / 2f - (float) Math.sin(angle) * step * ring, radius, hue, saturation};
            }
        }
        selected = dots[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color(dot));
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
        }
        if (selected != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selected[2] / 3);
            paint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(selected[0], selected[1], selected[2] * 1.3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float best = Float.MAX_VALUE;
        for (float[] dot : dots) {
            float dx = dot[0] - event.getX();
            float dy = dot[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                selected = dot;
            }
        }
        invalidate();
        return true;
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
    }

    public int getSelectedColor() {
        // Colours here are always fully opaque, since the stub keeps no alpha; the library's view
        // also carries an alpha value that its alpha slider sets.
        return selected == null ? Color.HSVToColor(new float[] {0f, 0f, lightness}) : color(selected);
    }

    private int color(float[] dot) {
        return Color.HSVToColor(new float[] {dot[3], dot[4], lightness});
    }
}
