package com.example.apple.newsappwebview;

import static com.example.apple.newsappwebview.Start.gridTitles;
import static com.example.apple.newsappwebview.Start.launch;
import static com.example.apple.newsappwebview.Start.loopUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import feedserver.FeedServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The home grid, no connection and a feed element without a key. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    FeedServer server;

    @After
    public void stopServer() {
        // Stays null in tests that never start a server.
        if (server != null) {
            server.stop();
        }
    }

    static Bitmap cellBitmap(FirstActivity activity, int position) {
        // getChildAt counts only attached cells, so it matches the adapter position only while
        // every cell is on screen, as all four are here.
        ImageView icon = activity.recyclerView.getChildAt(position).findViewById(R.id.icon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    static void gridFilled(FirstActivity activity) throws InterruptedException {
        // Waits for four cells and for the fourth icon to be a bitmap not created from
        // R.drawable.empty, meaning its downloaded icon has replaced the placeholder.
        loopUntil(() -> activity.adapter != null && gridTitles(activity).size() == 4
                && shadowOf(cellBitmap(activity, 3)).getCreatedFromResId() != R.drawable.empty);
    }

    @Test
    public void homeGridShowsOneCellPerCountryWithItsDownloadedIcon() throws Exception {
        server = new FeedServer();
        FirstActivity activity = launch();
        gridFilled(activity);

        // The feed's six channel rows collapse into four countries in the grid.
        assertEquals(6, activity.db.numberOfRows());
        assertEquals(Arrays.asList("España", "México", "Argentina", "Chile"), gridTitles(activity));
        int width = activity.recyclerView.getWidth();
        // The first cell spans the whole grid width and the second only half of it, so a width of
        // 1080 gives 1080 and 540.
        assertEquals(width, activity.recyclerView.getChildAt(0).getWidth());
        assertEquals(width / 2, activity.recyclerView.getChildAt(1).getWidth());
        int[] colours = {0xFFC60B1E, 0xFF006847, 0xFF74ACDF, 0xFF0039A6};
        for (int i = 0; i < 4; i++) {
            // Compares the top-left pixel of each downloaded icon, as ARGB, in grid order.
            assertEquals(colours[i], cellBitmap(activity, i).getPixel(0, 0));
        }
        // Once the grid is filled, the loading dialog is dismissed.
        assertFalse(activity.dialog.isShowing());
    }

    static AlertDialog noInternetDialog(FirstActivity activity) throws InterruptedException {
        // The loading dialog is shown first, so a newer latest dialog means the no-connection
        // dialog has appeared.
        loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.dialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sin Internet", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void noConnectionRetryClearsTheTableAndFetchesAgain() throws Exception {
        FirstActivity activity = launch();
        AlertDialog noInternet = noInternetDialog(activity);
        server = new FeedServer();
        // The server starts only after the failure. This extra row checks that the retry empties
        // the table before fetching: the count must be 6, not 7.
        activity.db.insertChannel("Viejo", "http://127.0.0.1:8765/icons/es.png", "Viejo", "https://www.example.com/viejo");

        noInternet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gridFilled(activity);

        assertEquals(6, activity.db.numberOfRows());
        assertEquals(Arrays.asList("España", "México", "Argentina", "Chile"), gridTitles(activity));
    }

    @Test
    public void noConnectionExitFinishes() throws Exception {
        FirstActivity activity = launch();
        noInternetDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        loopUntil(activity::isFinishing);
    }

    @Test
    public void otherErrorsAreLoggedAndTheLoadingDialogStays() throws Exception {
        // The empty folder makes feed.json a 404, an error other than no connection. It is only
        // logged under "Volley_error: ", so no newer dialog replaces the loading one.
        server = new FeedServer(folder.getRoot());
        FirstActivity activity = launch();
        loopUntil(() -> !ShadowLog.getLogsForTag("Volley_error: ").isEmpty());

        assertTrue(activity.dialog.isShowing());
        assertEquals(activity.dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedElementWithoutAKeyStopsParsingAndKeepsEarlierRows() throws Exception {
        String feed = new String(Files.readAllBytes(new File("stubs/feed/feed.json").toPath()), StandardCharsets.UTF_8);
        // Drops channel_url from the Canal Norte element only. Parsing stops there, keeping the
        // single row stored before it, and the grid is never built, so adapter stays null.
        Files.write(folder.newFile("feed.json").toPath(), feed.replaceFirst(", \"channel_url\": \"https://www.example.com/canalnorte\"", "").getBytes(StandardCharsets.UTF_8));
        server = new FeedServer(folder.getRoot());
        FirstActivity activity = launch();
        loopUntil(() -> activity.db.numberOfRows() == 1);

        assertEquals(1, activity.db.numberOfRows());
        assertNull(activity.adapter);
        assertTrue(activity.dialog.isShowing());
    }
}
