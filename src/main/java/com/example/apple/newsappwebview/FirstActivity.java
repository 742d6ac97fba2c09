/*
 * Downloads a JSON feed of country and channel entries, stores it in the channels table through
 * DBHelper, and shows one grid cell per distinct country. Each cell first gets a placeholder image
 * and is later updated with that country's downloaded icon. onCreate sets up a banner, an
 * interstitial and a rewarded video ad, then clears the table and calls getAllData on a worker
 * thread. The Volley response fills the table and the shared lists countryList, alltitles and
 * cropPictures, which stay index-aligned so that a grid position names the same country in
 * recyclerViewListClicked. A tap either opens a country's only channel directly or opens
 * NewsPaperNameList when the country has more than one channel.
 */
package com.example.apple.newsappwebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.apple.newsappwebview.Adapter.Adapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements Adapter.RecyclerViewClickListener,RewardedVideoAdListener {

    DBHelper db;
    RecyclerView recyclerView;
    ListView list;
    String TAG = "MainActivityData";
    /**
     * Holds one bitmap per grid cell, index-aligned with alltitles. It starts filled with
     * placeholders, and a worker thread then replaces them one by one with downloaded icons while
     * the adapter reads the list.
     */
    ArrayList<Bitmap> cropPictures=new ArrayList<>();
    Adapter adapter;
    public String idd = "";
    ProgressDialog dialog;
    /**
     * Holds the result of DBHelper.getAllCountries: element 0 has the country names and element 1
     * the icon URLs, with the same index for the same country.
     */
    ArrayList<String>[] countryList;
    /**
     * Holds the grid titles, copied from countryList[0] so that a clicked grid position can index
     * countryList[0] directly.
     */
    List<String> alltitles= new ArrayList<String>();
    /**
     * Static, so it holds the interstitial created by the most recent onCreate.
     */
    public static InterstitialAd mInterstitialAd;
    public static String isEnabled="false";

    private RewardedVideoAd mRewardedVideoAd;
    public boolean videoShown = false;
    /**
     * Set to true by onRewarded and onRewardedVideoCompleted and never set back in this class.
     * Once it is true, closing a video no longer opens the fallback page.
     */
    public boolean isCompleted = false;
    /**
     * The country position the rewarded video callbacks use to choose which URL to open.
     */
    int positionn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Requested at start so a video can be ready. Each close, reward or completion requests
        // the next one.
        loadRewardedVideoAd();

        LinearLayout linearLayout = findViewById(R.id.bannercontianer);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7321C1CF73B5284F0DD7D9B41FE2B551")
                .build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_intertestial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Requests a new ad as soon as this one closes, so a later show has one loaded.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        recyclerView= findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new CustomSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);

        db = new DBHelper(this);

        // Indeterminate dialog shown until the adapter is set. Only the successful parse path in
        // getAllData dismisses it.
        dialog = ProgressDialog.show(FirstActivity.this, "", "Cargando.", true);




        // Clearing the table before fetching matters. insertChannel adds rows with fresh ids and
        // no unique column, so without deleteAll each launch would duplicate every channel.
        // getAllChannels would then return each name twice, and a one-channel country would open
        // the list screen instead of its URL.
        Thread thread= new Thread(new Runnable() {
            @Override
            public void run() {
                db.deleteAll();
                getAllData();
            }
        });

        thread.start();
    }


    public void getAllData(){

        // Volley delivers onResponse and onErrorResponse on the main thread, so the inserts and
        // queries in onResponse run there.
        StringRequest stringRequest = new StringRequest(getString(R.string.feed_url),
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String response) {
                        JSONArray data=null;

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Each element of this array must have country_name, country_icon_url,
                            // channel_name and channel_url. A missing key throws JSONException and
                            // stops the loop, and rows inserted before it stay in the table.
                            data = jsonObject.getJSONArray("Ciudad_Dinero");
                            Log.i(TAG, data+"");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                db.insertChannel(obj.getString("country_name"), obj.getString("country_icon_url"), obj.getString("channel_name"), obj.getString("channel_url"));
                            }

                            int count=db.numberOfRows();
                            Log.i("testing", "Number of rows: "+count);

                            // Countries are read back from the table rather than from the JSON,
                            // which folds all the channel entries of one country into a single
                            // grid cell.
                            countryList = db.getAllCountries();
                            alltitles.addAll(countryList[0]);
                            Log.i("testing", ""+alltitles.size());

                            Log.i(TAG, countryList[1]+"");

                            // Fill the grid with placeholder images first
                            Thread thread= new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // One copy of the empty drawable per country makes
                                    // cropPictures the same size as alltitles before the adapter
                                    // is built. The index swaps in the icon thread rely on that
                                    // size.
                                    for(int i=0; i<alltitles.size(); i++)
                                    {
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                                R.drawable.empty);
                                        Log.i("testing", cropPictures.size()+": "+i);
                                        cropPictures.add(bitmap);
                                    }

                                    Log.i("testing", ""+cropPictures.size());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter= new Adapter(FirstActivity.this,FirstActivity.this, cropPictures, alltitles);

                                            recyclerView.setAdapter(adapter);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });

                            // Run here, not started: the placeholders and the adapter must be in
                            // place before the icon thread below swaps and refreshes them.
                            thread.run();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Replace the placeholders with the downloaded country icons
                        Thread thread= new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for(int i=0; i<alltitles.size(); i++)
                                {
                                    // Downloads on this worker thread, one icon at a time in grid
                                    // order. A failed or undecodable download yields null, and
                                    // that null is stored for the cell.
                                    Bitmap bitmap = getBitmapFromURL(countryList[1].get(i));
                                    // Set at i swaps the bitmap in place, so cropPictures keeps
                                    // its size while the grid reads it and stays index-aligned
                                    // with countryList[1] and alltitles.
                                    cropPictures.set(i, bitmap);
                                    Log.i("testing", cropPictures.size()+": "+i);
                                    // Posted once per icon, so the grid redraws after each
                                    // download; for example, 10 countries cause 10 full refreshes.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                            Log.i("testing", ""+cropPictures.size());
                                        }
                                    });
                                }

                            }
                        });

                        thread.start();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Volley_error: ", error+"");

                // Only a missing connection shows the retry dialog. Other errors, such as a
                // timeout, are only logged.
                if(error instanceof NoConnectionError) {
                    new AlertDialog.Builder(FirstActivity.this)
                            .setTitle("Sin Internet")
                            .setMessage("Encienda su Wifi o datos móviles y vuelva a intentarlo")
                            .setPositiveButton("Intentarlo de nuevo", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry repeats onCreate's sequence on a new worker thread:
                                    // clear the table, then fetch.
                                    Thread thread= new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            db.deleteAll();
                                            getAllData();
                                        }
                                    });

                                    thread.start();
                                }
                            })
                            .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }
        });

        // A new queue is built on every call, including each retry.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Sets an initial timeout of 600000 ms, which is ten minutes, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void recyclerViewListClicked(View v, int position) {

        // A country with exactly one channel opens that channel's URL directly. Any other count
        // opens NewsPaperNameList for the country. Each branch calls getAllChannels and getUrl
        // again instead of reusing the first result.
        if(db.getAllChannels(countryList[0].get(position)).size() == 1)
        {
            Log.i("Testing_url", "Have only one child");
            // The order of checks matters: the Play Store prefix is tested before the youtube
            // substring. A Play Store link that also contains youtube therefore opens through a
            // plain ACTION_VIEW with no package set.
            if(db.getUrl(countryList[0].get(position), db.getAllChannels(countryList[0].get(position)).get(0)).startsWith("https://play.google.com/store/apps"))
            {
                // If no installed app handles the intent, the exception is caught and the tap does
                // nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(db.getUrl(countryList[0].get(position), db.getAllChannels(countryList[0].get(position)).get(0))));
                    ((Activity) v.getContext()).startActivity(intent);
                } catch (ActivityNotFoundException anfe) {


                }

            }else if(db.getUrl(countryList[0].get(position), db.getAllChannels(countryList[0].get(position)).get(0)).contains("youtube")){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(db.getUrl(countryList[0].get(position), db.getAllChannels(countryList[0].get(position)).get(0))));
                // setPackage restricts resolution of this intent to the YouTube app package. If
                // that app is missing, ActivityNotFoundException is swallowed as for the Play Store.
                intent.setPackage("com.google.android.youtube");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
            else
            {
                // Any other URL goes to WebviewActivity, with the zero-based grid position passed
                // as item.
                Intent intent=new Intent(FirstActivity.this,WebviewActivity.class);
                intent.putExtra("url",db.getUrl(countryList[0].get(position), db.getAllChannels(countryList[0].get(position)).get(0)));
                intent.putExtra("item", position);
                startActivity(intent);
            }
        }
        else
        {
            // The country name is sent as the ID extra, which NewsPaperNameList uses as its
            // channel filter.
            Intent intent = new Intent(FirstActivity.this, NewsPaperNameList.class);
            intent.putExtra("ID",countryList[0].get(position));
            startActivity(intent);
        }

    }



    /**
     * Blocking network call, so it must run off the main thread, as the icon thread does. It
     * returns null on IOException, and decodeStream also yields null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    private static class CustomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Position 0 takes both spans and every other cell takes one. With five cells, cell 0
            // fills the first row, cells 1 and 2 share the second, and cells 3 and 4 share the
            // third.
            return position == 0 ? 2 : 1;
        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("Loaded", "on loaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("Loaded", "on opened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("Loaded", "on started");
    }

    @Override
    public void onRewardedVideoAdClosed() {

        Log.i("Loaded", "on closed");
                // Closing without a reward or completion opens WebviewActivity on a fixed fallback
                // address for positionn. The next video is requested in either case.
                if(isCompleted==false)
                {
                    Intent intent=new Intent(FirstActivity.this,WebviewActivity.class);
                    intent.putExtra("url","https://nowhere.example/nada.php");
                    intent.putExtra("item", positionn);
                    startActivity(intent);
                }
                loadRewardedVideoAd();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        Log.i("Loaded", "on rewarded");
                isCompleted = true;
                videoShown = true;
                loadRewardedVideoAd();
                Intent intent=new Intent(FirstActivity.this,WebviewActivity.class);
                // Opens the first channel of the country at positionn through
                // getAllChannels(...).get(0), so that country must have at least one channel.
                intent.putExtra("url",db.getUrl(countryList[0].get(positionn), db.getAllChannels(countryList[0].get(positionn)).get(0)));
                intent.putExtra("item", positionn);
                startActivity(intent);
    }   
    
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.i("Loaded", "on failed");
    }

    @Override
    public void onRewardedVideoCompleted() {

        Log.i("Loaded", "on complete");
                // Follows the same steps as onRewarded: it marks completion, requests the next
                // video and opens the country's first channel URL.
                isCompleted = true;
                videoShown = true;
                loadRewardedVideoAd();
                Intent intent=new Intent(FirstActivity.this,WebviewActivity.class);
                intent.putExtra("url",db.getUrl(countryList[0].get(positionn), db.getAllChannels(countryList[0].get(positionn)).get(0)));
                intent.putExtra("item", positionn);
                startActivity(intent);
    }

    private void loadRewardedVideoAd()
    {
        // Uses the video ad unit from resources with a plain request, without the test device the
        // banner request adds.
        mRewardedVideoAd.loadAd(getString(R.string.admob_video),
                new AdRequest.Builder().build());
    }
}
