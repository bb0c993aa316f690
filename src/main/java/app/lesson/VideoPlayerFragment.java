/*
 * Plays a LockedArticle in an MQVideoPlayer taken from the layout and shows nicknameView only
 * while the article's locked flag is false. setVideo stores the article and, once onInit has
 * created the player, chooses its source from getLockedText. Jzvd playback pauses and resumes with
 * user visibility and is reset when the fragment is destroyed.
 */
package app.lesson;

import android.view.View;

import cn.jzvd.Jzvd;

import com.mimevan.ppt.R;
import com.mimevan.word.main.widget.MQVideoPlayer;

import app.model.LockedArticle;
import app.ui.TipDetailPage;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import com.mimevan.ppt.main.ProElement;

public class VideoPlayerFragment extends BaseFragment {

    @MQBindElement(R.id.rl_next_button)
    ProElement nextButton;

    LockedArticle video;
    MQVideoPlayer player;

    @MQBindElement(R.id.tv_nickname)
    ProElement nicknameView;

    /**
     * The last URL passed to setUp with playback started; it stays blank until a non-blank
     * getLockedText is played.
     */
    String lastUrl = null;

    /**
     * Acts only with an article whose locked flag is false, the same case in which setVideo shows
     * nicknameView.
     */
    private void onNextClick(MQElement _$) {

        if(video != null && !video.isLockedFlag()) {
            $.getActivity(TipDetailPage.class).showUnlockDialog();
        }
    }

    public void setVideo(LockedArticle video, boolean loadThumb) {
        this.video = video;

        if(video == null || player == null) return;

        // Traced cases: blank lastUrl with non-blank text reaches the else branch and plays the
        // text. Blank lastUrl with blank text sets up an empty source. Non-blank lastUrl with
        // blank text stores the blank text and sets up an empty source. Non-blank lastUrl with
        // non-blank text changes nothing, so the player keeps its current source.
        if (!$.util().str().isBlank(lastUrl)
                || !$.util().str().isNotBlank(video.getLockedText())) {
            if ($.util().str().isNotBlank(lastUrl)
                    && $.util().str().isBlank(video.getLockedText())) {
                lastUrl = video.getLockedText();
                player.setUp("", "", 0);
            } else if ($.util().str().isBlank(lastUrl)) {
                player.setUp("", "", 0);
            }
        } else {
            lastUrl = video.getLockedText();
            player.setUp(lastUrl, "", 0);
            player.startVideo();
        }

        // Passing false updates the article without reloading the thumbnail.
        if(loadThumb) {
            $.element(player.thumbImageView).loadImage(video.getLockedLabel());
        }

        if (video.isLockedFlag()) {
            nicknameView.visible(View.GONE);
        } else {
            nicknameView.visible(View.VISIBLE);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_refreshview_header;
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets every Jzvd player, not just this fragment's.
        Jzvd.resetAllVideos();
    }

    @Override
    public void onInit(MQElement _$) {
        player = nextButton.toView(MQVideoPlayer.class);

        player.hideTopBox();

        player.hideFullscreenBox();

        player.setMainBoxBackgroundColor($.util().color().parse("#000000"));
        player.setRecyclePlay(true);

        Jzvd.setVideoImageDisplayType(0);

        setVideo(video, true);

        nicknameView.click((element) -> onNextClick(element));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        Jzvd.goOnPlayOnPause();
    }
}
