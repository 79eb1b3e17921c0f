/*
 * Builds the assistant help screen on each view creation, reading an image URL and a video id from
 * SharedPreference so changes to those prefs show on the next visit. The image loads through
 * Glide, and the button plays the video in the YouTube standalone player.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belteren.main.R;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

/**
 * The kaChing tab: tells how to share a product from a shopping app into AssistantActivity, with
 * the image and how-to video named by the "assist_image" and "youtube_Id" prefs.
 */
public class AssistantFragment extends Fragment {

    public AssistantFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assistant, container, false);
        ImageView ivAssistant = view.findViewById(R.id.ivAssistant);
        Button btnWatchVideo = view.findViewById(R.id.btnWatchVideo);
        SharedPreference preference = new SharedPreference();
        // getValue returns null for an unsaved key, and TextUtils.isEmpty treats null like "", so
        // either case skips the image load and hides the button.
        String imageUrl = preference.getValue(getActivity(), "assist_image");
        String videoId = preference.getValue(getActivity(), "youtube_Id");

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.no_image).fitCenter().into(ivAssistant);
        }
        btnWatchVideo.setVisibility(TextUtils.isEmpty(videoId) ? View.GONE : View.VISIBLE);
        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments after the id start playback at 0 ms, autoplay it and open it in
                // lightbox mode over the current activity.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", videoId, 0, true, true);
                startActivity(intent);
            }
        });
        return view;
    }
}
