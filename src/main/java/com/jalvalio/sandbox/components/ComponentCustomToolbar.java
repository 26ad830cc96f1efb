/*
 * Hosts a ViewPager whose pages come from ToolbarFragmentAdapter, using the hosting MainActivity's
 * fragment manager. The view's context must be a MainActivity or initialize fails on the cast.
 * startPagerAutoSwipe starts a Timer that every 7 seconds posts a step to the main handler,
 * advancing the pager and wrapping at the end. While touched is set, those steps are skipped until
 * 5000 ms have passed since touchedTime.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalvalio.sandbox.MainActivity;
import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.adapters.ToolbarFragmentAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class ComponentCustomToolbar extends RelativeLayout {

    private View mRootView = null;

    private ViewPager mPager = null;
    private ToolbarFragmentAdapter mAdapter = null;

    private Handler handler = null;
    private Runnable runnable = null;
    private final long touchedTime = 0;

    private boolean touched = false;

    private int currentPage = 0;

    public ComponentCustomToolbar(Context context) {
        super(context);

        initialize();
    }

    public ComponentCustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public ComponentCustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    public ComponentCustomToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize();
    }

    private void initialize() {
        // A no-argument Handler binds to the constructing thread's Looper, so posted runnables
        // touch the pager on the view's thread.
        handler = new Handler();

        // Any context other than MainActivity throws ClassCastException here.
        MainActivity mainActivity = (MainActivity) getContext();

        mRootView = LayoutInflater.from(mainActivity).inflate(R.layout.custom_toolbar, this);

        mAdapter = new ToolbarFragmentAdapter(mainActivity.getSupportFragmentManager());

        mPager = findViewById(R.id.id_pager);
        mPager.setAdapter(mAdapter);
    }

    private void startPagerAutoSwipe() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!touched) {
                    // currentPage is the next page to show and is reset after the last one, so a
                    // count of 3 cycles 0, 1, 2, 0.
                    if (currentPage == mAdapter.getCount()) {
                        currentPage = 0;
                    }

                    mPager.setCurrentItem(currentPage++, true);
                } else {
                    // Clears touched once more than 5000 ms have passed since touchedTime, so
                    // swiping resumes on a later tick.
                    if (System.currentTimeMillis() - touchedTime > 5000) {
                        touched = false;
                    }
                }
            }
        };

        // Timer runs on its own thread and cannot touch views, hence handler.post; the first tick
        // comes after 7 s, then every 7 s.
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 7 * 1000, 7 * 1000);
    }
}
