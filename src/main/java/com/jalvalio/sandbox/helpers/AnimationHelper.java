/*
 * Static helpers for view animations. One scales a view through its ViewPropertyAnimator, two run
 * alpha fades that set the final visibility when they finish, and one starts an activity with
 * cross-fade transitions.
 */
package com.jalvalio.sandbox.helpers;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {

    /**
     * The fade length in milliseconds for show and hide; scaleView uses its own fixed 500 ms.
     */
    private final static long duration = 300;

    public static void scaleView(final View view, float scale) {
        // Stopping any running view animation first keeps an earlier fade from running alongside
        // the new scale.
        view.clearAnimation();
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(500)
                .start();
    }

    public static void show(final View view) {
        // The visibility becomes VISIBLE only in onAnimationEnd, after alpha has run from 0 to 1.
        view.setVisibility(View.INVISIBLE);
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(animation);
    }

    public static void hide(final View view) {
        // The view keeps its layout space while fading from 1 to 0. It becomes GONE only when the
        // animation ends, and only then does the surrounding layout close the gap.
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(animation);
    }

    public static void startActivity(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        // This must come right after the start call so the cross-fade replaces the default
        // transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
