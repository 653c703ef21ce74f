/*
 * Plays a looping video on the view's own surface through a single MediaPlayer. setVideoPath and
 * onSurfaceTextureAvailable each call open, which builds the player only once both the path and
 * the surface exist; onPrepared then sets prepared and starts playback if start was asked for.
 * release drops the player and clears prepared. It runs before a new path is set, on stop, on a
 * setup error and when the surface goes.
 */
package com.cyvimex.rongyaoxian.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that plays one video with MediaPlayer. The player opens once both the path and
 * the view's surface are there; start() may come before that and plays when the video is ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    private String path;
    private Surface surface;
    private MediaPlayer player;
    /**
     * True only between onPrepared and the next release, so start and stopPlayback touch the
     * player only when it can play or stop.
     */
    private boolean prepared;
    /**
     * Kept across release, so a start() given for one video carries over to the next path that is
     * set.
     */
    private boolean startWanted;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Sets the video to play; null releases the player.
     */
    public void setVideoPath(String path) {
        release();
        this.path = path;
        open();
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    public void stopPlayback() {
        startWanted = false;
        if (prepared) {
            player.stop();
        }
        release();
    }

    private void open() {
        if (path == null || surface == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.setOnPreparedListener(this);
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startWanted) {
            mp.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the texture itself; the player is released first
     * because it still draws to the surface made from that texture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
