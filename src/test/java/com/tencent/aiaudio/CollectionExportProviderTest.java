/*
 * Drives WMPFClientExportProvider's collection table through the app's ContentResolver. A support
 * query comes first, then an add and remove round trip for one app ID whose added flag is read
 * back by query. Queries pass the app ID as the selection arguments and read the answer from
 * column 0 of a one-column cursor, while updates report how many rows changed.
 */
package com.tencent.aiaudio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.wmpf.app.WMPFClientExportProvider;
import com.tencent.wmpf.app.WMPFClientExportProvider.ProviderConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionExportProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The authority must match the provider registered for the app, or the resolver finds no
     * provider to call.
     */
    private final Uri uri = Uri.parse("content://com.tencent.aiaudio.demo1.WMPFClientExportProvider/"
            + ProviderConstants.TABLE_COLLECTION_OP);

    /**
     * Asks for one projection column and returns the int in the first row; an empty cursor fails
     * the test.
     */
    private int queryOne(String projection, String... args) {
        Cursor cursor = resolver.query(uri, new String[]{projection}, null, args, null);
        assertTrue(cursor.moveToFirst());
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    /**
     * Returns the changed-row count that the provider reports; the icon URL is sent with every
     * update, adds and removes alike.
     */
    private int update(String appId, boolean added) {
        ContentValues values = new ContentValues();
        values.put(ProviderConstants.Collection.CONTENT_KEY_APPID, appId);
        values.put(ProviderConstants.Collection.CONTENT_KE_APP_ICON_URL, "https://example.com/icon.png");
        values.put(ProviderConstants.Collection.CONTENT_KEY_ADDED, added);
        return resolver.update(uri, values, null, null);
    }

    @Test
    public void answersTheServiceAppsCollectionCalls() {
        assertEquals(1, queryOne(ProviderConstants.Collection.PROJECTION_RET_SUPPORT));

        String added = ProviderConstants.Collection.PROJECTION_RET_ADDED;
        // The added flag is kept per app ID: wx02 stays 0 while wx01 is added, and wx01 reads 0
        // until it is added.
        assertEquals(0, queryOne(added, "wx01"));
        assertEquals(1, update("wx01", true));
        assertEquals(1, queryOne(added, "wx01"));
        assertEquals(0, queryOne(added, "wx02"));
        assertEquals(1, update("wx01", false));
        assertEquals(0, queryOne(added, "wx01"));
        // Removing an ID that is no longer added reports 0 rows changed, so the count reflects
        // only real state changes.
        assertEquals(0, update("wx01", false));

        // An empty app ID gets a null cursor rather than a row holding 0.
        assertNull(resolver.query(uri, new String[]{added}, null, new String[]{""}, null));

        // An instance built directly, not through the resolver, answers the support query with 0,
        // unlike the registered instance queried above.
        Cursor support = new WMPFClientExportProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }
        }.query(uri, new String[]{ProviderConstants.Collection.PROJECTION_RET_SUPPORT}, null, null, null);
        assertTrue(support.moveToFirst());
        assertEquals(0, support.getInt(0));
    }
}
