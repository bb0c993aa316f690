/*
 * Extends the JzvdStd player with a playback-speed menu, previous/next buttons and looping. The
 * chosen speed is a string from speeds. It is stored under the mq_video_player_speed prop key and
 * restored in init. It is applied to mediaInterface when a new speed is picked during state 3, and
 * again on each onStatePlaying. The previous/next boxes are hidden when playback starts and shown
 * in state 6 according to hasPrevious and hasNext, and clicks on them go to the
 * OnSwitchPlayListener. When recyclePlay is set, onAutoCompletion restarts the video.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.mimevan.word.R;

import m.query.main.MQManager;

import android.app.Activity;

public class MQVideoPlayer extends JzvdStd {

    /**
     * Called at the end of onStatePlaying, after the stored speed has been applied and the switch
     * boxes hidden.
     */
    public interface OnStatePlayingListener {
        void onStatePlaying2();
    }

    /**
     * Receives clicks on the previous and next boxes; the player does not change the video itself.
     */
    public interface OnSwitchPlayListener {

        void onPlayPrevious();

        void onPlayNext();
    }

    MQManager $;
    TextView speed_tv;
    /**
     * Kept so that an item click can dismiss the menu; each opening of the menu replaces it with a
     * new window.
     */
    PopupWindow popupWindow;
    /**
     * Speed choices in menu order; each menu item's tag is its index into this array, so the items
     * and their tags stay in step.
     */
    String[] speeds = {"0.7","1.0","1.2","1.5","2.0"};
    /**
     * Selected speed as text without the X suffix, e.g. "1.5"; it is parsed to a float whenever it
     * is applied.
     */
    String speed;
    LinearLayout previous_ll;
    LinearLayout next_ll;
    /**
     * These flags are read only in updateStartImage, so they affect the switch boxes only on a
     * state 6 update.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;
    boolean recyclePlay = false;
    OnStatePlayingListener statePlayingListener;
    OnSwitchPlayListener switchPlayListener;
    RelativeLayout fullscreenBox;
    RelativeLayout mainBox;
    RelativeLayout topBox;
    LinearLayout centerActionBox;

    public void hideTopBox() {
        if(topBox != null) topBox.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        $ = new MQManager(context);
        speed_tv = findViewById(R.id.tv_speed);
        previous_ll = findViewById(R.id.ll_play_previous);
        next_ll = findViewById(R.id.ll_play_next);
        centerActionBox = findViewById(R.id.ll_center_action_box);
        fullscreenBox = findViewById(R.id.rl_fullscreen);
        mainBox = findViewById(R.id.rl_bg_main_box);
        topBox = findViewById(R.id.layout_top_box);
        // Restores the last picked speed. A blank value becomes 1.0 only inside the SDK 23 branch,
        // so on older versions speed can stay blank and onStatePlaying then skips it.
        speed = $.prop("mq_video_player_speed", String.class);
        if (Build.VERSION.SDK_INT >= 23) {
            if($.util().str().isBlank(speed)) {
                speed = "1.0";
            }

            speed_tv.setText(speed + "X");

            speed_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops auto-hiding of the controls while the menu is open; picking an item
                    // restarts the timer.
                    cancelDismissControlViewTimer();
                    LinearLayout layout = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_mq_video_player_speed, null);
                    final OnClickListener onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startDismissControlViewTimer();
                            int index= (int) view.getTag();
                            speed = speeds[index];
                            speed_tv.setText(speed + "X");
                            $.prop("mq_video_player_speed", speed);
                            if(popupWindow != null) {
                                popupWindow.dismiss();
                            }

                            // 设置播放速度
                            if(state == 3) {
                                float speedF = Float.parseFloat(speed);
                                mediaInterface.setSpeed(speedF);
                            }
                        }
                    };
                    for(int i=0;i<speeds.length;i++) {
                        TextView speedItem = (TextView) inflate(getContext(), R.layout.view_mq_video_player_speed_item, null);
                        speedItem.setText(speeds[i] + "X");
                        speedItem.setTag(i);
                        layout.addView(speedItem, i);
                        speedItem.setOnClickListener(onClickListener);
                        // Highlights the current speed by string comparison, so a stored value not
                        // found in speeds highlights no item.
                        if(speeds[i].equals(speed)) {
                            speedItem.setTextColor(Color.parseColor("#fff85959"));
                        }
                    }

                    popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setContentView(layout);
                    popupWindow.showAsDropDown(speed_tv);

                    // Measuring with zero (unspecified) specs gives the menu's natural size, which
                    // update needs for positioning.
                    layout.measure(0,0);

                    // Negative offsets in update move the menu left and up from its drop-down spot
                    // under speed_tv.
                    int xOff = speed_tv.getMeasuredWidth() / 3;
                    int yOff = speed_tv.getMeasuredHeight() / 3;

                    // In normal screen the menu is lifted above the button. For example, a 60px
                    // button and a 300px menu give yOff = 360 plus $.px(5), so the menu's bottom
                    // ends that margin above the button's top. In other screen modes the menu
                    // overlaps the button by a third of its size.
                    if(screen == SCREEN_NORMAL) {
                        yOff = speed_tv.getMeasuredHeight() + layout.getMeasuredHeight() + $.px(5);
                    }

                    // The width is twice the measured menu width; the height is the measured
                    // height.
                    popupWindow.update(speed_tv, -xOff, -yOff, Math.round(layout.getMeasuredWidth() * 2), layout.getMeasuredHeight());
                }
            });
            speed_tv.setVisibility(VISIBLE);
        } else {
            speed_tv.setVisibility(GONE);
        }

        // In fullscreen, back leaves fullscreen; otherwise it finishes the host only if the host
        // is an Activity.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(screen  == Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.backPress();
                } else {
                    if(context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            }
        });

        previous_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchPlayListener != null) {
                    switchPlayListener.onPlayPrevious();
                }
            }
        });

        next_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchPlayListener != null) {
                    switchPlayListener.onPlayNext();
                }
            }
        });
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setRecyclePlay(boolean recyclePlay) {
        this.recyclePlay = recyclePlay;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // When looping is set, replays the video after the parent's completion handling.
        if(recyclePlay) startVideo();
    }

    public void hideFullscreenBox() {
        if(fullscreenBox != null) fullscreenBox.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Applies the stored speed each time playback enters the playing state. Non-positive
        // values and SDK levels below M are skipped, and a failing setSpeed is only logged.
        if($.util().str().isNotBlank(speed)) {
            float speedF = Float.parseFloat(speed);
            try {
                if(speedF > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mediaInterface.setSpeed(speedF);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The switch boxes appear only through the state 6 branch of updateStartImage and are
        // hidden again once playback resumes.
        previous_ll.setVisibility(View.GONE);
        next_ll.setVisibility(View.GONE);
        if(statePlayingListener != null) {
            statePlayingListener.onStatePlaying2();
        }
    }

    @Override
    public void changeStartButtonSize(int size) {
        super.changeStartButtonSize(size);
        // Gives the previous and next buttons the same square size as the start button by writing
        // into their current LayoutParams.
        View instance = findViewById(R.id.play_pre);
        ViewGroup.LayoutParams layoutParams = instance.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        instance = findViewById(R.id.play_next);
        layoutParams = instance.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
    }

    @Override
    public void updateStartImage() {
        // Replaces the parent's logic without calling it. State 3 shows the pause image, 7 hides
        // the button, and 6 shows replay plus the switch boxes allowed by hasNext and hasPrevious.
        // Any other state sets the play image and leaves the button's visibility unchanged.
        if (state == 3) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.mq_video_player_click_pause_selector);
        } else if (state == 7) {
            startButton.setVisibility(View.INVISIBLE);
        } else if(state == 6)  {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.GONE);
            if(isHasNext()) {
                next_ll.setVisibility(View.VISIBLE);
            } else {
                next_ll.setVisibility(View.GONE);
            }

            if(isHasPrevious()) {
                previous_ll.setVisibility(View.VISIBLE);
            } else {
                previous_ll.setVisibility(View.GONE);
            }
        } else {
            startButton.setImageResource(R.drawable.mq_video_player_click_play_selector);
        }
        // The replay text stays hidden in every state.
        replayTextView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mq_video_player;
    }

    public MQVideoPlayer(Context context) {
        super(context);
    }

    public MQVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        // The center action box is shown and hidden together with the start button.
        centerActionBox.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Keeps the back button visible in normal screen after the parent's setup.
        backButton.setVisibility(View.VISIBLE);
    }

    public void setOnStatePlayingListener(OnStatePlayingListener statePlayingListener) {
        this.statePlayingListener = statePlayingListener;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener onSwitchPlayListener) {
        this.switchPlayListener = onSwitchPlayListener;
    }

    public void setMainBoxBackgroundColor(int backgroundColor) {
        if(mainBox != null) {
            mainBox.setBackgroundColor(backgroundColor);
        }
    }
}
