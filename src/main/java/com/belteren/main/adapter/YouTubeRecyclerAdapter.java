/*
 * Binds YouTubeData results into video cards with a thumbnail, a play button, a title and a byline
 * of author and view count. Each bind extracts a video id from the link with getVideoId and loads
 * the thumbnail through a YouTubeThumbnailLoader kept in the thumbnail view's tag. The play button
 * launches the standalone player through ctx, which the click handler casts to Activity. View
 * counts are shortened by formatValue before they are shown.
 */
package com.belteren.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.entity.Person;
import com.belteren.main.entity.Vdeoobject;
import com.belteren.main.entity.YouTubeData;
import com.belteren.main.viewholder.VideoInfoHolder;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class YouTubeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<YouTubeData> dataList;
    /**
     * Suffix for each power of a thousand, indexed by the exponent divided by three in format.
     */
    private static String[] suffix = new String[]{"", "k", "m", "b", "t"};
    /**
     * Longest string format will return; its loop trims until the text fits.
     */
    private static int MAX_LENGTH = 4;
    private String count = "";
    private String person = "";
    /**
     * Must be an Activity, since the play click casts it to one for the player intent.
     */
    Context ctx;
    public YouTubeRecyclerAdapter(Context ctx, List<YouTubeData> dataList) {
        this.ctx=ctx;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
       return new VideoInfoHolder(v);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
       // Every row is inflated from list_item as a VideoInfoHolder, so this cast always holds.
       final VideoInfoHolder videoHolder = (VideoInfoHolder) holder;
       final YouTubeData data=dataList.get(position);
        // The overlay appears only once a thumbnail has loaded; on error it is just logged, so the
        // overlay stays hidden.
        YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                videoHolder.getRelativeLayoutOverYouTubeThumbnailView().setVisibility(View.VISIBLE);
                Log.d("onThumbnailLoaded",s);
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                Log.d("onThumbnailError",errorReason.toString());
            }
        };
      // Links that yield no id get no thumbnail request, and their play button does nothing. A
      // recycled row drops the previous video's thumbnail and overlay first.
      videoHolder.getRelativeLayoutOverYouTubeThumbnailView().setVisibility(View.GONE);
      videoHolder.getYouTubeThumbnailView().setImageDrawable(null);
      // A row keeps the loader of its first bind (the view's tag) and asks it for each later video.
      YouTubeThumbnailLoader rowLoader = (YouTubeThumbnailLoader) videoHolder.getYouTubeThumbnailView().getTag();
      if(getVideoId(data.getLink())!=null && rowLoader!=null) {
          rowLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
          rowLoader.setVideo(getVideoId(data.getLink()));
      } else if(getVideoId(data.getLink())!=null) {
          videoHolder.getYouTubeThumbnailView().initialize(getVideoId(data.getLink()), new YouTubeThumbnailView.OnInitializedListener() {

              @Override
              public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                  // Storing the loader in the tag makes later binds of this row take the reuse
                  // branch above.
                  youTubeThumbnailView.setTag(youTubeThumbnailLoader);
                  youTubeThumbnailLoader.setVideo(getVideoId(data.getLink()));
                  youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
                  Log.d("onInitializationSuccess",youTubeThumbnailLoader.toString());
              }

              @Override
              public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                  Log.d("onInitializationFailure",youTubeInitializationResult.toString());
              }
          });
      }
        videoHolder.getPlayButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is derived again at click time from the data captured by this bind.
                if(getVideoId(data.getLink())!=null)
                {
               // Starts the video 100 ms in, with autoplay on and lightbox mode on, so it plays
               // over the current activity.
               Intent intent= YouTubeStandalonePlayer.createVideoIntent((Activity) ctx, "YOUR_YOUTUBE_API_KEY",getVideoId(data.getLink()),100,true,true);
                ctx.startActivity(intent);
            }}
        });
        videoHolder.getTitle().setText(data.getTitle());
        // Only the first person and the first video object are read. Any exception here, such as
        // from an empty list or an unparsable count, ends the byline update and leaves whatever
        // text it had set, starting from none.
        videoHolder.getViews().setText("");
        try {
            if (data.getPagemap() != null) {
                if (data.getPagemap().getPerson() != null) {
                    if (data.getPagemap().getPerson().get(0).getName() != null) {
                        // The name-only byline is set first, so it remains when the count is
                        // missing or formatting it throws.
                        videoHolder.getViews().setText("by " + data.getPagemap().getPerson().get(0).getName());
                        if (data.getPagemap().getVideoobject()!=null) {
                            if(data.getPagemap().getVideoobject().get(0).getInteractioncount()!=null) {
                                // Html.fromHtml turns &#8226; into a bullet between the name and
                                // the view count.
                                videoHolder.getViews().setText(Html.fromHtml("by "+data.getPagemap().getPerson().get(0).getName()+" &#8226; " + formatValue(Double.parseDouble(data.getPagemap().getVideoobject().get(0).getInteractioncount())) + " views"));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        // One card per YouTubeData entry; there are no header rows.
        return dataList.size();
    }

    /**
     * Handles two link shapes: with "channel" it returns the text after "channel/", such as
     * "UCabc" from ".../channel/UCabc"; otherwise the text after the first "=", such as "abc123"
     * from "watch?v=abc123". value must be non-null, because contains runs before the emptiness
     * check. A link with neither shape yields null.
     */
    private String getVideoId (String value)
    {
        String videoId=null;
        if(value.contains("channel"))
        {
            if (!TextUtils.isEmpty(value))
                videoId=value.split("channel/")[1];
        }else
        if (!TextUtils.isEmpty(value) && value.contains("=")) {
            videoId=value.split("=")[1];
        }

        return videoId;

    }
    private String format(double d) {
        // Engineering notation keeps the exponent a multiple of three, so 2000 formats as "2E3".
        String s = new DecimalFormat("##0E0").format(d);

        // Replace the exponent with its thousands suffix
        s = s.replaceAll("E[0-9]", suffix[Character.getNumericValue(s.charAt(s.length() - 1)) / 3]);

        // Each pass drops the character just before the suffix, so "12.5k" becomes "12.k" and then
        // "12k".
        while (s.length() > MAX_LENGTH || s.matches("[0-9]+\\.[a-z]")) {
            s = s.substring(0, s.length() - 2) + s.substring(s.length() - 1);
        }

        return s;
    }

    /**
     * power is floor(log10(value)) for values of 1 or more. The value is divided by
     * 10^(3*(power/3)), formatted with at most one decimal, and suffixed from " kmbt". For
     * example, 15300 gives power 4, then 15.3, "15.3k" and finally "15k". 1234567 gives "1.2m".
     * 532 gives "532 " with a space suffix. From 10^15 the index passes the end of " kmbt" and
     * charAt throws. A value of 0 makes log10 return negative infinity, which casts to a large
     * negative power, so charAt throws; the bind's catch absorbs both cases.
     */
    public static String formatValue(double value) {
        NumberFormat formatter = new DecimalFormat("#,###.#");
        int power = (int) StrictMath.log10(value);
        value = value / (Math.pow(10, (power / 3) * 3));
        String formatted = formatter.format(value);
        formatted = formatted + " kmbt".charAt(power / 3);
        // Past four characters the fraction is dropped, so "15.3k" becomes "15k" while "1.2m"
        // stays.
        return formatted.length() > 4 ? formatted.replaceAll("\\.[0-9]+", "") : formatted;
    }
}
