/*
 * Builds the finished picture from the colored layer, with the background beneath it when the
 * switch is on. onCreate loads both layers and the override colors through DataHelper. It hands
 * the tracking file name, the initial bitmap and the override map to the replay view, then applies
 * the stored background setting. getImage composes a fresh bitmap on every call, so the preview,
 * save, share and hand-off to MainActivity all follow the switch as it stands.
 */
package com.jalvalio.sandbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.jalvalio.sandbox.databinding.ActivityShareBinding;
import com.jalvalio.sandbox.helpers.AnimationHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.DataHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.models.UserColoredImage;

import java.util.HashMap;

/**
 * Shows a finished art (PARAM_ID, PARAM_TYPE: 0 picasso, 1 gallery, 2 uploaded) with or without its
 * background, replays its coloring, saves and shares it, or hands it to the free-drawing canvas.
 */
public class ShareActivity extends PermissionActivity {

    private ActivityShareBinding binding;
    private Bitmap colored;
    private Bitmap background;
    private Bitmap replayBackground;

    /**
     * Passes the composed image and the size limit from PermissionActivity to BitmapHelper.resize.
     */
    @Override
    public Bitmap imageToSave() {
        return BitmapHelper.resize(getImage(), maxImageSizeForSave);
    }

    @Override
    public Bitmap imageToShare() {
        return imageToSave();
    }

    /**
     * The colored layer, drawn over the background when the switch is on.
     */
    private Bitmap getImage() {
        // The result takes the size of the colored layer. Both layers are drawn unscaled at the
        // top-left corner, the background first so that the colored cells cover it.
        Bitmap image = Bitmap.createBitmap(colored.getWidth(), colored.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        if (binding.idShowBackground.isChecked())
            canvas.drawBitmap(background, 0, 0, null);

        canvas.drawBitmap(colored, 0, 0, null);
        return image;
    }

    private void showImage() {
        // Smoothing is off so the small picture scales up with hard pixel edges. The replay view
        // gets the grey background, or null to play without one.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), getImage());
        drawable.setFilterBitmap(false);
        binding.idSimpleImage.setImageDrawable(drawable);
        binding.idReplayImage.setBackgroundBitmap(binding.idShowBackground.isChecked() ? replayBackground : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Missing extras fall back to 0 for both the id and the type.
        long id = getIntent().getLongExtra(BaseColoringActivity.PARAM_ID, 0);
        int type = getIntent().getIntExtra(BaseColoringActivity.PARAM_TYPE, 0);

        // Handed to getUserColoredImage and then passed unchanged to the replay, which maps
        // recorded colors through it.
        HashMap<Integer, Integer> overrideColors = new HashMap<>();
        UserColoredImage coloredImage = DataHelper.getUserColoredImage(this, id, type, overrideColors);
        colored = coloredImage.getBitmap();
        background = DataHelper.getBackgroundBitmap(this, id, type).getBitmap();
        // Under a cell not replayed yet, what ColoringView shows under an uncolored one: the grey
        // original, or nothing with a custom background.
        boolean customBackground = type == 1
                && SQLiteHelper.readGalleryById(SQLiteHelper.getInstance(this).getReadableDatabase(), id).isSecret;
        replayBackground = customBackground ? null : BitmapHelper.createGrayImage(background, 140);

        // Set before showImage, which gives the replay view its background. The replay starts from
        // the initial bitmap and ends on the colored layer.
        binding.idReplayImage.setImage(coloredImage.fileName, coloredImage.initial, colored, overrideColors);

        StorageHelper storageHelper = StorageHelper.getInstance(this);
        // The switch is set from the stored setting before its listener is added, so this first
        // set does not write the setting back. After that, each change is saved and the image is
        // redrawn.
        binding.idShowBackground.setChecked(storageHelper.getSetting(StorageHelper.settingShowBackground));
        binding.idShowBackground.setOnCheckedChangeListener((view, isChecked) -> {
            storageHelper.setSetting(StorageHelper.settingShowBackground, isChecked);
            showImage();
        });
        showImage();

        binding.idComponentBack.getRoot().setOnClickListener(view -> finish());
        binding.idSave.setOnClickListener(view -> saveImage());
        binding.idShare.setOnClickListener(view -> shareImage());

        // Swaps the still image for the replay view and restarts playback from the first move on
        // every tap.
        binding.idPlayButtonContainer.setOnClickListener(view -> {
            binding.idSimpleImage.setVisibility(View.INVISIBLE);
            binding.idReplayImage.setVisibility(View.VISIBLE);
            binding.idReplayImage.play();
        });

        // MainActivity (single top) is brought back with the picture, and its onResume opens it
        // on a new picasso canvas.
        binding.idToColor.setOnClickListener(view -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The composed picture, with or without its background depending on the switch,
            // travels as a Parcelable extra, and this screen then finishes.
            intent.putExtra(PicassoActivity.PARAM_BITMAP_KEY, getImage());
            AnimationHelper.startActivity(this, intent, -1);
            finish();
        });
    }
}
