/*
 * Shows a picture as a grid of enlarged cells, one per bitmap pixel, that the user paints with
 * palette colors by tap, drag, 3x3 block, or a background flood fill, and pans and pinch-zooms.
 * The constructor derives each cell's palette index and per-color position lists from the original
 * image. imagePixels holds the user's paint and is copied into coloringBitmap. Painting goes
 * through setPixel or setPixelsAfterFloodFill, which record tracking, recount progress, rebuild
 * hints and report through IColoringViewListener. imagePosition is created by a runnable posted
 * after layout, and drawing and touches are ignored until it exists; zoom animations run on their
 * own threads and post redraws back through the handler.
 */
package com.jalvalio.sandbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;

import com.jalvalio.sandbox.enums.ColoringModeEnum;
import com.jalvalio.sandbox.enums.PreviewStatus;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.FloodFill;
import com.jalvalio.sandbox.models.BitmapSet;
import com.jalvalio.sandbox.models.ColoringTrackingModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ColoringView extends View {

    /**
     * Per-cell ARGB values of the hint layer, rebuilt by updateHints and copied into hintBitmap;
     * empty cells of the selected color get the highlight color, all others 0.
     */
    private int[] hintPixels;
    /**
     * The user's current color for each cell, indexed y * width + x and seeded from
     * bitmaps.coloredImage; 0 and -1 count as empty (see isEmptyPixel). Painting writes here first
     * and then copies the whole array into coloringBitmap.
     */
    private int[] imagePixels;
    /**
     * Digit paint per cell, chosen by updateHints so the label contrasts with whatever color the
     * cell holds.
     */
    private Paint[] hintPaints;
    /**
     * Palette index of each cell's original color, or -1 for cells that are empty in the original
     * image; drawNumbers skips -1.
     */
    private int[] numbers;
    /**
     * Precomputed label per cell, so drawNumbers builds no strings while drawing.
     */
    private String[] numbersAsString;
    /**
     * Maps a palette color to whether its luminance exceeds 0.7; updateHints picks black digits on
     * light paint and white digits on dark paint, and a missing key means the color is not in the
     * palette.
     */
    private final Map<Integer, Boolean> colorIsLight = new HashMap<>();
    // scaleFactor - current scale
    private float mScaleFactor;
    // min scale (so that image fits on screen)
    private final float minScaleFactor;
    // max scale
    private final float maxScaleFactor;
    private int screenWidth;
    private int screenHeight;
    /**
     * One entry per cell write, appended in order by addColoringTracking as position plus color;
     * nothing here removes entries.
     */
    public ArrayList<ColoringTrackingModel> coloringTracking;
    public ImagePosition imagePosition;
    private BaseColoringActivity activity;
    public IColoringViewListener listener;
    /**
     * The palette color the user has selected; 0 stands for the eraser, and
     * setCurrentOriginalColor switches to ERASE in that case.
     */
    private int currentOriginalColor;
    private final int[] colors;
    private final ScaleGestureDetector scaleGestureDetector;
    private final Paint paint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Point actionDownPoint = new Point();
    private final Point pointerDownPoint = new Point();
    private final Point actionMovePoint = new Point();
    private final Point midScalePoint = new Point();
    private final GestureDetector gestureDetector;
    /**
     * Mode saved when a long press temporarily switches to BRUSH, restored on ACTION_UP.
     */
    private ColoringModeEnum modeBeforeLongClick;
    private final int imageType;
    // pixel positions grouped by color index
    private ArrayList[] colorIndexes = null;
    // gray background made from the original picture
    private Bitmap backgroundImage = null;
    // used to check how people color
    private int[] originalPixels = null;
    // original colors with color overrides applied
    private int[] originalOverridePixels = null;
    // used to set pixels color
    private final Bitmap coloringBitmap;
    /**
     * Same size as the picture; holds hintPixels and is drawn under coloringBitmap when
     * highlighting is on.
     */
    private final Bitmap hintBitmap;
    // Arrays for coloring progress
    private int[] good = null;
    /**
     * good[i] and bad[i] are per-palette-index counts from refreshProgress, passed unchanged to
     * the listener.
     */
    private int[] bad = null;
    private Paint hintHashPaint;
    private Paint boldBlackNumberPaint;
    private Paint boldWhiteNumberPaint;
    private Paint normalBlackNumberPaint;
    private Paint normalWhiteNumberPaint;
    /**
     * Position and scale of the fitted whole-picture view, set after layout; the target when
     * zooming out.
     */
    private ImageDimensions initialImageDimension = null;
    /**
     * Position and scale the user was at when zoomInOut left them; the target when zooming back
     * in.
     */
    private ImageDimensions currentImageDimension = null;
    private final Handler handler;
    private boolean isZoomedIn = false;
    /**
     * Set by the zoom animation thread itself to end its loop.
     */
    private boolean stop;
    /**
     * Guards processZoomInOut so that a second request is ignored while an animation runs.
     */
    private boolean isZoomInProcessing = false;
    private float deltaScaleFactor;
    private int deltaX;
    private int deltaY;
    private float stepX;
    private float stepY;
    private BitmapSet bitmapSet;
    /**
     * Number of steps in a zoom animation; scale and position move by 1/200 of the total distance
     * per step, with about 1 ms between steps.
     */
    private final int maxD = 200;

    // touch handling state
    private ColoringModeEnum currentMode = ColoringModeEnum.NONE;
    /**
     * Bitmap cell under the pinch midpoint, set on ACTION_POINTER_DOWN;
     * calculatePositionAfterScale keeps it under the fingers.
     */
    private Point pixel = new Point();
    /**
     * True from the second finger down until the next ACTION_UP; while it is set, moves neither
     * pan nor paint, and the final lift does not count as a tap.
     */
    private boolean isZooming = false;
    private boolean isLongClick = false;
    private boolean isDoubleTap = false;
    /**
     * Cell under the first finger, or null when the touch started outside the image; a tap counts
     * only when it is lifted on this same cell.
     */
    Point actionDownPixelPosition = null;
    /**
     * Scale that doInitialScale animates up to: a tenth of the screen width per cell.
     */
    private final float initScaleFactor;
    /**
     * Cell count, width times height; every per-cell array has this length.
     */
    private final int bitmapLen;
    private ColoringActivity2 coloringActivity;
    /**
     * Needed before MAGIC_WAND taps, which call back into this activity.
     */
    public void setColoringActivity(ColoringActivity2 activity) {
        coloringActivity = activity;
    }

    /**
     * Builds all per-cell state synchronously, in time proportional to the cell count, but
     * positioning waits for layout through post(). Until that runnable runs, imagePosition stays
     * null and touches and drawing are ignored.
     */
    public ColoringView(BaseColoringActivity c, BitmapSet bitmaps, int _imageType, int[] _colors, IColoringViewListener _listener, ProgressBar progressBar) {
        super(c);

        // the activity field is not assigned yet here, so the detector gets a null context
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentMode == ColoringModeEnum.SPLASH || currentMode == ColoringModeEnum.BUCKET) {
                    isDoubleTap = true;
                }

                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (currentMode == ColoringModeEnum.SPLASH || currentMode == ColoringModeEnum.BUCKET || currentMode == ColoringModeEnum.ERASE) {
                    isLongClick = true;

                    // long press switches to brush until the finger is lifted
                    if (currentMode != ColoringModeEnum.ERASE) {
                        modeBeforeLongClick = currentMode;
                        setMode(ColoringModeEnum.BRUSH);
                        listener.onModeChange(ColoringModeEnum.BRUSH);
                    }
                }
            }
        });

        _progressBar = progressBar;

        paint.setFilterBitmap(false);
        backgroundPaint.setFilterBitmap(false);

        colors = _colors;
        listener = _listener;
        imageType = _imageType;
        coloringTracking = new ArrayList<>();
        activity = c;

        bitmapSet = bitmaps;
        Bitmap newQuantizPicture = bitmaps.coloredImage;
        Bitmap imageOriginal = bitmaps.originalImage;
        bitmapLen = newQuantizPicture.getWidth() * newQuantizPicture.getHeight();

        // Mutable copy, so cells can be rewritten with setPixels while the source bitmap stays as
        // it is.
        coloringBitmap = newQuantizPicture.copy(newQuantizPicture.getConfig(), true);
        hintBitmap = BitmapHelper.createBitmap(newQuantizPicture.getWidth(), newQuantizPicture.getHeight(), new int[bitmapLen]);

        // With quick scale off, only two-finger pinches change the scale.
        scaleGestureDetector = new ScaleGestureDetector(c, new ScaleListener());
        scaleGestureDetector.setQuickScaleEnabled(false);

        imagePixels = new int[bitmapLen];

        // init minimum scale factor so that picture fits on screen
        minScaleFactor = (float) getScreenWidth() / (float) newQuantizPicture.getWidth();
        mScaleFactor = minScaleFactor;

        // Example: on a 1080 px wide screen with a 100-cell-wide picture, min is 10.8 px per cell,
        // max is 216 (each cell a fifth of the screen width) and the initial zoom target is 108.
        maxScaleFactor = (float) getScreenWidth() / 5.0f;
        initScaleFactor = (float) getScreenWidth() / 10.0f;

        // copy colored image pixels
        newQuantizPicture.getPixels(imagePixels, 0, newQuantizPicture.getWidth(), 0, 0, newQuantizPicture.getWidth(), newQuantizPicture.getHeight());

        setupPaints();

        hintPixels = new int[bitmapLen];
        hintPaints = new Paint[bitmapLen];
        // Filled before any hint pass, so every cell has a paint even if updateHints never runs.
        Arrays.fill(hintPaints, normalBlackNumberPaint);

        numbers = new int[bitmapLen];
        numbersAsString = new String[bitmapLen];

        if (imageOriginal != null) {
            originalPixels = new int[bitmapLen];

            // copy original image pixels
            imageOriginal.getPixels(originalPixels, 0, imageOriginal.getWidth(), 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight());
            // Starts equal to the original; refreshProgress and onColorOverrideChange rewrite it
            // with override colors, so drawNumbers can compare painted cells with the color
            // actually expected.
            originalOverridePixels = originalPixels.clone();

            if (!c.customBackground) {
                // Gray version for the normal case; with a custom background the layer is built
                // from a zero-filled array instead, at the original's width and height.
                backgroundImage = BitmapHelper.createGrayImage(imageOriginal, 140);
            } else {
                backgroundImage = BitmapHelper.createBitmap(imageOriginal.getWidth(), imageOriginal.getHeight(), new int[imageOriginal.getByteCount()]);
            }

            colorIndexes = new ArrayList[colors.length];
            good = new int[colors.length];
            bad = new int[colors.length];

            for (int a = 0; a < colors.length; a++) {
                colorIndexes[a] = new ArrayList<>();
           }

            // fill array where will be stored position of all colored areas
            for (int i = 0; i < bitmapLen; i++) {
                numbers[i] = -1;
                // check all pixels on original image
                int originalPixelColor = originalPixels[i];
                // Cells whose original color is transparent (0) or white (-1) are not part of the
                // puzzle: they keep numbers -1 and get no label.
                if (originalPixelColor != -1 && originalPixelColor != 0) {
                    int pixelColorIndex = CommonHelper.indexOf(colors, originalPixelColor);
                    numbers[i] = pixelColorIndex;
                    // get all pixels with a color
                    colorIndexes[pixelColorIndex].add(i);
                    numbersAsString[i] = String.valueOf(numbers[i] + 1); // 1 offset because array have indexes from 0 to n
                }
            }

            // The counts are still all zero here; refreshProgress fills them in color by color in
            // the loop below.
            onProgressChange();
        }

        // refresh progress for every color
        for (int colorID : colors) {
            // ColorUtils luminance runs from 0 to 1, so pure white (1) is light and gets black
            // digits, while black (0) gets white digits.
            boolean isColorLight = ColorUtils.calculateLuminance(colorID) > 0.7;
            colorIsLight.put(colorID, isColorLight);
            refreshProgress(colorID);
        }

        // Applies alpha values for the starting, fully zoomed-out scale: background at 140, grid
        // and fading digits at 0.
        setBackgroundAlpha();

        // Handler bound to the constructing thread's looper; the zoom threads post their redraws
        // through it.
        handler = new Handler();

        coloringView = this;
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the view is measured, when getHeight is known. Example: view height
                // 1800 and a 100-cell picture at 10.8 px per cell give y = (1800 - 1080) / 2 =
                // 360, which centers the image vertically.
                int y = (int) ((coloringView.getHeight() - coloringBitmap.getHeight() * mScaleFactor) / 2);
                initialImageDimension = new ImageDimensions(0, y, minScaleFactor);
                imagePosition = new ImagePosition(coloringBitmap.getWidth(), coloringBitmap.getHeight(), y);
                imagePosition.viewHeight = coloringView.getHeight();
                imagePosition.viewWidth = coloringView.getWidth();
                invalidate();
            }
        });

        // For any imageType other than 0, overall progress is reported once at start.
        if (!isPicassoType()) {
            getImageProgress();
        }
    }

    public ColoringModeEnum getCurrentMode() {
        return currentMode;
    }

    /**
     * Selecting a color rebuilds the hints around it and sends the counts with animate true;
     * selecting 0 also turns on eraser mode.
     */
    public void setCurrentOriginalColor(int newColor) {
        currentOriginalColor = newColor;

        if (newColor == 0) {
            setMode(ColoringModeEnum.ERASE);
        }

        updateHints(newColor);

        onProgressChange(true);
    }

    /**
     * Recounts one palette color from its position list only, so the cost is the number of cells
     * of that color, not the whole picture; a color not found by indexOf does nothing.
     */
    private void refreshProgress(int originalColor) {
        int originalColorIndex = CommonHelper.indexOf(colors, originalColor);

        if (originalColorIndex != -1) {
            // apply color override if any
            int overrideColor = originalColor;
            Integer override = bitmapSet.colorOverrides.get(originalColor);
            if (override != null) {
                overrideColor = override;
            }

            int goodCount = 0;
            int badCount = 0;

            ArrayList colorIndexesPositions = colorIndexes[originalColorIndex];
            int colorIndexesSize = colorIndexesPositions.size();

            // count empty and wrongly colored pixels of this color
            for (int i = 0; i < colorIndexesSize; i++) {
                int colorIndexesPixelPosition = (int) colorIndexesPositions.get(i);
                // Keeps the override copy in step with the current override for this color's
                // cells.
                originalOverridePixels[colorIndexesPixelPosition] = overrideColor;

                if (isEmptyPixel(imagePixels[colorIndexesPixelPosition])) ++goodCount;

                // Example: a color with 10 cells, 3 empty, 2 painted another color and 5 correct
                // gives good 3 and bad 2.
                if (!isEmptyPixel(imagePixels[colorIndexesPixelPosition]) && imagePixels[colorIndexesPixelPosition] != overrideColor) {
                    ++badCount;
                }
            }

            good[originalColorIndex] = goodCount;
            bad[originalColorIndex] = badCount;

            onProgressChange();
        }
    }

    /**
     * Finds the first cell, in row order, that belongs to the selected color and does not yet hold
     * its target color, and pans so that the cell lands near the view center. Nothing happens when
     * every such cell is done or there is no original image.
     */
    public void locatePixel() {
        if (originalPixels == null) {
            return;
        }

        int pixelIndex = -1;
        int targetColor = currentOriginalColor;

        if (bitmapSet != null && bitmapSet.colorOverrides != null) {
            if (bitmapSet.colorOverrides.get(currentOriginalColor) != null) {
                targetColor = bitmapSet.colorOverrides.get(currentOriginalColor);
            }
        }

        for (int i = 0; i < originalPixels.length; i++) {
            if (originalPixels[i] == currentOriginalColor && imagePixels[i] != targetColor) {
                pixelIndex = i;
                break;
            }
        }

        if (pixelIndex != -1) {
            // Example: index 250 in a 100-wide picture gives row 2, column 50.
            int pixelY = pixelIndex / coloringBitmap.getWidth();
            int pixelX = pixelIndex - coloringBitmap.getWidth() * pixelY;

            pixelY = (int) (pixelY * mScaleFactor);
            pixelX = (int) (pixelX * mScaleFactor);

            // Now in view coordinates: the image offset plus the cell index times the scale.
            pixelY += imagePosition.getY();
            pixelX += imagePosition.getX();

            int xm = imagePosition.viewWidth / 2;
            int ym = imagePosition.viewHeight / 2;
            int offsetX = 0;
            int offsetY = 0;

            // Each branch computes the offset that brings pixelX to about xm; e.g. with view width
            // 1080 (xm 540), pixelX 900 gives -360 and pixelX -200 gives 740.
            if (pixelX < 0) {
                offsetX = xm + Math.abs(0 - pixelX);
            } else if (pixelX <= xm && pixelX >= 0) {
                offsetX = Math.abs(xm - pixelX);
            } else if (pixelX >= imagePosition.viewWidth) {
                offsetX = -(xm + Math.abs(pixelX - imagePosition.viewWidth));
            } else if (pixelX > xm && pixelX < imagePosition.viewWidth) {
                offsetX = -Math.abs(xm - pixelX);
            }

            if (pixelY < 0) {
                offsetY = ym + Math.abs(0 - pixelY);
            } else if (pixelY <= ym && pixelY >= 0) {
                offsetY = Math.abs(ym - pixelY);
            } else if (pixelY >= imagePosition.viewHeight) {
                offsetY = -(ym + Math.abs(pixelY - imagePosition.viewHeight));
            } else if (pixelY > ym && pixelY < imagePosition.viewHeight) {
                offsetY = -Math.abs(ym - pixelY);
            }

            // move clamps the result, so near the picture edges the cell may stop short of the
            // center.
            imagePosition.move(offsetX, offsetY);

            invalidate();
        }
    }

    public Bitmap getBitmap() {
        return coloringBitmap;
    }

    private boolean isPicassoType() {
        return imageType == 0;
    }

    /**
     * Reads the display metrics once and caches both width and height; a cached 0 triggers a fresh
     * read.
     */
    private int getScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        return screenWidth;
    }

    private int getScreenHeight() {
        if (screenHeight == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }

    // current scale as percent of the range between min and max scale
    private float getScalePercent() {
        // Example: with min 10.8 and max 216, a scale of 113.4 gives (113.4 - 10.8) * 100 / 205.2
        // = 50.
        return (mScaleFactor - minScaleFactor) * 100 / (maxScaleFactor - minScaleFactor);
    }

    private void setHashPaintAlpha() {
        // Grid lines fade in as the user zooms: alpha 0 at min scale, 127 at 50 percent, 255 at
        // max.
        int alpha = (int) (255 * getScalePercent() / 100);
        hintHashPaint.setAlpha(alpha);
    }

    private void setNumberPaintAlpha() {
        // Only the normal black digit paint fades; the bold and white digit paints stay opaque.
        int alpha = (int) (255 * getScalePercent() / 100);
        normalBlackNumberPaint.setAlpha(alpha);
    }

    // rebuild hint background pixels and number paints for the selected color
    private void updateHints(int newColor) {
        if (originalPixels != null && imagePixels != null) {
            // Starts from a clean slate on each call, so hints for the previously selected color
            // disappear.
            Arrays.fill(hintPixels, 0);
            Arrays.fill(hintPaints, normalBlackNumberPaint);

            Paint boldNumberPaint;
            int bgColor;

            // With highlighting on, empty cells of the selected color get a gray background and
            // bold white digits; otherwise they stay transparent with bold black digits.
            if (activity.getAppSettings().highlightActiveSquares) {
                boldNumberPaint = boldWhiteNumberPaint;
                bgColor = Color.GRAY;
            } else {
                boldNumberPaint = boldBlackNumberPaint;
                bgColor = Color.TRANSPARENT;
            }

            // check all pixels
            for (int i = 0; i < bitmapLen; ++i) {
                int imagePixelColor = imagePixels[i];

                if (imagePixelColor == 0) {
                    // empty pixel of the selected color
                    if (originalPixels[i] == newColor) {
                        hintPixels[i] = bgColor;
                        hintPaints[i] = boldNumberPaint;
                    }
                } else { // if user colored the square with some color
                    // pick a number paint that is readable on the painted color
                    if (imagePixelColor != originalPixels[i] && colorIsLight.get(imagePixelColor) != null) {
                        if (originalPixels[i] == newColor) {
                            hintPaints[i] = colorIsLight.get(imagePixels[i]) ? boldBlackNumberPaint : boldWhiteNumberPaint;
                        } else { // fill all other hints (numbers)
                            hintPaints[i] = colorIsLight.get(imagePixels[i]) ? normalBlackNumberPaint : normalWhiteNumberPaint;
                        }
                    }
                }
            }

            // Whole-bitmap copy, so each call costs time proportional to the cell count.
            hintBitmap.setPixels(hintPixels, 0, hintBitmap.getWidth(), 0, 0, hintBitmap.getWidth(), hintBitmap.getHeight());
            invalidate();
        }
    }

    private void setBackgroundAlpha() {
        // The gray background fades out as zoom grows: alpha 140 at min scale, 70 at 50 percent, 0
        // at max, while grid and digits fade in on the same percent.
        int maxBackgroundAlpha = 140;

        int alpha = maxBackgroundAlpha - (int) (getScalePercent() * maxBackgroundAlpha / 100);

        backgroundPaint.setAlpha(alpha);
        setHashPaintAlpha();

        if (!isPicassoType()) setNumberPaintAlpha();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imagePosition == null) {
            return;
        }

        canvas.save();

        canvas.translate(imagePosition.getX(), imagePosition.getY());
        // Each bitmap pixel becomes an mScaleFactor-sized square; filtering is off on the paints
        // so square edges stay sharp.
        canvas.scale(mScaleFactor, mScaleFactor);

        boolean backgroundGreyImageExist = backgroundImage != null; // this bitmap exists

        if (backgroundGreyImageExist) {
            canvas.drawBitmap(backgroundImage, 0, 0, backgroundPaint);

            // The hint layer sits between the gray background and the user's paint, so its gray
            // shows only through empty cells.
            if (currentMode != ColoringModeEnum.NONE && activity.getAppSettings().highlightActiveSquares) {
                canvas.drawBitmap(hintBitmap, 0, 0, paint);
            }
        }

        // The user's paint goes on top; transparent, empty cells let the layers below show
        // through.
        canvas.drawBitmap(coloringBitmap, 0, 0, paint);

        canvas.restore();

        drawHash(canvas);

        if (backgroundGreyImageExist) {
            drawNumbers(canvas);
        }
    }

    /**
     * Draws each cell's label at the center of its on-screen square, walking the rows and skipping
     * those entirely off screen while keeping n, the flat cell index, in step.
     */
    private void drawNumbers(Canvas canvas) {
        int w = getScreenWidth();
        int h = getScreenHeight();

        int pw = coloringBitmap.getWidth();
        int ph = coloringBitmap.getHeight();

        // Labels are hidden while cells are small: on a 1080 px screen, integer 1080 / 30 = 36, so
        // digits appear only from 36 px per cell upward.
        if (getScreenWidth() / 30 > mScaleFactor) {
            return;
        }

        // Simplifies to floor(mScaleFactor * 0.65); e.g. 40 px cells give 26 px text.
        int textSize = (int) Math.floor(w / (w / mScaleFactor) * 0.65);

        // halfCell is half a cell, so center-aligned text sits in the middle horizontally.
        // quarterCell adds a quarter cell, which puts the baseline three quarters down the cell.
        float halfCell = mScaleFactor / 2;

        normalWhiteNumberPaint.setTextSize(textSize);
        normalBlackNumberPaint.setTextSize(textSize);
        boldBlackNumberPaint.setTextSize(textSize);
        boldWhiteNumberPaint.setTextSize(textSize);

        float quarterCell = halfCell / 2;

        int n = 0;

        // check all pixels
        for (int j = 0; j < ph; j++) {
            float imgNewYPos = imagePosition.getY() + j * mScaleFactor;

            if (imgNewYPos > h || imgNewYPos + mScaleFactor < 0) {
                // Skipping a whole row still advances n by its width, so later rows index the
                // right cells.
                n += pw;
            } else {
                for (int i = 0; i < pw; i++, n++) {
                    float imgNewXPos = imagePosition.getX() + i * mScaleFactor;

                    if (imgNewXPos > w || imgNewXPos + mScaleFactor < 0) {
                        continue;
                    }

                    // with a custom background only numbers of the selected color are shown
                    boolean showByMainColor = !activity.customBackground || currentOriginalColor == originalPixels[n];
                    // Labels go on puzzle cells that do not yet hold their expected, overridden
                    // color, whether they are empty or painted wrongly.
                    if (numbers[n] != -1 && imagePixels[n] != originalOverridePixels[n] && showByMainColor) {
                        // The baseline sits three quarters down the cell: e.g. 40 px cells put it
                        // 30 px below the top.
                        canvas.drawText(numbersAsString[n], imgNewXPos + halfCell, imgNewYPos + (quarterCell + halfCell), hintPaints[n]);
                    }
                }
            }
        }
    }

    /**
     * Draws width + 1 vertical and height + 1 horizontal lines on the cell borders, each spanning
     * the image edge to edge, and skips lines whose position falls outside the screen width or
     * height.
     */
    private void drawHash(Canvas canvas) {
        float c = mScaleFactor;
        int imageWidth = hintBitmap.getWidth();
        int imageHeight = hintBitmap.getHeight();
        float y0 = imagePosition.getY() + imageHeight * c;
        float x = imagePosition.getX() + imageWidth * c;

        float x0;
        for (int i = 0; i <= imageWidth; i++) {
            x0 = imagePosition.getX() + i * c;
            if (x0 < 0 || x0 > getScreenWidth()) {
                continue;
            }
            canvas.drawLine(x0, imagePosition.getY(), x0, y0, hintHashPaint);
        }

        for (int i = 0; i <= imageHeight; i++) {
            // x0 is reused here as the y coordinate of each horizontal line.
            x0 = imagePosition.getY() + i * c;
            if (x0 < 0 || x0 > getScreenHeight()) {
                continue;
            }
            canvas.drawLine(imagePosition.getX(), x0, x, x0, hintHashPaint);
        }
    }

    /**
     * Creates the five paints: a 3 px black grid paint and four centered digit paints, bold or
     * normal and black or white; drawNumbers sets the text size later.
     */
    private void setupPaints() {
        hintHashPaint = new Paint();

        hintHashPaint.setFilterBitmap(false);
        hintHashPaint.setStrokeWidth(3);
        hintHashPaint.setColor(Color.BLACK);

        boldBlackNumberPaint = new Paint();

        boldBlackNumberPaint.setFilterBitmap(false);
        boldBlackNumberPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        boldBlackNumberPaint.setColor(Color.BLACK);
        boldBlackNumberPaint.setTextAlign(Paint.Align.CENTER);

        boldWhiteNumberPaint = new Paint();

        boldWhiteNumberPaint.setFilterBitmap(false);
        boldWhiteNumberPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        boldWhiteNumberPaint.setColor(Color.WHITE);
        boldWhiteNumberPaint.setTextAlign(Paint.Align.CENTER);

        normalBlackNumberPaint = new Paint();

        normalBlackNumberPaint.setFilterBitmap(false);
        normalBlackNumberPaint.setColor(Color.BLACK);
        normalBlackNumberPaint.setTextAlign(Paint.Align.CENTER);

        normalWhiteNumberPaint = new Paint();

        normalWhiteNumberPaint.setFilterBitmap(false);
        normalWhiteNumberPaint.setColor(Color.WHITE);
        normalWhiteNumberPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurrentOriginalColor() {
        // In eraser mode this returns 0, so brush drags clear cells instead of painting them.
        if (currentMode == ColoringModeEnum.ERASE) {
            return 0;
        }

        return currentOriginalColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imagePosition == null) {
            return true;
        }

        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        Point actionPixelPoint = null;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionDownPoint.set((int) event.getX(), (int) event.getY());
                actionDownPixelPosition = getPixelPosition(event.getX(), event.getY());
                isZooming = false;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDownPoint.set((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()));
                // Midpoint between where the first finger went down and the new pointer.
                int midScaleX = Math.abs((actionDownPoint.x + pointerDownPoint.x) / 2);
                int midScaleY = Math.abs((actionDownPoint.y + pointerDownPoint.y) / 2);
                midScalePoint.set(midScaleX, midScaleY);

                // Anchor cell under the pinch midpoint; e.g. midpoint x 600, image x -100 and 20
                // px cells give column 35.
                pixel = new Point((int) Math.floor((midScalePoint.x - imagePosition.getX()) / mScaleFactor), (int) Math.floor((midScalePoint.y - imagePosition.getY()) / mScaleFactor));

                isZooming = true;

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Zero marks that there is no last pan point, so the next move restarts panning
                // from the finger's current position instead of jumping.
                actionMovePoint.set(0, 0);

                break;
            case MotionEvent.ACTION_MOVE:
                // get canvas pixel at touch position
                Point pixelPosition = getPixelPosition(event.getX(), event.getY());
                // paint in brush mode, otherwise move the image

                if (actionDownPixelPosition != null && !isZooming) {
                    // Moves paint in brush mode, or during an eraser long press.
                    boolean isPaintMove = currentMode == ColoringModeEnum.BRUSH || (isLongClick && currentMode == ColoringModeEnum.ERASE);

                    if (pixelPosition != null) {
                        int actualPixel = pixelPosition.y * coloringBitmap.getWidth() + pixelPosition.x;
                        int actionDownPixel = actionDownPixelPosition.y * coloringBitmap.getWidth() + actionDownPixelPosition.x;

                        // Panning starts only once the finger leaves the cell it went down on, so
                        // small jitters during a tap do not move the image.
                        if (actionDownPixel == actualPixel && !isPaintMove) {
                            return true;
                        }
                    }

                    if (isPaintMove) {
                        actionPixelPoint = getPixelPosition(event.getX(), event.getY());

                        if (actionPixelPoint != null) {
                            int pixel = actionPixelPoint.y * coloringBitmap.getWidth() + actionPixelPoint.x;
                            if (isValidPixel(actionPixelPoint.x, actionPixelPoint.y) && imagePixels[pixel] != -1) {
                                setPixel(pixel, getCurrentOriginalColor(), false);
                            }
                        }
                    } else {
                        // (0,0) means no previous move point yet; the first move only records its
                        // position and moves by zero.
                        if (actionMovePoint.x == 0 && actionMovePoint.y == 0) {
                            actionMovePoint.set((int) event.getX(), (int) event.getY());
                        }

                        // Moves by the distance since the last move event; ImagePosition.move
                        // clamps the result.
                        imagePosition.move((int) event.getX() - actionMovePoint.x, (int) event.getY() - actionMovePoint.y);

                        invalidate();
                        actionMovePoint.set((int) event.getX(), (int) event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting after a pinch ends the zoom without counting as a tap.
                if (isZooming) {
                    isZooming = false;
                    break;
                }

                actionMovePoint.set(0, 0);

                // Returns to the mode from before the long press, falling back to brush, also when
                // the finger is lifted outside the image.
                if (isLongClick) {
                    isLongClick = false;

                    if (currentMode != ColoringModeEnum.ERASE) {
                        if (modeBeforeLongClick == null) {
                            modeBeforeLongClick = ColoringModeEnum.BRUSH;
                        }

                        setMode(modeBeforeLongClick);

                        listener.onModeChange(modeBeforeLongClick);
                    }
                }

                pixelPosition = getPixelPosition(event.getX(), event.getY());

                if (pixelPosition == null || actionDownPixelPosition == null) {
                    break;
                }

                // Flat indices are compared, so a tap counts only when the finger is lifted on the
                // cell it touched down on.
                int actualPixel = pixelPosition.y * coloringBitmap.getWidth() + pixelPosition.x;
                int actionDownPixel = actionDownPixelPosition.y * coloringBitmap.getWidth() + actionDownPixelPosition.x;
                boolean isActivePoint = actionDownPixel == actualPixel;

                if (isActivePoint) {
                    if (pixelPosition != null && isValidPixel(pixelPosition.x, pixelPosition.y) && imagePixels[actualPixel] != -1) {
                        switch (currentMode) {
                            case NONE:
                            case SPLASH:
                                // With no color selected, the tapped square's original color is
                                // sent to the listener together with SPLASH, and an empty original
                                // square ends the tap; painting below then uses
                                // currentOriginalColor as it stands after that call.
                                if (currentOriginalColor == 0) {
                                    if (originalPixels == null || isEmptyPixel(originalPixels[actualPixel])) {
                                        break;
                                    }
                                    listener.onColorAndModeChange(originalPixels[actualPixel], ColoringModeEnum.SPLASH);
                                }

                                // A double tap paints the 3x3 block around the cell instead of one
                                // cell, then clears the flag.
                                if (!isDoubleTap) {
                                    setPixel(actualPixel, currentOriginalColor, false);
                                } else {
                                    int pixelOriginalColor = originalPixels != null ? originalPixels[actualPixel] : 0;
                                    recursiveColoring(pixelPosition.x, pixelPosition.y, currentOriginalColor, pixelOriginalColor);
                                    isDoubleTap = false;
                                }
                                break;
                            case ERASE:
                                setPixel(actualPixel, 0, false);
                                break;
                            case BUCKET: {
                                // Bucket paints the 3x3 block around the tapped cell on every tap.
                                int pixelOriginalColor = originalPixels != null ? originalPixels[actualPixel] : 0;
                                recursiveColoring(pixelPosition.x, pixelPosition.y, currentOriginalColor, pixelOriginalColor);
                            }
                            break;
                            case MAGIC_WAND:
                                // When painting other colors is not allowed and the tapped
                                // square's original color differs, the wand is cancelled;
                                // otherwise it fills in the background.
                                if (originalPixels != null && denyPixelColoring(originalPixels[actualPixel], currentOriginalColor)) {
                                    coloringActivity.onMagicWandCancel();
                                } else {
                                    floodFill(pixelPosition.x, pixelPosition.y);
                                    coloringActivity.onMagicWandUse();
                                }

                                break;
                            default:
                                break;
                        }

                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    public void setMode(ColoringModeEnum newMode) {
        // Only stores the mode and redraws; callers notify the listener themselves when needed.
        currentMode = newMode;
        invalidate();
    }

    /**
     * Applies pinch steps only while isZooming, that is after a second finger went down, and
     * reports the preview state with the navigation alpha taken before this step's scale change.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float alpha = getNavigationButtonAlpha();

            if (isZooming) {
                customScale(mScaleFactor * detector.getScaleFactor());
            }

            isZoomedIn = false;

            if (mScaleFactor == minScaleFactor) {
                listener.previewStatusChanged(PreviewStatus.NONE, alpha);
            } else if (mScaleFactor > minScaleFactor) {
                listener.previewStatusChanged(PreviewStatus.ZOOM_OUT_ALLOWED, alpha);
            }

            return true;
        }
    }

    /**
     * Runs FloodFill on a background thread against a copy of imagePixels and applies the returned
     * indices on the main thread, showing the progress bar meanwhile. Each call makes its own
     * single-thread executor; shutdown lets it end once the task is done.
     */
    private void floodFill(int x, int y) {
        if (_progressBar != null) {
            _progressBar.setVisibility(VISIBLE);
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            int[] dataPixelsCopy = Arrays.copyOf(imagePixels, imagePixels.length);
            // Read when the task starts, on the worker thread, and passed on so the main-thread
            // step applies the same color.
            int originalColor = currentOriginalColor;

            ArrayList<Integer> pixelsForColor = FloodFill.floodFill(dataPixelsCopy, originalPixels, x, y, coloringBitmap.getWidth(), coloringBitmap.getHeight(), originalColor);

            handler.post(() -> {
                setPixelsAfterFloodFill(pixelsForColor, originalColor);

                if (_progressBar != null) {
                    _progressBar.setVisibility(GONE);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Paints the cell and its up to eight neighbours in one pass. For imageType other than 0, only
     * cells whose original color equals targetColor are painted; the per-cell progress update (and
     * so vibration) is skipped and progress is refreshed once at the end for targetColor.
     */
    private void recursiveColoring(int x, int y, int newColor, int targetColor) {
        Point[] points = getPoints(x, y);

        for (int i = 0; i < 9; i++) {
            Point p = points[i];

            if (p != null) {
                int pixel = p.y * coloringBitmap.getWidth() + p.x;

                if (isPicassoType()) {
                    setPixel(pixel, newColor, true);
                } else {
                    if (originalPixels[pixel] == targetColor) {
                        setPixel(pixel, newColor, true);
                    }
                }
            }
        }

        if (!isPicassoType()) {
            updatesOnSetPixel(targetColor);
        }
    }

    // the pixel and its 8 neighbours inside the bitmap
    private Point[] getPoints(int x, int y) {
        // Row-major 3x3 layout with index 4 as the center; entries outside the bitmap stay null
        // and callers skip them. E.g. the top-left cell (0,0) keeps only indices 4, 5, 7 and 8.
        Point[] points = new Point[9];

        if (y - 1 >= 0 && x - 1 >= 0) {
            points[0] = new Point(x - 1, y - 1);
        }

        if (y - 1 >= 0) {
            points[1] = new Point(x, y - 1);
        }

        if (y - 1 >= 0 && x + 1 < coloringBitmap.getWidth()) {
            points[2] = new Point(x + 1, y - 1);
        }

        if (x - 1 >= 0) {
            points[3] = new Point(x - 1, y);
        }

        points[4] = new Point(x, y);

        if (x + 1 < coloringBitmap.getWidth()) {
            points[5] = new Point(x + 1, y);
        }

        if (y + 1 < coloringBitmap.getHeight() && x - 1 >= 0) {
            points[6] = new Point(x - 1, y + 1);
        }

        if (y + 1 < coloringBitmap.getHeight()) {
            points[7] = new Point(x, y + 1);
        }

        if (y + 1 < coloringBitmap.getHeight() && x + 1 < coloringBitmap.getWidth()) {
            points[8] = new Point(x + 1, y + 1);
        }

        return points;
    }

    /**
     * Animates from the current scale up to initScaleFactor on a background thread, growing 0.7
     * percent per step about every 2 ms and shifting the image so the given point stays roughly in
     * place. From 10.8 to 108 that is about 330 steps. The loop polls every 100 ms until layout
     * has created imagePosition.
     */
    public void doInitialScale(float midCenterX, float midCenterY) {
        float mX = midCenterX + 1.0f;
        float mY = midCenterY + 1.0f;

        Thread loopThread = new Thread() {

            @Override
            public void run() {
                while (mScaleFactor < initScaleFactor) {

                    // wait until the view has been laid out
                    if (imagePosition == null) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    try {
                        sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    scaleOnly(mScaleFactor * 1.007f);

                    // mScaleFactor already holds the new scale, so the shift is about -0.007 * m *
                    // mScaleFactor per axis; e.g. mX 500 at scale 20 moves about -70 px.
                    imagePosition.move((int) (mX * mScaleFactor - mX * mScaleFactor * 1.007f), (int) (mY * mScaleFactor - mY * mScaleFactor * 1.007f));

                    // Alpha and redraw run on the handler's thread, while scale and position
                    // change here on the loop thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setBackgroundAlpha();
                            invalidate();
                        }
                    });
                }

                // Once the target is reached, the listener is told that zooming out is possible.
                float alpha = getNavigationButtonAlpha();

                listener.previewStatusChanged(PreviewStatus.ZOOM_OUT_ALLOWED, alpha);
            }
        };

        loopThread.start();
    }

    /**
     * Applies the flood result: each index gets the override of originalColor, or originalColor
     * itself, plus a tracking entry with that applied color, followed by one bitmap copy and one
     * progress update.
     */
    private void setPixelsAfterFloodFill(ArrayList<Integer> colorPixels, int originalColor) {
        if (colorPixels.size() == 0) return;

        // apply color override if any
        int overrideColor = originalColor;
        Integer override = bitmapSet.colorOverrides.get(originalColor);
        if (override != null) {
            overrideColor = override;
        }

        for (int i = 0; i < colorPixels.size(); i++) {
            imagePixels[colorPixels.get(i)] = overrideColor;
            addColoringTracking(colorPixels.get(i), overrideColor);
        }

        coloringBitmap.setPixels(imagePixels, 0, coloringBitmap.getWidth(), 0, 0, coloringBitmap.getWidth(), coloringBitmap.getHeight());

        // Progress is refreshed for the original color of the first filled cell.
        updatesOnSetPixel(originalPixels[colorPixels.get(0)]);

        invalidate();
    }

    /**
     * True blocks painting: painting other colors is off, the target's original color differs from
     * the new color, and the new color is not empty. Erasing with 0 is never blocked here; e.g.
     * palette color A on a square whose original is B is blocked unless the setting allows it.
     */
    private boolean denyPixelColoring(int targetPixelColor, int newColor) {
        return !canColorOtherColorSquares()
                && targetPixelColor != newColor
                && !isEmptyPixel(newColor);
    }

    private boolean canColorOtherColorSquares() {
        // The setting counts only when there is no custom background.
        return activity.getAppSettings().allowColorOtherColorSquares && !activity.customBackground;
    }

    // add color to pixel, dont allow customize shapes (only with "allowColorOtherColorSquares" flag)
    private void setPixel(int targetPixel, int newColor, boolean skipProgressUpdate) {
        // The rules are checked in order; any failing rule returns with no change, tracking entry
        // or redraw.
        if (originalPixels != null) {
            // skip pixels that are empty in the original image
            if (isEmptyPixel(originalPixels[targetPixel])) {
                return;
            }

            // deny paint the squares without same-color
            if (denyPixelColoring(originalPixels[targetPixel], newColor)) {
                return;
            }
        }

        // deny paint already colored squares
        if (isPicassoType() && !isEmptyPixel(newColor) && !canColorOtherColorSquares()) {
            if (!isEmptyPixel(imagePixels[targetPixel])) {
                return;
            }
        }

        // apply color override if any
        Integer overrideColorByOverrides = bitmapSet.colorOverrides.get(newColor);
        int colorToSet = overrideColorByOverrides != null ? overrideColorByOverrides : newColor;

        // will replace color only if color will be different
        if (imagePixels[targetPixel] == colorToSet) {
            // Returning here also keeps duplicate entries out of coloringTracking.
            return;
        }

        // keep pixels that already have their correct (overridden) color
        if (!isPicassoType() && originalPixels != null) {
            int originalPixelColor = originalPixels[targetPixel];
            Integer originalPixelColorByOverrides = bitmapSet.colorOverrides.get(originalPixelColor);
            int targetColor = originalPixelColorByOverrides != null ? originalPixelColorByOverrides : originalPixelColor;

            // A correctly painted cell can still be erased (colorToSet empty) but not repainted.
            if (imagePixels[targetPixel] == targetColor && !isEmptyPixel(colorToSet)) {
                return;
            }
        } else if (isPicassoType()) {
            // deny re-color an already colored pixel
            if (!isEmptyPixel(imagePixels[targetPixel]) && !isEmptyPixel(colorToSet)) {
                return;
            }
        }

        imagePixels[targetPixel] = colorToSet;

        // Tracking records the requested color, before the override is applied.
        addColoringTracking(targetPixel, newColor);

        coloringBitmap.setPixels(imagePixels, 0, coloringBitmap.getWidth(), 0, 0, coloringBitmap.getWidth(), coloringBitmap.getHeight());

        if (!skipProgressUpdate && originalPixels != null) {
            // vibrate when the pixel was painted with a wrong color
            boolean isWrongColor = newColor != originalPixels[targetPixel] && newColor != 0;
            // Example: palette color A on a square whose original is B vibrates, while erasing
            // with 0 never does; the comparison uses the color before override.
            actionVibrate(isWrongColor);

            updatesOnSetPixel(originalPixels[targetPixel]);
        }

        invalidate();
    }

    /**
     * Runs in order: overall progress, then hints for the selected color, then the counts for the
     * cell's original color, which also notifies the listener.
     */
    private void updatesOnSetPixel(int originalColor) {
        getImageProgress();
        updateHints(currentOriginalColor);
        refreshProgress(originalColor);
    }

    /**
     * emptyCount counts the squares that are still empty, so the reported value is the colored
     * share. Example: 200 squares with 50 empty give (150 * 100) / 200 = 75.
     */
    private void getImageProgress() {
        int max = 0;
        int emptyCount = 0;

        for (int c = 0; c < colors.length; c++) {
            // number of pixels for each color
            max += colorIndexes[c].size();
            // count pixels that are still empty
            for (Object i : colorIndexes[c]) {
                if (isEmptyPixel(imagePixels[(int) i])) {
                    emptyCount++;
                }
            }
        }

        // With no puzzle cells max is 0 and the integer division throws ArithmeticException, which
        // this catch logs to Crashlytics.
        if (listener != null)
            try {
                listener.onImageProgressChange((max - emptyCount) * 100 / max);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("getImageProgress image:" + imageType + " color length:" + colors.length);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
    }

    private void onProgressChange() {
        onProgressChange(false);
    }

    private void onProgressChange(boolean animate) {
        if (listener != null) {
            listener.onProgressChange(good, bad, animate);
        }
    }

    private void actionVibrate(boolean force) {
        // Vibration applies only for imageType other than 0 and when the caller flags a wrong
        // color.
        if (!isPicassoType() && force) {
            if (listener != null) {
                listener.onVibrateCall();
            }
        }
    }

    /**
     * The same bounds as outOfBounds, negated: x in [0, width - 1] and y in [0, height - 1].
     */
    private boolean isValidPixel(int x, int y) {
        if (y < 0) return false;

        if (x < 0) return false;

        if (y > coloringBitmap.getHeight() - 1) return false;

        return x <= coloringBitmap.getWidth() - 1;
    }

    private boolean outOfBounds(int x, int y) {
        return x < 0 || x >= coloringBitmap.getWidth() || y < 0 || y >= coloringBitmap.getHeight();
    }

    // convert screen coordinates into a bitmap pixel, null when outside the image
    private Point getPixelPosition(float x, float y) {
        // Example: touch x 500, image x -100 and 20 px cells give column floor(600 / 20) = 30;
        // floor keeps touches just left of the image negative, so they fall outside.
        int cx = (int) Math.floor((x - imagePosition.getX()) / mScaleFactor);
        int cy = (int) Math.floor((y - imagePosition.getY()) / mScaleFactor);

        if (outOfBounds(cx, cy)) {
            return null;
        }

        return new Point(cx, cy);
    }

    /**
     * Clamps to [minScaleFactor, maxScaleFactor] and returns the previous scale, so callers can
     * work out the actual change after clamping.
     */
    private float scaleOnly(float newScale) {
        float oldScaleFactor = mScaleFactor;

        mScaleFactor = newScale;

        if (newScale < minScaleFactor) {
            mScaleFactor = minScaleFactor;
        }

        if (mScaleFactor > maxScaleFactor) {
            mScaleFactor = maxScaleFactor;
        }

        return oldScaleFactor;
    }

    // scale around the pinch point
    private void customScale(float newScale) {
        // previous scale factor
        float oldScaleFactor = scaleOnly(newScale);
        // Uses the clamped change, so pinching past a limit moves nothing.
        calculatePositionAfterScale(mScaleFactor - oldScaleFactor);

        setBackgroundAlpha();
        invalidate();
    }

    /**
     * Each call adds a new model, so repeated writes to one cell leave several entries.
     */
    private void addColoringTracking(int position, int color) {
        ColoringTrackingModel ctm = new ColoringTrackingModel();

        ctm.color = color;
        ctm.position = position;

        coloringTracking.add(ctm);
    }

    /**
     * Keeps the pinch anchor pixel under the fingers. Its screen position grows by pixel.x *
     * scaleDelta when the scale grows by scaleDelta, so the image moves back by that much.
     * Example: pixel.x 50 and scaleDelta 2 give a move of -100.
     */
    private void calculatePositionAfterScale(float scaleDelta) {
        // moving canvas relative to scaleDelta
        imagePosition.move(-(int)(pixel.x * scaleDelta), -(int)(pixel.y * scaleDelta));
    }

    /**
     * As ARGB ints, 0 is transparent and -1 is opaque white; both count as unpainted.
     */
    private static boolean isEmptyPixel(int color) {
        return color == 0 || color == -1;
    }

    /**
     * For each palette color with an override, cells holding colorOverridesHistory's value for
     * that color, or the palette color itself when it has none, get the new override in both the
     * expected and the painted arrays. Example: if history maps red to blue and the override is
     * green, blue cells turn green.
     */
    public void onColorOverrideChange() {
        for (int paletteColor : colors) {
            Integer newOverride = bitmapSet.colorOverrides.get(paletteColor);
            Integer previousOverride = bitmapSet.colorOverridesHistory.get(paletteColor);
            int colorToReplace = previousOverride != null ? previousOverride : paletteColor;

            if (newOverride != null) {
                for (int i = 0; i < bitmapLen; i++) {
                    if (originalOverridePixels[i] == colorToReplace) {
                        originalOverridePixels[i] = newOverride;
                    }
                    if (imagePixels[i] == colorToReplace) {
                        imagePixels[i] = newOverride;
                    }
                }

                // The bitmap is copied and redrawn once per overridden palette color.
                coloringBitmap.setPixels(imagePixels, 0, coloringBitmap.getWidth(), 0, 0, coloringBitmap.getWidth(), coloringBitmap.getHeight());

                invalidate();
            }
        }
    }

    public void zoomInOut() {
        if (!isZoomedIn) {
            // Saves the user's position and scale before leaving them, so the next call can return
            // there.
            currentImageDimension = new ImageDimensions(imagePosition.getX(), imagePosition.getY(), mScaleFactor);
        }

        processZoomInOut();
    }

    /**
     * Animates to the whole picture unless it is shown whole already (isZoomedIn is true once
     * zoomInOut has left a user zoom).
     */
    public void showWhole() {
        if (!isZoomedIn) {
            zoomInOut();
        }
    }

    /**
     * Starts an animation thread that moves scale and position linearly in maxD steps between
     * currentImageDimension and initialImageDimension, in the direction given by isZoomedIn.
     */
    private void processZoomInOut() {
        if (isZoomInProcessing) {
            return;
        }

        stop = false;
        isZoomInProcessing = true;

        // Both branches give a per-step scale change that is subtracted each step; e.g. current
        // 108 and initial 10.8 give 97.2 / 200 = 0.486, so leaving a zoom shrinks the scale and
        // returning (a negative delta) grows it.
        if (isZoomedIn) {
            deltaX = initialImageDimension.x - currentImageDimension.x;
            deltaY = initialImageDimension.y - currentImageDimension.y;
            deltaScaleFactor = initialImageDimension.scaleFactor - currentImageDimension.scaleFactor;
            deltaScaleFactor /= maxD;
        } else {
            deltaX = currentImageDimension.x - initialImageDimension.x;
            deltaY = currentImageDimension.y - initialImageDimension.y;
            deltaScaleFactor = currentImageDimension.scaleFactor - initialImageDimension.scaleFactor;
            deltaScaleFactor /= maxD;
        }

        // Position is recomputed from the start point at each step: e.g. deltaX -1000 over 200
        // steps gives stepX -5, so after step i, x = startX + 5 * i.
        stepX = deltaX / (float) maxD;
        stepY = deltaY / (float) maxD;

        int startX = imagePosition.getX();
        int startY = imagePosition.getY();

        Thread loopThread = new Thread() {

            @Override
            public void run() {
                int i = 0;

                while (true) {
                    if (stop) {
                        break;
                    }

                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    ++i;

                    mScaleFactor -= deltaScaleFactor;

                    imagePosition.setX(startX - (int) (stepX * i));
                    imagePosition.setY(startY - (int) (stepY * i));

                    // Clamping lets the stop tests below fire even when a step overshoots.
                    if (mScaleFactor < minScaleFactor) {
                        mScaleFactor = minScaleFactor;
                    } else if (mScaleFactor > maxScaleFactor) {
                        mScaleFactor = maxScaleFactor;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setBackgroundAlpha();
                            invalidate();
                        }
                    });

                    // These tests are written against isZoomedIn as flipped after start below:
                    // leaving a zoom stops at the initial scale, and returning stops at the saved
                    // scale.
                    if (!isZoomedIn && mScaleFactor >= currentImageDimension.scaleFactor) {
                        stop = true;
                    }

                    if (isZoomedIn && mScaleFactor <= initialImageDimension.scaleFactor) {
                        stop = true;
                    }
                }

                isZoomInProcessing = false;

                float alpha = getNavigationButtonAlpha();

                if (isZoomedIn) {
                    listener.previewStatusChanged(PreviewStatus.ZOOM_IN_ALLOWED, alpha);
                } else {
                    listener.previewStatusChanged(PreviewStatus.ZOOM_OUT_ALLOWED, alpha);
                }
            }
        };

        loopThread.start();

        // Flipped on the calling thread right after start, before the animation ends;
        // isZoomInProcessing still blocks new requests until the thread finishes.
        isZoomedIn = !isZoomedIn;
    }

    View coloringView;

    ProgressBar _progressBar;

    /**
     * Falls linearly from 1 at min scale to 0 at a quarter of the range above it. Example: min
     * 10.8 and max 216 give coef 51.3, so scale 36.45 gives 1 - 25.65 / 51.3 = 0.5.
     */
    private float getNavigationButtonAlpha() {
        float coef = (maxScaleFactor - minScaleFactor) / 4.0f;

        if (mScaleFactor >= (minScaleFactor + coef)) {
            return 0.0f;
        } else if (mScaleFactor == minScaleFactor) {
            return 1.0f;
        } else {
            return 1.f - ((mScaleFactor - minScaleFactor) / coef);
        }
    }

    /**
     * Callbacks to the hosting screen; previewStatusChanged is also called from the zoom animation
     * threads, not only the main thread.
     */
    public interface IColoringViewListener {
        void onColorAndModeChange(int newColor, ColoringModeEnum mode);

        void onImageProgressChange(int progress);

        void onModeChange(ColoringModeEnum mode);

        void onProgressChange(int[] good, int[] bad, boolean animate);

        void onVibrateCall();

        void previewStatusChanged(int status, float alpha);
    }

    private class ImageDimensions {
        public int x;
        public int y;
        public float scaleFactor;

        public ImageDimensions(int x1, int y1, float scale) {
            x = x1;
            y = y1;
            scaleFactor = scale;
        }
    }

    // Image position on screen, kept within the bounds allowed by the current scale
    private class ImagePosition {
        Point leftTop;
        // imageHeight / imageWidth - actual canvas
        int imageHeight;
        int imageWidth;
        // actual view size
        int viewHeight;
        int viewWidth;

        /**
         * Top offset from the vertical centering at layout; the image's allowed vertical range is
         * measured from it.
         */
        int yThreshold;

        public ImagePosition(int width, int height, int y) {
            // start position is 0
            leftTop = new Point(0, y);
            imageHeight = height;
            imageWidth = width;

            yThreshold = y;
        }

        int getX() {
            return leftTop.x;
        }

        /**
         * setX and setY bypass the clamping in move; the zoom animation uses them.
         */
        void setX(int value) {
            leftTop.x = value;
        }

        int getY() {
            return leftTop.y;
        }

        void setY(int value) {
            leftTop.y = value;
        }

        /**
         * Example: a 100-cell-wide picture with min 10.8 and current scale 21.6 gives deltaXMax
         * 1080, so x is kept in [-1080, 0]; at min scale deltaXMax is 0 and the image cannot pan
         * horizontally.
         */
        void move(int offsetX, int offsetY) {
            // calc offsets for min/max image sizes
            int deltaXMax = (int) (imageWidth * mScaleFactor - imageWidth * minScaleFactor);
            int deltaYMax = (int) (imageHeight * mScaleFactor - imageHeight * minScaleFactor);
            // get point position after move for actual scale
            leftTop.set(leftTop.x + offsetX, leftTop.y + offsetY);

            // dont move image right of the left screen side
            if (leftTop.x > 0) {
                leftTop.x = 0;
            }
            // dont move image further left than the scaled overflow
            if (leftTop.x < -deltaXMax) {
                leftTop.x = -deltaXMax;
            }
            // and so on for y
            if (leftTop.y > yThreshold) {
                leftTop.y = yThreshold;
            }

            if (leftTop.y < yThreshold - deltaYMax) {
                leftTop.y = yThreshold - deltaYMax;
            }
        }
    }
}
