package com.jalvalio.sandbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zomato.photofilters.imageprocessors.Filter;

public class MyPreviewView extends View {

    public interface MyPreviewViewListener {
        void onImageCrop(Bitmap cropped);
    }

    public MyPreviewViewListener previewViewListener;
    // The square centre of the picked photo, as large as the view.
    public Bitmap cropped;
    private Bitmap pixelated;
    private Bitmap filtered;
    private Filter filter;
    private final Paint paint = new Paint();
    private final Rect dst = new Rect();

    public MyPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No smoothing, so every pixel of the small image shows as a sharp square.
        paint.setFilterBitmap(false);
    }

    public void setBitmap(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        cropped = Bitmap.createScaledBitmap(square, size, size, false);
        // Reported once the view is attached, when the activity has finished setting up.
        post(new Runnable() {
            @Override
            public void run() {
                onCrop();
            }
        });
    }

    private void onCrop() {
        invalidate();
        if (previewViewListener != null) {
            previewViewListener.onImageCrop(cropped);
        }
    }

    public void rotateImage() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        cropped = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
        onCrop();
    }

    public void setPixelated(Bitmap bitmap) {
        pixelated = bitmap;
        applyFilter();
    }

    public void onFilterSelected(Filter filter) {
        this.filter = filter;
        applyFilter();
    }

    private void applyFilter() {
        if (pixelated == null) {
            return;
        }
        // The filter works on a mutable copy, so the pixelated image stays as it was.
        filtered = filter == null ? pixelated : filter.processFilter(pixelated.copy(Bitmap.Config.ARGB_8888, true));
        invalidate();
    }

    /**
     * The pixelated image with the selected filter, or null before the first pixelization.
     */
    public Bitmap getImageToSave() {
        return filtered;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = filtered != null ? filtered : cropped;
        if (shown != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(shown, null, dst, paint);
        }
    }
}
