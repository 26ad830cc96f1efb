/*
 * Shows the user's colourings in a grid, read in the background by SQLiteHelper.readColored using
 * whichever filter is current. Choosing a tab in the page's own bottom navigation changes the
 * filter and reloads, while the progress bar, grid and empty message swap visibility around each
 * load. Saves and deletes made elsewhere arrive through onUpdate and onDelete, which change the
 * adapter in place without a reload.
 */
package com.jalvalio.sandbox.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvalio.sandbox.MainActivity;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.adapters.ColoredGridAdapter;
import com.jalvalio.sandbox.enums.ActionButtonEventEnum;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.models.ColorModel;

import java.util.ArrayList;

/**
 * "My work": the user's colourings, unfinished or finished as chosen in its own bottom
 * navigation, with an add button that uploads a photo to colour.
 */
public class ColoredFragment extends BaseFragment<ColorModel> {

    /**
     * Starts on unfinished work, so the first load started in onViewCreated reads undone
     * colourings; any tab other than finished maps back to this value.
     */
    private ActionButtonEventEnum filter = ActionButtonEventEnum.SHOW_UNDONE_COLORED;
    ProgressBar progressBar;
    LinearLayout message;

    @Override
    protected void onDataLoadingTaskStart() {
        CommonHelper.setVisibility(mGrid, false);
        CommonHelper.setVisibility(message, false);
        CommonHelper.setVisibility(progressBar, true);
    }

    @Override
    public void setupElementVisibility() {
        // Exactly one of grid and empty message is shown, decided by the adapter's count after a
        // load or after an in-place change.
        CommonHelper.setVisibility(mGrid, mAdapter.getCount() != 0);
        CommonHelper.setVisibility(message, mAdapter.getCount() == 0);
        CommonHelper.setVisibility(progressBar, false);
    }

    @Override
    protected ArrayList<ColorModel> asyncTaskDoBackgroundBody() {
        // Runs on the worker thread and reads filter when it starts, so a tab switch triggers a
        // new load rather than changing one already running.
        return SQLiteHelper.readColored(SQLiteHelper.getInstance(mActivity).getReadableDatabase(), filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_colored, container, false);

        mGrid = view.findViewById(R.id.id_grid);
        progressBar = view.findViewById(R.id.id_progress);
        message = view.findViewById(R.id.id_no_data);

        // The cast needs the hosting activity to be MainActivity, which owns the upload flow.
        view.findViewById(R.id.id_add).setOnClickListener(v -> ((MainActivity) mActivity).uploadImage());
        // The empty-state button moves the main screen's bottom navigation to the gallery page.
        view.findViewById(R.id.id_color_your_first_image).setOnClickListener(v ->
                ((BottomNavigationView) mActivity.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_gallery));
        BottomNavigationView navigation = view.findViewById(R.id.id_colored_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            filter = item.getItemId() == R.id.id_menu_finished
                    ? ActionButtonEventEnum.SHOW_FINISHED_COLORED : ActionButtonEventEnum.SHOW_UNDONE_COLORED;
            asyncDataLoading();
            return true;
        });
        mGrid.setOnItemClickListener((parent, view1, position, id) -> {
            if (fragmentActionListener != null) {
                // Passes the row id the adapter reports for that position; with no listener
                // attached the tap does nothing.
                fragmentActionListener.onColoredFragmentListItemClick(mAdapter.getItemId(position));
            }
        });

        // The adapter starts empty and is filled by setModels when a load ends.
        mAdapter = new ColoredGridAdapter(new ArrayList<>(), getActivity());
        mGrid.setAdapter(mAdapter);
        return view;
    }

    /**
     * A saved or reset colouring is shown first on the tab it now belongs to, and leaves the other.
     */
    public void onUpdate(ColorModel model) {
        // Compares two booleans: isFinished 1 on the finished tab gives true == true, so the item
        // is updated; the same model on the unfinished tab gives true == false, so it is removed.
        if ((model.isFinished == 1) == (filter == ActionButtonEventEnum.SHOW_FINISHED_COLORED)) {
            mAdapter.update(model);
        } else {
            mAdapter.delete(model.getId());
        }
        setupElementVisibility();
    }

    public void onDelete(ColorModel model) {
        mAdapter.delete(model.getId());
        setupElementVisibility();
    }
}
