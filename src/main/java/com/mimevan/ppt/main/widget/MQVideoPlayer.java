/*
 * A video player view built on JzvdStd that adds a playback-speed picker, a back button and
 * previous/next buttons. init looks up the extra views, restores the saved speed and wires the
 * click listeners. The speed choice is stored under "mq_video_player_speed" and applied again in
 * onStatePlaying. updateStartImage shows the previous/next buttons only in state 6, and only if
 * setHasPrevious/setHasNext flagged them. Taps on those buttons go to the OnSwitchPlayListener.
 */
package com.mimevan.ppt.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.BaseMainActivity;

import m.query.main.MQManager;

public class MQVideoPlayer extends JzvdStd {
    TextView tv_speed;
    /**
     * Speeds offered in the popup. A row's tag is its index in this array.
     */
    String[] mSpeeds = new String[]{"0.7", "1.0", "1.2", "1.5", "2.0"};
    MQManager $;
    PopupWindow speedPopWindow;
    /**
     * Selected speed as text, such as "1.0". It is loaded from the stored property and saved again
     * on each choice.
     */
    String mCurrSpeeds;
    LinearLayout ll_center_action_box;
    LinearLayout ll_play_previous;
    LinearLayout ll_play_next;

    /**
     * These flags are read only by updateStartImage, so they need to be set before the player
     * reaches state 6.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;

    OnSwitchPlayListener onSwitchPlayListener;

    public MQVideoPlayer(Context context) {
        super(context);
    }

    public MQVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Calls super.init first so that the layout from getLayoutId exists before the custom views
     * are looked up.
     */
    public void init(Context context) {
        super.init(context);
        $ = new MQManager(context);

        tv_speed = findViewById(R.id.tv_speed);
        ll_play_previous = findViewById(R.id.ll_play_previous);
        ll_play_next = findViewById(R.id.ll_play_next);
        ll_center_action_box = findViewById(R.id.ll_center_action_box);

        mCurrSpeeds = $.prop("mq_video_player_speed", String.class);
        // The speed control is offered only on SDK 23 or later. onStatePlaying applies the speed
        // under the same condition.
        if(Build.VERSION.SDK_INT>=23) {
            // With no stored speed, the player defaults to "1.0".
            if($.util().str().isBlank(mCurrSpeeds)) {
                mCurrSpeeds = "1.0";
            }

            tv_speed.setText(mCurrSpeeds + "X");

            tv_speed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDismissControlViewTimer();
                    // A new popup is built on every tap, so the highlighted row always matches the
                    // current mCurrSpeeds.
                    LinearLayout layout = (LinearLayout) ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.view_mq_video_player_speed, (ViewGroup)null);
                    OnClickListener onClickListener = v1 -> {
                        startDismissControlViewTimer();
                        // The tag holds the row index. For example, tapping the fourth row gives
                        // position 3, which selects "1.5".
                        int position = (int) v1.getTag();
                        mCurrSpeeds = mSpeeds[position];

                        tv_speed.setText(mCurrSpeeds + "X");
                        $.prop("mq_video_player_speed", mCurrSpeeds);

                        if(speedPopWindow!=null) {
                            (speedPopWindow).dismiss();
                        }

                        // The new speed is applied right away only in state 3, the state in which
                        // updateStartImage shows the pause image. In other states it is applied
                        // later by onStatePlaying.
                        if(MQVideoPlayer.this.state == 3) {
                            float speed = Float.parseFloat(mCurrSpeeds);
                            mediaInterface.setSpeed(speed);
                        }
                    };

                    for(int i = 0; i < mSpeeds.length; i++) {
                        TextView tv = (TextView) View.inflate(getContext(), R.layout.view_mq_video_player_speed_item, null);

                        tv.setText(mSpeeds[i] + "X");
                        tv.setTag(i);
                        layout.addView(tv, i);

                        tv.setOnClickListener(onClickListener);
                        if(mSpeeds[i].equals(mCurrSpeeds)) {
                            tv.setTextColor(Color.parseColor("#fff85959"));
                        }
                    }

                    // -2 is WRAP_CONTENT for both width and height. The true argument makes the
                    // popup focusable, so a tap outside it closes it.
                    speedPopWindow = new PopupWindow(layout, -2, -2, true);
                    speedPopWindow.setContentView(layout);
                    speedPopWindow.showAsDropDown(tv_speed);
                    // The layout is measured with unspecified specs so that its width and height
                    // are known for placing the popup.
                    layout.measure(0, 0);
                    int offsetX = tv_speed.getMeasuredWidth() / 3;
                    int offsetY = tv_speed.getMeasuredHeight() / 3;
                    // In screen 0, the popup is lifted above the button. For example, a button
                    // height of 30 plus a layout height of 200 plus 5dp converted to 15px gives an
                    // offsetY of 245, which is applied as -245.
                    if(screen == 0) {
                        offsetY = tv_speed.getMeasuredHeight() + layout.getMeasuredHeight() + $.px(5.0F);
                    }

                    // The popup width is set to twice the measured width of the list.
                    speedPopWindow.update(tv_speed, -offsetX, -offsetY, Math.round((float)(layout.getMeasuredWidth() * 2)), layout.getMeasuredHeight());
                }
            });

            tv_speed.setVisibility(VISIBLE);
        } else {
            tv_speed.setVisibility(GONE);
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In screen 1, back is handed to Jzvd.backPress. Otherwise the host activity is
                // finished, but only if it is a BaseMainActivity.
                if(screen==1) {
                    Jzvd.backPress();
                } else {
                    if(context instanceof BaseMainActivity) {
                        ((BaseMainActivity)context).finish();
                    }
                }
            }
        });

        ll_play_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSwitchPlayListener!=null) {
                    onSwitchPlayListener.onPlayPrevious();
                }
            }
        });

        ll_play_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSwitchPlayListener!=null) {
                    onSwitchPlayListener.onPlayNext();
                }
            }
        });
    }

    public int getLayoutId() {
        return R.layout.view_mq_video_player;
    }

    public void onStatePlaying() {
        super.onStatePlaying();
        // The stored speed is applied again each time playback enters the playing state, because
        // the speed picker may have been used in another state.
        if($.util().str().isNotBlank(mCurrSpeeds)) {
            float speed = Float.parseFloat(mCurrSpeeds);
            if(speed > 0.0F && Build.VERSION.SDK_INT >= 23) {
                this.mediaInterface.setSpeed(speed);
            }
        }

        // Playing always hides the previous/next buttons. They reappear only through state 6 in
        // updateStartImage.
        ll_play_previous.setVisibility(View.GONE);
        ll_play_next.setVisibility(View.GONE);

    }

    /**
     * Matches the base method, except that ll_center_action_box takes the start button's
     * visibility, so the previous/next box shows and hides with it.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        ll_center_action_box.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    /**
     * The back button stays visible in normal screen mode as well, since its click listener
     * finishes the activity there.
     */
    public void setScreenNormal() {
        super.setScreenNormal();
        this.backButton.setVisibility(View.VISIBLE);
    }

    public void updateStartImage() {
        // State 3 shows the pause image, state 7 hides the start button, and state 6 shows replay
        // plus whichever previous/next buttons are flagged. Any other state shows the play image.
        if (this.state == 3) {
            this.startButton.setVisibility(VISIBLE);
            this.startButton.setImageResource(R.drawable.mq_video_player_click_pause_selector);
            this.replayTextView.setVisibility(GONE);
        } else if (this.state == 7) {
            this.startButton.setVisibility(INVISIBLE);
            this.replayTextView.setVisibility(GONE);
        } else if (this.state == 6) {
            this.startButton.setVisibility(View.VISIBLE);
            this.startButton.setImageResource(R.drawable.jz_click_replay_selector);
            this.replayTextView.setVisibility(View.VISIBLE);

            if(isHasNext()) {
                ll_play_next.setVisibility(VISIBLE);
            } else {
                ll_play_next.setVisibility(GONE);
            }

            if(isHasPrevious()) {
                ll_play_previous.setVisibility(VISIBLE);
            } else {
                ll_play_previous.setVisibility(GONE);
            }

        } else {
            startButton.setImageResource(R.drawable.mq_video_player_click_play_selector);
            this.replayTextView.setVisibility(GONE);
        }

    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener onSwitchPlayListener) {
        this.onSwitchPlayListener = onSwitchPlayListener;
    }

    /**
     * Callbacks fired by the previous and next buttons. With no listener set, taps on them do
     * nothing.
     */
    public interface OnSwitchPlayListener {
        public void onPlayPrevious();
        public void onPlayNext();
    }

}
