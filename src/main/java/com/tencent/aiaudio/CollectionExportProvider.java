/*
 * Keeps an in-memory map of appId to WxaItem and answers the mini-program service's custom
 * collection queries from it. onCreate installs a delegate that adds, removes and looks up entries
 * in that map. The map lives only as long as the delegate, so the collection does not outlast the
 * process. The three map methods are synchronized on the delegate, so calls from different threads
 * see one map.
 */
package com.tencent.aiaudio;

import com.tencent.wmpf.app.WMPFClientExportProvider;
import com.tencent.wmpf.cli.model.WxaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The provider that the mini-program service app queries: the device's own collection of mini
 * programs, appId to item.
 */
public class CollectionExportProvider extends WMPFClientExportProvider {

    @Override
    public boolean onCreate() {
        setLogicDelegate(new ProviderLogicDelegate() {
            private final Map<String, WxaItem> collection = new HashMap<>();

            @Override
            public boolean isCustomCollectionSupport() {
                return true;
            }

            @Override
            public synchronized boolean isCollectionAddedByAppId(String appId) {
                return collection.containsKey(appId);
            }

            @Override
            public synchronized boolean onCollectionAddRequested(String appId, WxaItem wxaItem) {
                // Adding an appId that is already present replaces its item and still reports
                // success.
                collection.put(appId, wxaItem);
                return true;
            }

            @Override
            public synchronized boolean onCollectionRemoveRequested(String appId) {
                // Returns false when the appId was not in the collection.
                return collection.remove(appId) != null;
            }
        });
        return true;
    }
}
