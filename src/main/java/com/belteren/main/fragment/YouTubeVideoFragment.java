/*
 * Shows a list of videos fetched for a title taken from the fragment arguments. A fetch starts
 * when the fragment becomes visible, either in setUserVisibleHint or in onCreateView if it was
 * visible before its view existed, and when the try-again button is pressed. getVideoData enqueues
 * a Retrofit call and fills the RecyclerView when the result is successful and not empty.
 * Otherwise it shows the no-internet layout. loadedTitle remembers the last title that loaded
 * successfully, so repeated visibility changes do not refetch, and onCreateView clears it for each
 * new view.
 */
package com.belteren.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.adapter.YouTubeRecyclerAdapter;
import com.belteren.main.entity.YouTubeData;
import com.belteren.main.entity.YoutubeReviewResponse;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.utils.APIClientYouTube;
import com.belteren.main.utils.SharedPreference;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouTubeVideoFragment extends Fragment {
    private static final String TAG = YouTubeVideoFragment.class.getSimpleName();
    private RecyclerView list;
    private ProgressBar progressBar;
    private String title="";
    private boolean isUserVisible=false;
    private boolean isCalledFirstTime=false;

    private YouTubeRecyclerAdapter youTubeRecyclerAdapter;
    private APIInterface apiInterface;
    private String access_token = "";
    private SharedPreference preference;
    private TextView desc;
    private LinearLayoutManager linearLayoutManager;
    private List<YouTubeData> dataList;
    private Button btnTryAgain;
    private LinearLayout layNoInternet;
    /**
     * An empty string means nothing has loaded yet. It is compared with the requested title
     * ignoring case.
     */
    private String loadedTitle ="";

    /**
     * onCreateView reads the title back under "title", so instances should come from here to carry
     * that argument.
     */
    public static YouTubeVideoFragment newInstance(String title){
        Bundle args = new Bundle();
        YouTubeVideoFragment fragment = new YouTubeVideoFragment();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_you_tube_video,container,false);
        initView(view);
        preference = new SharedPreference();
        access_token = preference.getValue(getActivity(), "access_token");
        title = getArguments().getString("title");
        // A new view shows no videos yet, so the title is fetched again
        loadedTitle = "";

        // An empty title skips the API call and shows the no-internet layout with a blank
        // description.
        if (isUserVisible) {
            if (!TextUtils.isEmpty(title)) {
                getVideoData(title);
            } else {
             layNoInternet.setVisibility(View.VISIBLE);
             list.setVisibility(View.GONE);
             desc.setText("");
            }
        }

        // Follows the same path as becoming visible. A title that has already loaded successfully
        // is not fetched again; the progress bar is just hidden.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(title)) {
                    getVideoData(title);
                } else {
                    layNoInternet.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    desc.setText("");
                }

            }
        });
        return view;
    }

    public void getVideoData(String productTitle) {
        // loadedTitle holds the title of the last successful response. A repeat title, in any
        // case, skips the network call.
        if (!productTitle.equalsIgnoreCase(loadedTitle)) {
            progressBar.setVisibility(View.VISIBLE);
            // A new service object is built for each fetch. The call is asynchronous, and its
            // callbacks update the views.
            apiInterface = APIClientYouTube.getClient().create(APIInterface.class);
        apiInterface.getVideoData(access_token,productTitle).enqueue(new Callback<YoutubeReviewResponse>() {
            @Override
            public void onResponse(Call<YoutubeReviewResponse> call, Response<YoutubeReviewResponse> response) {
                // The progress bar is hidden before the try block, so it stays hidden even when
                // the body below throws.
                progressBar.setVisibility(View.GONE);
                // Any exception while reading the body or updating views is only logged, and the
                // views keep whatever state they reached.
                try {
                    if (response.isSuccessful()) {
                        // The body's success flag is separate from the HTTP status. When it is
                        // false, the no-internet layout shows and the description text is left
                        // unchanged.
                        if (response.body().isSuccess()) {
                            // Only a body reporting success blocks later calls for this title
                            loadedTitle = title;

                            Log.d(TAG, "onResponse : " + response.toString());
                            dataList = response.body().getData();
                            if (!dataList.isEmpty()) {
                                layNoInternet.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                list.setLayoutManager(linearLayoutManager);
                                youTubeRecyclerAdapter = new YouTubeRecyclerAdapter(getActivity(), dataList);
                                list.setAdapter(youTubeRecyclerAdapter);
                            } else {
                                layNoInternet.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                                // Reuses the no-internet layout with its own message for an empty
                                // result.
                                desc.setText("We were not able to get results.");
                            }
                        } else {
                            layNoInternet.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    } else {
                        layNoInternet.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<YoutubeReviewResponse> call, Throwable t) {
                // loadedTitle is not updated here, so the next call for the same title will try
                // again.
                progressBar.setVisibility(View.GONE);
                layNoInternet.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                Log.d(TAG, "onFailure : " + t.getMessage());
            }
        });
        }
        else
        {
            // For a repeated title no call is made; the progress bar is only hidden.
            progressBar.setVisibility(View.GONE);
            Log.d(TAG, "Same Product call again!");
        }
    }

    private void initView(View view) {
        list = view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.progress_bar);
        layNoInternet=view.findViewById(R.id.layNoInternet);
        desc=view.findViewById(R.id.desc);
        btnTryAgain=view.findViewById(R.id.btnTryAgain);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        // Every time the tab becomes visible it fetches again. The loadedTitle check stops repeats
        // for a title that already succeeded.
        if (isVisibleToUser){
            isUserVisible=true;
            // Without a view yet, onCreateView fetches
            if (getView() == null) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                getVideoData(title);
            } else {
                // The empty-title path here also hides the progress bar, and otherwise matches the
                // fallback in onCreateView.
                progressBar.setVisibility(View.GONE);
                layNoInternet.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                desc.setText("");
            }
        }else{
            isUserVisible=false;
        }
    }
}
