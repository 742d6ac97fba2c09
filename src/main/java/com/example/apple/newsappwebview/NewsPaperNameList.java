/*
 * Lists the channel names of one country, passed in the ID extra by FirstActivity, below a banner
 * ad. A tapped channel opens in WebviewActivity. Both the names and the URL come from DBHelper
 * queries filtered by that country name.
 */
package com.example.apple.newsappwebview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class NewsPaperNameList extends AppCompatActivity {

    ListView listView;
    DBHelper db;

    ArrayList<String> channelNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_paper_name_list);

        LinearLayout linearLayout = findViewById(R.id.bannercontianer);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7321C1CF73B5284F0DD7D9B41FE2B551").build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);

        db = new DBHelper(this);

        listView = findViewById(R.id.list);
        // Queried once, on the main thread. The list is empty if no row has this country name.
        channelNames.addAll(db.getAllChannels(getIntent().getStringExtra("ID")));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, channelNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id)
            {
                // Reads the tapped name from the list view, which shows the same items as
                // channelNames.
                final String item = (String) listView.getItemAtPosition(position);

                Intent intent = new Intent(NewsPaperNameList.this, WebviewActivity.class);
                // The name came from the same table for this country, so getUrl finds at least one
                // row and returns the first URL.
                intent.putExtra("url", db.getUrl(getIntent().getStringExtra("ID"), item));
                // item is one-based here, so the third row sends 3, while FirstActivity sends the
                // zero-based grid position.
                intent.putExtra("item", position+1);
                startActivity(intent);
            }

        });

    }
}
