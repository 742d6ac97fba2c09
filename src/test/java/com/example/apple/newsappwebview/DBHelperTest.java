/*
 * Runs DBHelper on Robolectric's application context with a few inserted channels. It checks the
 * per-country lists, the URL lookup by country and channel name, and how rows are updated and
 * deleted by id.
 */
package com.example.apple.newsappwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void countriesAreDistinctPairsAndAnUnknownChannelHasNoUrl() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertChannel("México", "mx.png", "Canal Norte", "https://www.example.com/canalnorte");
        db.insertChannel("México", "mx.png", "Canal Sur", "https://www.example.com/canalsur");
        db.insertChannel("Chile", "cl.png", "Noticias 24", "https://www.youtube.com/watch?v=example24h");

        // getAllCountries returns an array whose element 0 holds country names and element 1 their
        // icons, once per country in insertion order, so the two México rows give one entry.
        assertEquals(Arrays.asList("México", "Chile"), db.getAllCountries()[0]);
        assertEquals(Arrays.asList("mx.png", "cl.png"), db.getAllCountries()[1]);
        assertEquals("https://www.example.com/canalsur", db.getUrl("México", "Canal Sur"));
        // A country and channel pair that is not stored throws IndexOutOfBoundsException instead
        // of returning null or an empty string.
        assertThrows(IndexOutOfBoundsException.class, () -> db.getUrl("Chile", "Canal Sur"));
    }

    @Test
    public void updateAndDeleteChangeTheChannelRow() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertChannel("Chile", "cl.png", "Noticias 24", "https://www.youtube.com/watch?v=example24h");

        // The test relies on the first row of the fresh table having id 1.
        db.updateChannel(1, "Chile", "cl.png", "Canal 13", "https://www.example.com/canal13");
        assertEquals("https://www.example.com/canal13", db.getUrl("Chile", "Canal 13"));
        // deleteChannel returns the number of rows removed, here 1, which leaves the table empty.
        assertEquals(1, (int) db.deleteChannel(1));
        assertEquals(0, db.numberOfRows());
    }
}
