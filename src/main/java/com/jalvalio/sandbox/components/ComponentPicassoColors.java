/*
 * A compound view that loads colour palettes from the palettes.txt asset as a JSON array and shows
 * the current palette's colours as clickable circles in two rows. The user can step to the
 * previous or next palette, or pick one from a separate chooser panel. create inflates the layout,
 * binds the views and click handlers, loads the palettes and selects palette 0, which also selects
 * its first colour. Each colour choice goes to the listener as a colour int. The current palette
 * and colour are kept as indexes into the loaded list.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.models.Palette;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentPicassoColors extends RelativeLayout {
    /**
     * Receives each selected colour; while it is null, selections only update the view.
     */
    private IComponentPicassoColorsListener componentPicassoColorsListener;

    private LinearLayout colorsLinearLayout;

    private LinearLayout namePreviousLinearLayout;
    private LinearLayout nameNextLinearLayout;
    private LinearLayout nameCurrentLinearLayout;
    private TextView namePreviousTextView;
    private TextView nameNextTextView;
    private TextView nameCurrentTextView;
    private ImageView openColorChooserImageView;
    private RelativeLayout listOfPalettes;

    /**
     * Palettes in the order they appear in the asset; the indexes below point into this list.
     */
    private ArrayList<Palette> allColorsCombinations;
    /**
     * Chooser rows built by setupListOfPalettes, one per palette and in the same order, so a row's
     * position in the chooser is its palette index.
     */
    private final ArrayList<View> viewsOfPalettes = new ArrayList<>();
    /**
     * selectedColorIndex counts across both rows, so the first colour of the second row is 10.
     */
    private int selectedColorCombinationIndex = 0, selectedColorIndex = 0;

    /**
     * Created on the thread that runs create, and used to post the reopening of the chooser back
     * to that thread from the background thread.
     */
    private Handler handler;

    public ComponentPicassoColors(Context context) {
        super(context);
        create(context);
    }

    public ComponentPicassoColors(Context context, AttributeSet attrs) {
        super(context, attrs);
        create(context);
    }

    public ComponentPicassoColors(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        create(context);
    }

    /**
     * Returns an empty list when the asset can't be read, and keeps the palettes parsed before a
     * failure part way through; errors are recorded with Crashlytics rather than thrown.
     */
    private static ArrayList<Palette> readAllColorsFromAssets(Context context) {
        ArrayList<Palette> result = new ArrayList<>();

        String jsonString = readStringFromAssets(context);

        if (jsonString != null) {
            try {
                final JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Palette palette = Palette.parse(object);
                    result.add(palette);
                }
            } catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null when the asset can't be opened or read, which readAllColorsFromAssets treats as
     * no palettes.
     */
    private static String readStringFromAssets(Context context) {
        AssetManager am = context.getAssets();
        String jsonString = null;

        try {
            InputStream is = am.open("palettes.txt");
            jsonString = convertStreamToString(is);
        } catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Every line, the last included, is ended with \n whatever its original line break was; the
     * JSON parser ignores this.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();

        return sb.toString();
    }

    /**
     * Must be called before the chooser is opened, since openColorCombinationChooser and the
     * chooser rows' click handlers use the stored panel.
     */
    public void setupColorCombinationSelector(RelativeLayout listOfPalettes) {
        this.listOfPalettes = listOfPalettes;

        setupListOfPalettes();
    }

    private void create(Context context) {
        // Inflating into this view makes the layout's children its own, so bindElements can find
        // them by id.
        LayoutInflater.from(context).inflate(R.layout.component_picasso_colors, this);
        bindElements();

        // Palettes must be loaded before the first selection, which reads names and colours from
        // them.
        allColorsCombinations = readAllColorsFromAssets(context);

        // Shows palette 0 and, because updateColorIndex is true, selects and reports its first
        // colour; a listener set later misses this report, which the public selectColor() can
        // repeat.
        selectColorCombination(selectedColorCombinationIndex, true);

        handler = new Handler();
    }

    public void setListener(IComponentPicassoColorsListener componentPicassoColorsListener) {
        this.componentPicassoColorsListener = componentPicassoColorsListener;
    }

    private void bindActions() {
        nameNextLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index may step past either end here; selectColorCombination wraps it, so -1
                // becomes the last palette.
                selectColorCombination(++selectedColorCombinationIndex, true);
            }
        });

        namePreviousLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColorCombination(--selectedColorCombinationIndex, true);
            }
        });

        nameCurrentLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorCombinationChooser();
            }
        });

        openColorChooserImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorCombinationChooser();
            }
        });
    }

    private void bindElements() {
        colorsLinearLayout = findViewById(R.id.id_colors);

        namePreviousTextView = findViewById(R.id.id_name_before);
        nameNextTextView = findViewById(R.id.id_name_next);
        nameCurrentTextView = findViewById(R.id.id_name);

        namePreviousLinearLayout = findViewById(R.id.id_name_before_container);
        nameNextLinearLayout = findViewById(R.id.id_name_next_container);
        // The current name's container has no id of its own and is reached through the text view's
        // parent.
        nameCurrentLinearLayout = (LinearLayout) nameCurrentTextView.getParent();

        openColorChooserImageView = findViewById(R.id.id_open_chooser);

        bindActions();
    }

    /**
     * mutate() gives this view its own drawable, so recolouring one circle doesn't change others
     * that share the same resource.
     */
    private void setLayoutColor(View view, int color) {
        ((GradientDrawable) view.getBackground().mutate()).setColor(color);
    }

    /**
     * Rebuilds the two rows of colorsLinearLayout, which must hold two LinearLayout children, from
     * one palette. With isActive false the circles get no click handler and no check mark, as for
     * the chooser previews.
     */
    private void generateColorsOfSelectedCombination(int combinationIndex, LinearLayout colorsLinearLayout, boolean isActive) {
        int[] colors = allColorsCombinations.get(combinationIndex).colors;

        LinearLayout firstRow = (LinearLayout) colorsLinearLayout.getChildAt(0);
        LinearLayout secondRow = (LinearLayout) colorsLinearLayout.getChildAt(1);

        firstRow.removeAllViews();
        secondRow.removeAllViews();

        // Every colour from index 10 up goes to the second row, so a 25-colour palette puts 15
        // circles there.
        for (int i = 0; i < colors.length; i++) {
            // The first ten colors go into the first row, the rest into the second
            LinearLayout row = (i / 10) != 0 ? secondRow : firstRow;

            View color = LayoutInflater.from(getContext()).inflate(R.layout.picasso_color_circle, null);
            setLayoutColor(color.findViewById(R.id.id_color), colors[i]);
            row.addView(color);

            if (!isActive) {
                continue;
            }

            color.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorClick(v);
                }
            });

            // The check mark contrasts with the circle: a dark mark on colours whose luminance is
            // above 0.7, such as white at 1.0, and a light mark otherwise.
            if (selectedColorIndex != -1 && i == selectedColorIndex) {
                boolean lightColor = ColorUtils.calculateLuminance(colors[selectedColorIndex]) > 0.7;

                if (lightColor)
                    color.findViewById(R.id.id_check_dark).setVisibility(View.VISIBLE);
                else
                    color.findViewById(R.id.id_check_light).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the clicked circle's row and position back into a palette colour index; the third
     * circle of the second row gives 10 * 1 + 2 = 12.
     */
    private void onColorClick(View view) {
        selectColor(getColorIndex(getViewIndexInParent((LinearLayout) view.getParent()), getViewIndexInParent(view)));
    }

    /**
     * Casts the parent to LinearLayout, which holds for the colour rows, the colour container and
     * the chooser container.
     */
    private int getViewIndexInParent(View view) {
        return ((LinearLayout) view.getParent()).indexOfChild(view);
    }

    private int getColor(int combinationIndex, int colorIndex) {
        return allColorsCombinations.get(combinationIndex).colors[colorIndex];
    }

    /**
     * Stores the index, reports the colour, then redraws the current palette without resetting the
     * index, so the check mark moves to the new circle.
     */
    private void selectColor(int selectedColorIndex) {
        this.selectedColorIndex = selectedColorIndex;

        if (componentPicassoColorsListener != null) {
            componentPicassoColorsListener.onColorSelect(getColor(selectedColorCombinationIndex, this.selectedColorIndex));
        }

        selectColorCombination(selectedColorCombinationIndex, false);
    }

    /**
     * Wraps the index at both ends, then redraws the colours and the three names; with
     * updateColorIndex true it also resets to and reports the first colour. selectColor calls back
     * here with false, which keeps the two from recursing.
     */
    private void selectColorCombination(int selectedColorCombinationIndex, boolean updateColorIndex) {
        if (selectedColorCombinationIndex < 0) {
            selectedColorCombinationIndex = allColorsCombinations.size() - 1;
        } else if (selectedColorCombinationIndex > allColorsCombinations.size() - 1) {
            selectedColorCombinationIndex = 0;
        }

        // When updateColorIndex is true, the check mark drawn here still follows the old colour
        // index; the selectColor call below redraws it at index 0.
        generateColorsOfSelectedCombination(selectedColorCombinationIndex, colorsLinearLayout, true);

        this.selectedColorCombinationIndex = selectedColorCombinationIndex;

        nameCurrentTextView.setText(allColorsCombinations.get(this.selectedColorCombinationIndex).name);

        // Neighbour names wrap too: with 5 palettes and index 0, previous is 4 and next is 1; with
        // index 4, next is 0.
        int indexOfPreviousColorCombination = selectedColorCombinationIndex == 0 ? (allColorsCombinations.size() - 1) : (selectedColorCombinationIndex - 1);
        namePreviousTextView.setText(allColorsCombinations.get(indexOfPreviousColorCombination).name);

        int indexOfNextColorCombination = selectedColorCombinationIndex == (allColorsCombinations.size() - 1) ? 0 : (selectedColorCombinationIndex + 1);
        nameNextTextView.setText(allColorsCombinations.get(indexOfNextColorCombination).name);

        if (updateColorIndex) {
            selectedColorIndex = 0;
            selectColor(selectedColorIndex);
        }
    }

    /**
     * Builds one preview row per palette on a new thread and stores them in viewsOfPalettes. If
     * the chooser panel is already visible when building ends, the chooser is reopened through the
     * handler so the new rows get added to it.
     */
    private void setupListOfPalettes() {
        new Thread() {
            public void run() {
                viewsOfPalettes.clear();
                ArrayList<View> views = new ArrayList<>();

                for (int i = 0; i < allColorsCombinations.size(); i++) {
                    View palette = LayoutInflater.from(getContext()).inflate(R.layout.palette, null);
                    TextView nameTextView = palette.findViewById(R.id.id_name);
                    LinearLayout colorsLinearLayout = palette.findViewById(R.id.id_colors);
                    RelativeLayout clickable = palette.findViewById(R.id.id_clickable);

                    generateColorsOfSelectedCombination(i, colorsLinearLayout, false);

                    nameTextView.setText(allColorsCombinations.get(i).name);

                    clickable.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked area's parent is the palette row, whose position in the
                            // chooser container is its palette index.
                            int indexOfSelectedPalette = getViewIndexInParent((RelativeLayout) v.getParent());
                            selectColorCombination(indexOfSelectedPalette, true);

                            listOfPalettes.setVisibility(View.GONE);
                        }
                    });

                    views.add(palette);
                }

                viewsOfPalettes.addAll(views);

                if (listOfPalettes.getVisibility() == View.VISIBLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openColorCombinationChooser();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Clearing the container first lets the same row views be added again each time it opens,
     * since Android refuses to add a view that already has a parent.
     */
    private void openColorCombinationChooser() {
        LinearLayout paletteChooserContainer = listOfPalettes.findViewById(R.id.id_palette_chooser_container);

        ImageView closePaletteChooser = listOfPalettes.findViewById(R.id.id_close_palette_chooser);
        closePaletteChooser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listOfPalettes.setVisibility(View.GONE);
            }
        });

        paletteChooserContainer.removeAllViews();
        for (View view : viewsOfPalettes) {
            paletteChooserContainer.addView(view);
        }

        listOfPalettes.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the current colour again and redraws, for example for a listener set after create
     * already made its first report.
     */
    public void selectColor() {
        selectColor(selectedColorIndex);
    }

    /**
     * Inverse of the row split in generateColorsOfSelectedCombination, taking each row to hold 10
     * circles.
     */
    private int getColorIndex(int row, int position) {
        return 10 * row + position;
    }

    /**
     * Implemented by the host to receive each chosen colour as a colour int.
     */
    public interface IComponentPicassoColorsListener {
        void onColorSelect(int color);
    }
}
