/*
 * Drives a ProgressBar held in an MQElement on a 0 to 100 scale, either setting the value at once
 * or animating to it over 500 ms with a ValueAnimator. Animated calls share currentValueAnimator:
 * each one cancels the stored animator before starting and storing its own, so only the newest
 * animation moves the bar.
 */
package m.query.manager;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import m.query.main.MQElement;

public class MQProgressBarManager {
    MQElement progressBar;

    /**
     * Sets max to 100 and progress to 0, so every later value is a percentage.
     */
    MQProgressBarManager(MQElement progressBar) {
        this.progressBar = progressBar;
        progressBar.toView(ProgressBar.class).setMax(100);
        progressBar.toView(ProgressBar.class).setProgress(0);
    }

    public static MQProgressBarManager instance(MQElement progressBar) {
        return new MQProgressBarManager(progressBar);
    }

    /**
     * Most recent animator started; kept only so the next animated call can cancel it.
     */
    ValueAnimator currentValueAnimator;

    public void progress(int progressVal) {
        progress(progressVal,true);
    }

    /**
     * Only start is clamped to 0 to 100, e.g. -5 becomes 0; end is passed to the animator as
     * given.
     */
    public void progress(int start, int end) {
        if (start < 0) {
            start = 0;
        }
        if (start > 100) {
            start = 100;
        }
        if (currentValueAnimator != null) {
            currentValueAnimator.cancel();
        }
        currentValueAnimator = ValueAnimator.ofInt(start, end).setDuration(500);
        currentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object objVal = animation.getAnimatedValue();
                // The animated value is an Integer and is turned back into an int through its
                // string form.
                int val = Integer.parseInt(objVal.toString());
                progressBar.toView(ProgressBar.class).setProgress(val);
            }
        });
        currentValueAnimator.start();
    }

    /**
     * Clamps to 0 to 100 first, e.g. 130 becomes 100; with animation false the bar is set
     * directly.
     */
    public void progress(int progressVal, boolean animation) {
        if (progressVal < 0) {
            progressVal = 0;
        }
        if (progressVal > 100) {
            progressVal = 100;
        }
        if (!animation) {
            progressBar.toView(ProgressBar.class).setProgress(progressVal);
        } else {
            if (currentValueAnimator != null) {
                currentValueAnimator.cancel();
            }
            // Starts from the bar's current progress, so an interrupted animation resumes from
            // where it stopped, e.g. from 40 on the way to 80.
            currentValueAnimator = ValueAnimator.ofInt(progressBar.toView(ProgressBar.class).getProgress(), progressVal).setDuration(500);
            currentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object objVal = animation.getAnimatedValue();
                    int val = Integer.parseInt(objVal.toString());
                    progressBar.toView(ProgressBar.class).setProgress(val);
                }
            });
            currentValueAnimator.start();
        }
    }
}
