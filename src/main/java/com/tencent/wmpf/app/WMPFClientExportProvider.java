/*
 * Abstract content provider that lets another app query and change this client's collection state
 * through one URI table, handing every decision to a pluggable ProviderLogicDelegate. The static
 * block builds the URI matcher once per class load from the package name plus AUTHORITY_SUFFIX, so
 * WMPFApplication must already have attached its context. query answers with a one-row, one-column
 * MatrixCursor holding 1 or 0, and update turns ContentValues into an add or remove request.
 * insert, delete and getType do nothing.
 */
package com.tencent.wmpf.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.wmpf.cli.model.WxaItem;

/**
 * WMPFClientExportProvider
 * <p>
 * use {@link #setLogicDelegate(ProviderLogicDelegate)} to set logic implementation
 */
public abstract class WMPFClientExportProvider extends ContentProvider {

    public static final String AUTHORITY_SUFFIX = ".WMPFClientExportProvider";
    private static final UriMatcher gMatcher;
    /** table_id -> table name */
    private static final SparseArray<String> gMapTable2Id = new SparseArray<>();

    static {
        // For package com.example.app the authority is "com.example.app.WMPFClientExportProvider";
        // a null application context here makes class loading throw.
        final String authority = WMPFApplication.getAppContext().getPackageName() + AUTHORITY_SUFFIX;
        gMapTable2Id.put(ProviderConstants.ID_COLLECTION_OP, ProviderConstants.TABLE_COLLECTION_OP);

        gMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < gMapTable2Id.size(); i++) {
            gMatcher.addURI(authority, gMapTable2Id.valueAt(i), gMapTable2Id.keyAt(i));
        }
    }

    /**
     * Null until setLogicDelegate is called; every branch below checks it before use.
     */
    private ProviderLogicDelegate mDelegate;

    /**
     * Client 请实现收藏业务逻辑
     *
     * <p>业务逻辑 delegate provider 调用
     */
    public void setLogicDelegate(ProviderLogicDelegate delegate) {
        // Calls that arrive before a delegate is set get the no-delegate results: 0 for support,
        // null for the added query, 0 from update.
        mDelegate = delegate;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        final int match = gMatcher.match(uri);
        switch (match) {
            case ProviderConstants.ID_COLLECTION_OP: {
                // Only projection[0] chooses the answer; any further columns are ignored.
                if (projection == null || projection.length <= 0) {
                    return null;
                }

                switch (projection[0]) {
                    case ProviderConstants.Collection.PROJECTION_RET_SUPPORT: {
                        // With no delegate this still returns a row, holding 0, rather than null.
                        boolean support = mDelegate != null && mDelegate.isCustomCollectionSupport();

                        MatrixCursor cursor = new MatrixCursor(new String[]{ProviderConstants.Collection.PROJECTION_RET_SUPPORT});
                        cursor.addRow(new Object[]{support ? 1 : 0});
                        return cursor;
                    }
                    case ProviderConstants.Collection.PROJECTION_RET_ADDED: {
                        // The app id is taken from selectionArgs[0]; the selection string itself
                        // is never read.
                        if (selectionArgs == null || selectionArgs.length <= 0) {
                            return null;
                        }

                        final String appId = selectionArgs[0];
                        if (TextUtils.isEmpty(appId)) {
                            return null;
                        }

                        // Unlike the support query, a missing delegate here gives null instead of
                        // a 0 row.
                        if (mDelegate == null) {
                            return null;
                        }

                        boolean added = mDelegate.isCollectionAddedByAppId(appId);

                        MatrixCursor cursor = new MatrixCursor(new String[]{ProviderConstants.Collection.PROJECTION_RET_ADDED});
                        cursor.addRow(new Object[]{added ? 1 : 0});
                        return cursor;
                    }
                }
                // An unrecognised first projection column falls through to the final null.
                break;
            }
            default:
                break;
        }

        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        // Same matcher as query; any URI other than the collection table returns 0.
        final int match = gMatcher.match(uri);
        switch (match) {
            case ProviderConstants.ID_COLLECTION_OP: {

                if (values == null) {
                    return 0;
                }

                // Both the app id and the added flag must be present; the icon URL is optional and
                // reads as null when absent.
                if (!values.containsKey(ProviderConstants.Collection.CONTENT_KEY_APPID) || !values.containsKey(ProviderConstants.Collection.CONTENT_KEY_ADDED)) {
                    return 0;
                }

                final String appId = values.getAsString(ProviderConstants.Collection.CONTENT_KEY_APPID);
                final String iconURL = values.getAsString(ProviderConstants.Collection.CONTENT_KE_APP_ICON_URL);
                final boolean added = values.getAsBoolean(ProviderConstants.Collection.CONTENT_KEY_ADDED);

                boolean ret = false;
                if (added) {
                    // Add requests carry the app id and icon URL to the delegate inside a WxaItem.
                    WxaItem wxaItem = new WxaItem();
                    wxaItem.appId = appId;
                    wxaItem.appIconURL = iconURL;

                    ret = mDelegate != null && mDelegate.onCollectionAddRequested(appId, wxaItem);
                } else {
                    ret = mDelegate != null && mDelegate.onCollectionRemoveRequested(appId);
                }

                // Reports 1 as the affected-row count when the delegate accepted the change, and 0
                // when it refused or no delegate is set.
                return ret ? 1 : 0;
            }
        }

        return 0;
    }

    /**
     * Table id, column and key strings shared by this provider and its callers, who must use these
     * exact values.
     */
    public interface ProviderConstants {
        int ID_COLLECTION_OP = 1;

        String TABLE_COLLECTION_OP = "TABLE_COLLECTION_OP";

        interface Collection {
            String PROJECTION_RET_SUPPORT = "PROJECTION_RET_SUPPORT";
            String PROJECTION_RET_ADDED = "PROJECTION_RET_PROJECTION_RET_ADDED";

            String CONTENT_KEY_APPID = "CONTENT_KEY_APPID";
            String CONTENT_KE_APP_ICON_URL = "CONTENT_KE_APP_ICON_URL";
            String CONTENT_KEY_ADDED = "CONTENT_KEY_ADDED";
        }
    }

    /**
     * Implemented by the client app; query calls the first two methods and update calls the add or
     * remove method.
     */
    public interface ProviderLogicDelegate {
        boolean isCustomCollectionSupport();

        boolean isCollectionAddedByAppId(String appId);

        boolean onCollectionAddRequested(final String appId, WxaItem wxaItem);

        boolean onCollectionRemoveRequested(String appId);
    }
}
