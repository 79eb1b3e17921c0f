/*
 * Looks up the five views of one video row by id, once, in the constructor, and hands each out
 * through a getter. The holder binds no data itself, so the code that fills the row sets the
 * thumbnail, overlay, play button and both texts through these getters.
 */
package com.belteren.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * One review video: the thumbnail, the overlay with the play button (shown once the thumbnail
 * loads), the title and the "by ... views" line.
 */
public class VideoInfoHolder extends RecyclerView.ViewHolder {

    private YouTubeThumbnailView youTubeThumbnailView;
    private RelativeLayout relativeLayoutOverYouTubeThumbnailView;
    private ImageView playButton;
    private TextView title;
    private TextView views;

    /**
     * Every id must exist in the row's layout: findViewById returns null for a missing id, and the
     * matching getter would then hand out null.
     */
    public VideoInfoHolder(View itemView) {
        super(itemView);
        youTubeThumbnailView = itemView.findViewById(R.id.youtube_thumbnail);
        relativeLayoutOverYouTubeThumbnailView = itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
        playButton = itemView.findViewById(R.id.btnYoutube_player);
        title = itemView.findViewById(R.id.tvTitle);
        views = itemView.findViewById(R.id.tvViews);
    }

    public YouTubeThumbnailView getYouTubeThumbnailView() {
        return youTubeThumbnailView;
    }

    public RelativeLayout getRelativeLayoutOverYouTubeThumbnailView() {
        return relativeLayoutOverYouTubeThumbnailView;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getViews() {
        return views;
    }
}
