/*
 * Plays one video in a Jzvd-based player. start passes the url and title as intent extras. onInit
 * colours the status bar, pads the video box below it, and starts playback only when the URL is
 * not blank and begins with "http"; otherwise it toasts and closes the screen. onDestroy resets
 * all Jzvd videos only when a player was set up.
 */
package app.ui;

import android.content.Intent;

import cn.jzvd.Jzvd;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.ppt.R;
import com.mimevan.word.main.widget.MQVideoPlayer;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

import com.mimevan.ppt.main.ProElement;

public class VideoPlayActivity extends BaseActivity3 {

    @MQBindElement(R.id.rl_next_button)
    ProElement nextButton;

    @MQBindElement(com.mimevan.word.R.id.video_surface_box)
    ProElement videoBox;

    MQVideoPlayer player;

    public static void start(MQManager mq, String url, String title) {
        Intent intent = new Intent(mq.getContext(), VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mq.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is set only on the playback path, so a rejected URL skips the reset.
        if(player != null) {
            Jzvd.resetAllVideos();
        }
    }

    @Override
    protected void onInit() {
        ImmersionBar.with(this).barColor(R.color.colorGrayBg).statusBarDarkFont(false).init();
        // The top padding equals the status bar height, so the video is not drawn under the bar.
        videoBox.toView().setPadding(0, $.statusHeight(), 0, 0);

        String videoUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A blank or missing title becomes an empty string before it is handed to setUp.
        if($.util().str().isBlank(title)) {
            title = "";
        }
        if($.util().str().isNotBlank(videoUrl) && videoUrl.indexOf("http") == 0) {
            // 视频播放
            this.player = this.nextButton.toView(MQVideoPlayer.class);
            this.player.setUp(videoUrl, title, 0);
            this.player.startVideo();
            Jzvd.setVideoImageDisplayType(0);
        } else {
            $.toast("视频链接不正确！");
            finish();
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.fragment_community;
    }
}
