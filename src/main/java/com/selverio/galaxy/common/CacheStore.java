/*
 * Persists a few cached snapshots through the CacheManager singleton under fixed keys: the first
 * pages of the home, posts and discovery feeds, the kept bookshelf recommendations and an
 * EditHomeEntity. Each save/load pair shares one key constant, so renaming a key orphans whatever
 * was stored under the old one. Saves report success as a boolean, and loads never throw. Every
 * exception is printed and swallowed, and list loads fall back to an empty list.
 */
package com.selverio.galaxy.common;

import android.support.annotation.NonNull;

import com.selverio.base.util.CacheManager;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.discovery.ReviewJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.creation.entity.EditHomeEntity;

import java.util.ArrayList;

public class CacheStore {

    private static final String KEY_HOME_FIRST_PAGE = "key_home_first_page";
    private static final String KEY_POSTS_FIRST_PAGE = "key_posts_first_page";
    private static final String KEY_BS_RC_BOOK = "key_bs_rc_book";
    private static final String KEY_WRITE_HOME_INFO = "key_write_home_info";
    private static final String KEY_DISCOVERY_FIRST_PAGE = "key_discovery_first_page";

    public static boolean saveHomeFirstPage(JsonArray<HomeItemJson> homeJl) {
        boolean isSucc = false;
        try {
            // The list is copied into a plain ArrayList before storing, which is the type the load
            // casts back to.
            CacheManager.getInstance(MyApp.instance)
                    .put(KEY_HOME_FIRST_PAGE, new ArrayList<>(homeJl));
            LogUtils.debug("saveHomeFirstPage succ");
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    /**
     * If getAsObject yields null, addAll throws and the catch leaves the list empty; a failed cast
     * ends the same way.
     */
    public static JsonArray<HomeItemJson> loadHomeFirstPage() {
        JsonArray<HomeItemJson> homeJl = new JsonArray<>();
        try {
            homeJl.addAll((ArrayList<? extends HomeItemJson>)
                    CacheManager.getInstance(MyApp.instance)
                            .getAsObject(KEY_HOME_FIRST_PAGE));

            //filter
            HomeItemJson.filterInvalidData(homeJl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeJl;
    }

    public static boolean savePostsFirstPage(JsonArray<PostsJson> postsJl) {
        boolean isSucc = false;
        try {
            CacheManager.getInstance(MyApp.instance)
                    .put(KEY_POSTS_FIRST_PAGE, new ArrayList<>(postsJl));
            LogUtils.debug("savePostsFirstPage succ");
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    /**
     * Same fallback as loadHomeFirstPage; the annotation promises callers a non-null list.
     */
    @NonNull
    public static JsonArray<PostsJson> loadPostsFirstPage() {
        JsonArray<PostsJson> postsJl = new JsonArray<>();
        try {
            postsJl.addAll((ArrayList<? extends PostsJson>)
                    CacheManager.getInstance(MyApp.instance)
                            .getAsObject(KEY_POSTS_FIRST_PAGE));

            //filter
            PostsJson.filterInvalidData(postsJl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postsJl;
    }

    /**
     * Stores the list as given, without copying; BookshelfHelper passes back the very list it
     * loaded and pruned.
     */
    public static boolean saveBsRcBooks(ArrayList<BsBookJson> listJl) {
        boolean isSucc = false;
        try {
            CacheManager.getInstance(MyApp.instance)
                    .put(KEY_BS_RC_BOOK, listJl);
            LogUtils.debug("saveBsRcBooks succ");
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    @NonNull
    public static ArrayList<BsBookJson> loadBsRcBooks() {
        JsonArray<BsBookJson> listJl = new JsonArray<>();
        try {
            listJl.addAll((ArrayList<? extends BsBookJson>) CacheManager.getInstance(MyApp.instance)
                    .getAsObject(KEY_BS_RC_BOOK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listJl;
    }

    /**
     * Reports whether the key is present, not whether the stored list has entries; also false when
     * CacheManager throws.
     */
    public static boolean hasBsRcBooks() {
        boolean isExist = false;
        try {
            isExist = CacheManager.getInstance(MyApp.instance).contains(KEY_BS_RC_BOOK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public static boolean saveWriteHome(EditHomeEntity entity) {
        boolean isSucc = false;
        try {
            CacheManager.getInstance(MyApp.instance)
                    .put(KEY_WRITE_HOME_INFO, entity);
            LogUtils.debug("saveWriteHome succ");
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    /**
     * Unlike the list loads, this returns null when the read or cast fails and otherwise whatever
     * getAsObject returns, so callers must check for null.
     */
    public static EditHomeEntity loadWriteHome() {
        EditHomeEntity entity = null;
        try {
            entity = (EditHomeEntity) CacheManager.getInstance(MyApp.instance)
                    .getAsObject(KEY_WRITE_HOME_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static boolean saveDiscoveryFirstPage(JsonArray<ReviewJson> discoveryJl) {
        boolean isSucc = false;
        try {
            CacheManager.getInstance(MyApp.instance)
                    .put(KEY_DISCOVERY_FIRST_PAGE, new ArrayList<>(discoveryJl));
            LogUtils.debug("saveDiscoveryFirstPage succ");
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    /**
     * No invalid-data filter runs here, unlike the home and posts loads; otherwise the same
     * empty-list fallback applies.
     */
    public static JsonArray<ReviewJson> loadDiscoveryFirstPage() {
        JsonArray<ReviewJson> discoveryJl = new JsonArray<>();
        try {
            discoveryJl.addAll((ArrayList<? extends ReviewJson>)
                    CacheManager.getInstance(MyApp.instance)
                            .getAsObject(KEY_DISCOVERY_FIRST_PAGE));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return discoveryJl;
    }

    private CacheStore() {
    }

}
