// A small replacement for JiaoZiVideoPlayer's JzvdStd (cn.jzvd, 7.0 API): Jzvd with the standard
// controls (back, loading, poster, bottom progress, retry, replay), shown per state, which hide a
// while after playback starts and show again, for as long, on a tap on the video.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Jzvd that shows or hides its top bar, bottom bar, start button, loading spinner, poster, bottom
 * progress and retry layout for each state, in the argument order of setAllControlsVisiblity.
 * While playing, the bars and start button hide 2.5 seconds after play starts or after a tap on
 * the video, leaving only the bottom progress. Pausing or completing cancels that timer, and the
 * retry layout starts the video again.
 */
public class JzvdStd extends Jzvd {
    private static final long DISMISS_CONTROL_MS = 2500;
    public ImageView backButton;
    public ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    public ProgressBar bottomProgressBar;
    public LinearLayout mRetryLayout;
    public TextView replayTextView;
    private final Runnable dismissControls = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
            }
        }
    };

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("jz_layout_std", "layout", getContext().getPackageName());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        backButton = view("back", new ImageView(context));
        loadingProgressBar = view("loading", new ProgressBar(context));
        thumbImageView = view("thumb", new ImageView(context));
        bottomProgressBar = view("bottom_progress", new ProgressBar(context));
        mRetryLayout = view("retry_layout", new LinearLayout(context));
        replayTextView = view("replay_text", new TextView(context));
        mRetryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        textureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) { // a tap on the playing video shows the controls again, for a while
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    startDismissControlViewTimer();
                }
            }
        });
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        cancelDismissControlViewTimer();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        cancelDismissControlViewTimer();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void updateStartImage() {
        replayTextView.setVisibility(state == STATE_AUTO_COMPLETE ? VISIBLE : GONE);
        startButton.setVisibility(state == STATE_ERROR ? INVISIBLE : startButton.getVisibility());
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(dismissControls, DISMISS_CONTROL_MS);
    }

    public void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControls);
    }
}
