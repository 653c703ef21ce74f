/*
 * Builds each ViewPager page on demand from the appended AttachesEntity list. instantiateItem
 * inflates the page, loads its image with Fresco and, for a video item, inserts a video view and
 * wires playback; destroyItem removes the page again. The page view itself is the key object that
 * isViewFromObject compares by identity. startVideoPlayed keeps the autoplay to one time per
 * adapter, even when the pager rebuilds that page.
 */
package com.cyvimex.rongyaoxian.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrofen.base.entity.AttachesEntity;
import com.cyvimex.rongyaoxian.R;
import com.cyvimex.rongyaoxian.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.utilslibrary.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of PhotoSeeAndSaveActivity: each shows its item's big image; a video item also gets a
 * TextureVideoView. The start item's video (videoUrl) plays when its page first shows, another
 * one when its play button is tapped; the handler then gets message 1 with the playing view.
 */
public class PhotoSeeAndSaveAdapter extends PagerAdapter {
    private final Activity activity;
    private final Context context;
    private final Handler handler;
    private final String videoUrl;
    /**
     * Only grows, because setData appends, so the positions of pages already shown stay the same.
     */
    private final List<AttachesEntity> list = new ArrayList<>();
    /**
     * Set on the first autoplay. Later pages with the same URL, and that page rebuilt after
     * scrolling back, start only when play is tapped.
     */
    private boolean startVideoPlayed;

    public PhotoSeeAndSaveAdapter(Activity activity, Context context, Handler handler, String videoUrl) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
        this.videoUrl = videoUrl;
    }

    /**
     * Appends the items and shows them.
     */
    public void setData(List<AttachesEntity> data) {
        // Appends rather than replaces, so calling setData twice with a list of 3 items gives
        // getCount 6.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.item_photo_see_and_save, container, false);
        AttachesEntity item = list.get(position);
        String bigUrl = item.getBig_url();
        if (StringUtils.isNotEmpty(bigUrl)) {
            // a path under /storage/ is a file on the device
            ((SimpleDraweeView) page.findViewById(R.id.iv_photo)).setImageURI(bigUrl.startsWith("/") ? Uri.fromFile(new File(bigUrl)) : Uri.parse(bigUrl));
        }
        final String video = item.getVideo_url();
        if (StringUtils.isNotEmpty(video)) {
            final TextureVideoView videoView = new TextureVideoView(context);
            // Index 1 places the video right after the layout's first child, so any later children
            // are drawn above it.
            page.addView(videoView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View play = page.findViewById(R.id.iv_play);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(videoView, video);
                }
            });
            // Only the first page whose video equals videoUrl autoplays; if no item matches,
            // nothing plays until play is tapped.
            if (!startVideoPlayed && video.equals(videoUrl)) {
                startVideoPlayed = true;
                play(videoView, video);
            }
        }
        container.addView(page);
        return page;
    }

    private void play(TextureVideoView videoView, String video) {
        videoView.setVideoPath(video);
        videoView.start();
        // Sent after start() on each play, automatic or tapped, with the playing view as the
        // message's obj.
        handler.obtainMessage(1, videoView).sendToTarget();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
