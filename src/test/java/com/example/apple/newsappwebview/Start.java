package com.example.apple.newsappwebview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import feedserver.FeedServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here: the feed server stand-in, then FirstActivity as the launcher starts it, and
 * prints the countries of the grid in order. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FeedServer server = new FeedServer();
        try {
            FirstActivity activity = launch();
            loopUntil(() -> activity.adapter != null && gridTitles(activity).size() == activity.alltitles.size());
            System.out.println("Countries in the grid: " + gridTitles(activity));
        } finally {
            server.stop();
        }
    }

    static FirstActivity launch() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void loopUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static List<String> gridTitles(FirstActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            titles.add(((TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
