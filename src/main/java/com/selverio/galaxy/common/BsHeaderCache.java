package com.selverio.galaxy.common;

import com.selverio.base.util.CacheManager;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.http.json.bookshelf.BsHeaderJson;

/**
 * The bookshelf header (ad or featured books) as last fetched, kept on disk so that it shows at
 * once on the next start; BsHeaderFragment refetches it once it is a day old.
 */
public class BsHeaderCache {

    private static final String KEY_BS_HEADER = "key_bs_header";

    /** The stored header, or null when none was stored or it can't be read. */
    public static BsHeaderJson getCachedData() {
        try {
            return (BsHeaderJson) CacheManager.getInstance(MyApp.instance).getAsObject(KEY_BS_HEADER);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void cacheData(BsHeaderJson data) {
        try {
            CacheManager.getInstance(MyApp.instance).put(KEY_BS_HEADER, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BsHeaderCache() {
    }
}
