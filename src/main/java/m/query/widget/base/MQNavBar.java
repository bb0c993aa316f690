/*
 * Builds a navigation bar entirely in code. It is a vertical LinearLayout holding a status-bar
 * spacer, a fixed-height RelativeLayout row, and a one-pixel grey line. The spacer, left icon,
 * right icon and right text all start hidden and appear only through their setters. The right icon
 * and the right text sit at the same right edge, so showing one of them hides the other. Click
 * listeners are wrapped so that callers receive the tapped view as an MQElement.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Navigation bar: a status bar spacer, then a row with a left icon, a centred title and a right
 * icon or text, and a thin shadow line under it.
 */
public class MQNavBar extends LinearLayout {
    /**
     * Created from the context in the constructor; every size, the status-bar height and the
     * resource colour lookups go through it.
     */
    final MQManager $;
    final View status;
    final ImageView leftIcon;
    final TextView title;
    final ImageView rightIcon;
    final TextView rightText;
    final View shadow;

    public MQNavBar(Context context) {
        this(context, null);
    }

    public MQNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQManager(context);
        setOrientation(VERTICAL);
        status = new View(context);
        // The spacer is as tall as the value from statusHeight, but it stays GONE until
        // showStatus, so by default the bar leaves no room for the status bar.
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, $.statusHeight()));
        status.setVisibility(GONE);

        RelativeLayout bar = new RelativeLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, $.px(48)));
        leftIcon = new ImageView(context);
        // A padding of 12 on each side of a 48-square box leaves 24 for the image, while the whole
        // square stays tappable.
        leftIcon.setPadding($.px(12), $.px(12), $.px(12), $.px(12));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams($.px(48), $.px(48));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(leftIcon, lp);
        leftIcon.setVisibility(GONE);

        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        // The title wraps its width and fills the row's height, and is centred in the row;
        // Gravity.CENTER also centres the text vertically inside that full height.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lp);

        rightIcon = new ImageView(context);
        rightIcon.setPadding($.px(12), $.px(12), $.px(12), $.px(12));
        lp = new RelativeLayout.LayoutParams($.px(48), $.px(48));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightIcon, lp);
        rightIcon.setVisibility(GONE);

        rightText = new TextView(context);
        rightText.setTextSize(15);
        rightText.setTextColor(Color.BLACK);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding($.px(12), 0, $.px(12), 0);
        // The right text uses the same ALIGN_PARENT_RIGHT rule as the right icon, so the two would
        // overlap; setRightIcon and setRightText keep only one of them visible.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightText, lp);
        rightText.setVisibility(GONE);

        shadow = new View(context);
        shadow.setBackgroundColor(Color.LTGRAY);
        // The line is one raw pixel high, not passed through px, so it stays one pixel thick at
        // every density.
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Adapts an MQOnClickListener to a plain OnClickListener, wrapping the clicked view in a new
     * MQElement on each click. A null listener still gives a non-null OnClickListener, so the view
     * consumes taps and does nothing with them.
     */
    static OnClickListener wrap(final MQElement.MQOnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(new MQElement(v));
                }
            }
        };
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColorRes(int resId) {
        title.setTextColor($.colorResId(resId));
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        // Resource 0 hides the icon and any other value shows it; this is also the way to remove
        // the icon again.
        leftIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftIconClickListener(MQElement.MQOnClickListener listener) {
        leftIcon.setOnClickListener(wrap(listener));
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
        // Only a real icon hides the right text; passing 0 hides the icon and leaves the text as
        // it was.
        if (resId != 0) rightText.setVisibility(GONE);
    }

    public void setRightIconClickListener(MQElement.MQOnClickListener listener) {
        rightIcon.setOnClickListener(wrap(listener));
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // A null or empty string hides the text, and a non-empty one shows it and hides the right
        // icon; for example, "" after "Done" leaves neither shown.
        boolean show = text != null && text.length() > 0;
        rightText.setVisibility(show ? VISIBLE : GONE);
        if (show) rightIcon.setVisibility(GONE);
    }

    public void setRightTextColorRes(int resId) {
        rightText.setTextColor($.colorResId(resId));
    }

    public void setRightTextClickListener(MQElement.MQOnClickListener listener) {
        rightText.setOnClickListener(wrap(listener));
    }

    public void showStatus() {
        status.setVisibility(VISIBLE);
    }

    public void hideStatus() {
        status.setVisibility(GONE);
    }

    public void showShadow() {
        shadow.setVisibility(VISIBLE);
    }

    public void hideShadow() {
        shadow.setVisibility(GONE);
    }
}
