// A small replacement for JiaoZiVideoPlayer's JZMediaInterface (cn.jzvd, 7.0 API): the media
// engine behind a Jzvd, here android.media.MediaPlayer drawing into a TextureView.
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays Jzvd.url through an Android MediaPlayer. prepare releases any old player and prepares a
 * new one asynchronously, then reports prepared, completed or failed back to the Jzvd. Start,
 * pause, seek, speed and position take effect only once the player is prepared. The player draws
 * into the TextureView's surface only if the player already exists when that surface becomes
 * available.
 */
public class JZMediaInterface implements TextureView.SurfaceTextureListener {
    private final Jzvd jzvd;
    private MediaPlayer player;
    private boolean prepared;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    public void prepare() {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                jzvd.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                jzvd.onAutoCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                jzvd.onStateError();
                return true;
            }
        });
        try {
            player.setDataSource(jzvd.url);
            player.prepareAsync();
        } catch (Exception e) {
            jzvd.onStateError();
        }
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared) player.pause();
    }

    public void seekTo(long time) {
        if (prepared) player.seekTo((int) time);
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setSpeed(float speed) {
        if (prepared) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
