package com.jalvalio.sandbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.models.ColoringTrackingModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays back a coloring cell by cell from its tracking file (see FileHelper), over an optional
 * background, and ends on the finished picture.
 */
public class ReplayImageView extends AppCompatImageView {

    private static final int FRAME_DELAY = 20;
    // A replay lasts about this many frames, however many moves were recorded.
    private static final int FRAME_COUNT = 250;

    private final ArrayList<ColoringTrackingModel> moves = new ArrayList<>();
    private HashMap<Integer, Integer> overrideColors = new HashMap<>();
    private Bitmap start;
    private Bitmap finished;
    private Bitmap background;
    private Bitmap frame;
    private int step;
    private int movesPerFrame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            int end = Math.min(step + movesPerFrame, moves.size());

            for (; step < end; step++) {
                ColoringTrackingModel move = moves.get(step);
                // Brush moves are recorded with the palette color, so its override is applied.
                Integer override = overrideColors.get(move.color);
                frame.setPixel(move.position % frame.getWidth(), move.position / frame.getWidth(),
                        override != null ? override : move.color);
            }

            if (step < moves.size()) {
                invalidate();
                postDelayed(this, FRAME_DELAY);
            } else {
                frame = finished.copy(Bitmap.Config.ARGB_8888, true);
                showFrame();
            }
        }
    };

    public ReplayImageView(Context context) {
        super(context);
    }

    public ReplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the moves recorded under fileName. The replay starts from start (a blank picture of the
     * finished one's size when null) and maps recorded colors through overrideColors.
     */
    public void setImage(String fileName, Bitmap start, Bitmap finished, HashMap<Integer, Integer> overrideColors) {
        this.start = start;
        this.finished = finished;
        this.overrideColors = overrideColors;
        moves.clear();

        try (BufferedReader reader = new BufferedReader(new FileReader(new File(FileHelper.getTrackingDir(getContext()), fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(",");
                ColoringTrackingModel move = new ColoringTrackingModel();
                move.position = Integer.parseInt(values[0]);
                move.color = Integer.parseInt(values[1]);
                moves.add(move);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        movesPerFrame = Math.max(1, moves.size() / FRAME_COUNT);
        frame = finished.copy(Bitmap.Config.ARGB_8888, true);
        showFrame();
    }

    /**
     * null shows the picture alone.
     */
    public void setBackgroundBitmap(Bitmap background) {
        this.background = background;
        showFrame();
    }

    public void play() {
        removeCallbacks(nextFrame);
        step = 0;
        frame = start != null ? start.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(finished.getWidth(), finished.getHeight(), Bitmap.Config.ARGB_8888);
        showFrame();
        post(nextFrame);
    }

    private void showFrame() {
        if (frame == null)
            return;

        Drawable picture = pixelDrawable(frame);
        setImageDrawable(background == null ? picture
                : new LayerDrawable(new Drawable[]{pixelDrawable(background), picture}));
    }

    private BitmapDrawable pixelDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Cells keep hard edges when scaled up.
        drawable.setFilterBitmap(false);
        return drawable;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
