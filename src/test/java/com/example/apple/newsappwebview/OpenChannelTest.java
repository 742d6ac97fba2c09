/*
 * Each test starts a FeedServer and launches FirstActivity with its grid filled, then taps cells.
 * A tap's result is read from the Intent that Robolectric records as started, so no activity
 * actually runs unless a test builds it from that Intent. Single-channel countries open a
 * WebviewActivity, a Play Store link or a YouTube video, while a country with several channels
 * opens NewsPaperNameList first. Both screens must show an AdView banner.
 */
package com.example.apple.newsappwebview;

import static com.example.apple.newsappwebview.FirstActivityTest.gridFilled;
import static com.example.apple.newsappwebview.Start.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import feedserver.FeedServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a country opens its channel or lists its channels; both screens show a banner. */
@RunWith(RobolectricTestRunner.class)
public class OpenChannelTest {

    FeedServer server;
    FirstActivity activity;

    @Before
    public void launchGrid() throws Exception {
        server = new FeedServer();
        activity = launch();
        gridFilled(activity);
    }

    @After
    public void stopServer() {
        // Frees port 8765 for the next test's server.
        server.stop();
    }

    Intent tap(int position) {
        activity.recyclerView.getChildAt(position).performClick();
        // getNextStartedActivity returns and removes the oldest recorded Intent, or null if there
        // is none, so each tap is read exactly once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertBanner(Activity screen) {
        LinearLayout banner = screen.findViewById(R.id.bannercontianer);
        // The banner container must hold the AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void countryWithOneChannelOpensItsPageStoreLinkOrVideo() {
        assertBanner(activity);

        Intent web = tap(0);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/diariomadrid", web.getStringExtra("url"));
        // For a single-channel country "item" is 0. The listed-channel case below sends 2 for list
        // position 1.
        assertEquals(0, web.getIntExtra("item", -1));
        // Building the page from the recorded Intent checks that WebviewActivity loads its "url"
        // extra.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        assertEquals("https://www.example.com/diariomadrid", shadowOf(page.webView).getLastLoadedUrl());

        // Cell 2's single channel is a Play Store link, sent as ACTION_VIEW rather than loaded in
        // the WebView.
        Intent store = tap(2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.noticiasplata", store.getDataString());

        Intent video = tap(3);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video Intent is limited to the YouTube app's package.
        assertEquals("com.google.android.youtube", video.getPackage());
        assertEquals("https://www.youtube.com/watch?v=example24h", video.getDataString());

        // Without the YouTube app the tap does nothing, as for a Play Store link without a store.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The null result shows that no Intent was recorded and that no exception reached the
        // test.
        assertNull(tap(3));
    }

    @Test
    public void countryWithSeveralChannelsListsThemAndOpensTheTappedOne() {
        Intent list = tap(1);
        assertEquals(NewsPaperNameList.class.getName(), list.getComponent().getClassName());
        // The list screen receives the tapped country's name in the "ID" extra.
        assertEquals("México", list.getStringExtra("ID"));

        NewsPaperNameList channels = Robolectric.buildActivity(NewsPaperNameList.class, list).setup().get();
        assertBanner(channels);
        ListView listView = channels.listView;
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            names.add(listView.getItemAtPosition(i));
        }
        // Channels are listed in feed order.
        assertEquals(Arrays.asList("Canal Norte", "Canal Sur", "Canal Centro"), names);

        // Taps the second channel in the list. The test then expects "item" to carry 2 for list
        // position 1.
        shadowOf(listView).performItemClick(1);
        Intent web = shadowOf(channels).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/canalsur", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("item", -1));
    }
}
