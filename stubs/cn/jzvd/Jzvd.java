// A small replacement for JiaoZiVideoPlayer's Jzvd (cn.jzvd, 7.0 API), written from this app's
// calls: a video view that keeps its url, title, state and play position, plays through
// JZMediaInterface, and has the static controls for the one current player (back, pause on leave,
// resume, reset).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A video view that plays url through one JZMediaInterface, which it creates on the first start
 * together with the TextureView it draws into, and that tracks the state the engine reports back.
 * Only CURRENT_JZVD plays: starting another player resets the previous one, and the static back,
 * leave, resume and reset calls act on it. Once preparing ends, playback resumes at position, or
 * at seekToInAdvance when that is set.
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static Jzvd CURRENT_JZVD;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    private static boolean pausedOnLeave;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public String url;
    public String title;
    /** Where playback is, or where it starts, in milliseconds. */
    public long position;
    /** Where the next prepared video starts, in milliseconds (0: from the beginning). */
    public long seekToInAdvance;
    public JZMediaInterface mediaInterface;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;
    public TextView titleTextView;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = view("start", new ImageView(context));
        fullscreenButton = view("fullscreen", new ImageView(context));
        topContainer = view("layout_top", new FrameLayout(context));
        bottomContainer = view("layout_bottom", new FrameLayout(context));
        textureViewContainer = view("surface_container", this);
        titleTextView = view("title", new TextView(context));
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    /** The view of the layout with this id name, or the fallback when the layout has none. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String idName, T fallback) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view != null ? (T) view : fallback;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (state == STATE_PLAYING) {
                mediaInterface.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
            } else {
                startVideo();
            }
        } else if (v == fullscreenButton) {
            if (screen == SCREEN_FULLSCREEN) {
                setScreenNormal();
            } else {
                setScreenFullscreen();
            }
        }
    }

    public void setUp(String url, String title, int screen) {
        if (CURRENT_JZVD == this && mediaInterface != null) {
            mediaInterface.release();
        }
        this.url = url;
        this.title = title;
        this.screen = screen;
        this.position = 0;
        titleTextView.setText(title);
        onStateNormal();
    }

    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        if (mediaInterface == null) {
            mediaInterface = new JZMediaInterface(this);
            android.view.TextureView texture = new android.view.TextureView(getContext());
            texture.setSurfaceTextureListener(mediaInterface);
            textureViewContainer.addView(texture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onStatePreparing();
        mediaInterface.prepare();
    }

    void onPrepared() {
        if (seekToInAdvance > 0) {
            position = seekToInAdvance;
            seekToInAdvance = 0;
        }
        if (position > 0) {
            mediaInterface.seekTo(position);
        }
        mediaInterface.start();
        onStatePlaying();
    }

    public long getCurrentPositionWhenPlaying() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            position = mediaInterface.getCurrentPosition();
        }
        return position;
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
    }

    public void onStatePause() {
        state = STATE_PAUSE;
    }

    public void onStateError() {
        state = STATE_ERROR;
    }

    public void onAutoCompletion() {
        position = 0;
        state = STATE_AUTO_COMPLETE;
    }

    public void reset() {
        getCurrentPositionWhenPlaying();
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        onStateNormal();
    }

    public void changeStartButtonSize(int size) {
        ViewGroup.LayoutParams params = startButton.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            startButton.setLayoutParams(params);
        }
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    /**
     * This stub only records the screen value, in setScreenNormal as well; the library's versions
     * also move the player into and out of a full-screen window.
     */
    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    /** Leaves full screen if the current player is in it; false when there was nothing to do. */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            CURRENT_JZVD.setScreenNormal();
            return true;
        }
        return false;
    }

    public static void resetAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    public static void goOnPlayOnPause() {
        pausedOnLeave = false;
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PLAYING) {
            CURRENT_JZVD.getCurrentPositionWhenPlaying();
            CURRENT_JZVD.mediaInterface.pause();
            CURRENT_JZVD.onStatePause();
            pausedOnLeave = true;
        }
    }

    public static void goOnPlayOnResume() {
        if (pausedOnLeave && CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PAUSE) {
            CURRENT_JZVD.mediaInterface.start();
            CURRENT_JZVD.onStatePlaying();
        }
        pausedOnLeave = false;
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }
}
