package com.jalvalio.sandbox.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalvalio.sandbox.adapters.BaseGridAdapter;
import com.jalvalio.sandbox.interfaces.IFragmentActionListener;
import com.jalvalio.sandbox.models.BaseModel;

import java.util.ArrayList;

/**
 * A page with a grid of models that are read in the background. The first load starts when the
 * page's view is made; subclasses reload with asyncDataLoading.
 */
public abstract class BaseFragment<T extends BaseModel> extends Fragment {

    protected GridView mGrid;
    protected BaseGridAdapter<T> mAdapter;
    protected Activity mActivity;
    protected IFragmentActionListener fragmentActionListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        if (context instanceof IFragmentActionListener) {
            fragmentActionListener = (IFragmentActionListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        asyncDataLoading();
    }

    /**
     * onDataLoadingTaskStart on the UI thread, asyncTaskDoBackgroundBody in the background, then
     * onDataLoadingTaskEnd on the UI thread, unless the page was removed meanwhile.
     */
    protected void asyncDataLoading() {
        new AsyncTask<Void, Void, ArrayList<T>>() {
            @Override
            protected void onPreExecute() {
                onDataLoadingTaskStart();
            }

            @Override
            protected ArrayList<T> doInBackground(Void... voids) {
                return asyncTaskDoBackgroundBody();
            }

            @Override
            protected void onPostExecute(ArrayList<T> models) {
                if (isAdded()) {
                    onDataLoadingTaskEnd(models);
                }
            }
        }.execute();
    }

    protected void onDataLoadingTaskStart() {
    }

    protected void onDataLoadingTaskEnd(ArrayList<T> models) {
        mAdapter.setModels(models);
        setupElementVisibility();
    }

    protected abstract ArrayList<T> asyncTaskDoBackgroundBody();

    public void setupElementVisibility() {
    }
}
