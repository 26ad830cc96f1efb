/*
 * Shows the user's own pictures in a grid loaded from SQLite by readPicasso, with an add button
 * that opens PicassoSizeDialog. The load start hook hides the grid and the empty message and shows
 * the progress bar. setupElementVisibility then shows either the grid or the message based on the
 * adapter count. Deletes and updates are applied to the adapter, and the visibility is recomputed
 * afterwards.
 */
package com.jalvalio.sandbox.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvalio.sandbox.PicassoSizeDialog;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.adapters.PicassoGridAdapter;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.models.PicassoModel;

import java.util.ArrayList;

public class PicassoFragment extends BaseFragment<PicassoModel> {

    ProgressBar progressBar;
    LinearLayout message;

    @Override
    protected void onDataLoadingTaskStart() {
        CommonHelper.setVisibility(mGrid, false);
        CommonHelper.setVisibility(message, false);
        CommonHelper.setVisibility(progressBar, true);
    }

    /**
     * Exactly one of the grid and the message is visible. For example, a count of 0 hides the grid
     * and shows the message. The progress bar is always hidden.
     */
    @Override
    public void setupElementVisibility () {
        CommonHelper.setVisibility(mGrid, mAdapter.getCount() != 0);
        CommonHelper.setVisibility(message, mAdapter.getCount() == 0);
        CommonHelper.setVisibility(progressBar, false);
    }

    @Override
    protected ArrayList<PicassoModel> asyncTaskDoBackgroundBody() {
        SQLiteDatabase database = SQLiteHelper.getInstance(mActivity).getReadableDatabase();
        return SQLiteHelper.readPicasso(database);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picasso, container, false);

        mGrid = view.findViewById(R.id.id_grid);
        progressBar = view.findViewById(R.id.id_progress);
        message = view.findViewById(R.id.id_no_data);

        view.findViewById(R.id.id_add).setOnClickListener(v -> PicassoSizeDialog.show(mActivity));
        mGrid.setOnItemClickListener((parent, view1, position, id) -> {
            if (fragmentActionListener != null) {
                long picassoItemId = mAdapter.getItemId(position);
                fragmentActionListener.onPicassoFragmentListItemClick(picassoItemId);
            }
        });

        // The adapter starts with an empty list, so getCount is 0 until a load fills it.
        mAdapter = new PicassoGridAdapter( new ArrayList<PicassoModel>(), getActivity() );
        mGrid.setAdapter(mAdapter);

        return view;
    }

    /**
     * Recomputing the visibility after the adapter change means that deleting the last picture
     * switches the screen to the empty message.
     */
    public void onDelete(long pictureId) {
        mAdapter.delete(pictureId);
        setupElementVisibility();
    }

    public void onUpdate(PicassoModel picassoModel) {
        mAdapter.update(picassoModel);
        setupElementVisibility();
    }

}
