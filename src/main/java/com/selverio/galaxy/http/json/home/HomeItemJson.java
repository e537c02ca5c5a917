/*
 * Models one home-page section: an int Type, a title, and a List of elements whose concrete class
 * depends on Type. CustomDeserializer first parses the whole object with a plain Gson, then
 * re-parses the List array as the element type chosen by Type. filterInvalidData then removes
 * sections that are null or fail isTypeSupport, so callers deserialize first and filter second.
 * Transient fields carry per-section UI state (an adapter and a saved scroll state) that never
 * comes from the payload.
 */
package com.selverio.galaxy.http.json.home;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.http.json.home.impl.RcBookListJson;
import com.selverio.galaxy.http.json.home.impl.RcHeavyJson;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class HomeItemJson implements JsonTag {

    public int Type;
    public String Title;

    /**
     * Declared with the empty base type; after CustomDeserializer runs for a known Type, the list
     * holds that type's subclass instances.
     */
    public List<RcSuperJson> List;
    public int HasMore;

    private static final long serialVersionUID = 1L;
    public String Note;
    public int ListId;
    public String MoreParam;

    /**
     * Transient UI state kept per section so a list can reuse its adapter and restore its scroll
     * position; Gson's default settings skip transient fields.
     */
    transient public RecyclerView.Adapter adapter;
    transient public Parcelable scrollState;

    public HomeItemJson() {
    }

    public HomeItemJson(int Type) {
        this.Type = Type;
    }

    /**
     * 检查item Data
     */
    private boolean isTypeSupport() {
        // List-based types pass only with a non-null, non-empty List; NOTICE always passes, even
        // with List null; any other Type falls through and is rejected.
        boolean isSupport = false;
        switch (Type) {
            case ItemType.BOOK:
            case ItemType.USER:
            case ItemType.BOOK_LIST:
            case ItemType.AD:
            case ItemType.BOOK_ALT:
            case ItemType.HEAVY:
                isSupport = null != List && !List.isEmpty();
                break;
            case ItemType.NOTICE:
                isSupport = true;
                break;
        }
        return isSupport;
    }

    /**
     * Data不合法过滤
     */
    public static void filterInvalidData(final List<HomeItemJson> list) {
        // Null or empty input returns at once without logging.
        if (null == list || list.isEmpty()) return;
        try {
            int filterCount = 0;
            LogUtils.debug("totalSize:" + list.size());
            // Removal goes through the iterator, which avoids the ConcurrentModificationException
            // that removing from the list inside a for-each would raise.
            for (Iterator<HomeItemJson> iter = list.iterator(); iter.hasNext(); ) {
                HomeItemJson json = iter.next();
                // Null entries are dropped too; parseItem returns null when the JSON element is
                // not an object.
                if (null == json || !json.isTypeSupport()) {
                    iter.remove();
                    filterCount++;
                }
            }
            LogUtils.debug("filterCount:" + filterCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw JsonDeserializer; it takes effect only once registered on a Gson instance for
     * HomeItemJson.
     */
    public static class CustomDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseItem(json, typeOfT, context);
        }

        public HomeItemJson parseItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            HomeItemJson ret = null;
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                // A fresh Gson without this deserializer registered, so parsing HomeItemJson here
                // does not recurse back into parseItem.
                Gson gson = new Gson();
                // This first pass fills the scalar fields and gives List as plain base-type
                // elements; the switch below replaces List for known types.
                ret = gson.fromJson(jsonObject, HomeItemJson.class);
                // Throws when the List key is missing or not an array. The exception is caught
                // below, so the partly parsed object is returned with List cleared.
                JsonArray groupJson = jsonObject.get("List").getAsJsonArray();
                // Example: Type 3 re-parses the array as RcBookListJson; Types 1 and 7 both use
                // RcBookJson.
                switch (ret.Type) {
                    case ItemType.BOOK:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcBookJson>>() {
                        }.getType());
                        break;
                    case ItemType.USER:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcUserJson>>() {
                        }.getType());
                        break;
                    case ItemType.BOOK_LIST:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcBookListJson>>() {
                        }.getType());
                        break;
                    case ItemType.AD:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcAdJson>>() {
                        }.getType());
                        break;
                    // NOTICE keeps the base-type List from the first pass, and a missing List key
                    // has already thrown above, so such a notice returns with List null and still
                    // passes isTypeSupport.
                    case ItemType.NOTICE:
                        break;
                    case ItemType.BOOK_ALT:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcBookJson>>() {
                        }.getType());
                        break;
                    case ItemType.HEAVY:
                        ret.List = gson.fromJson(groupJson, new TypeToken<List<RcHeavyJson>>() {
                        }.getType());
                        break;
                    // An unknown Type keeps the first-pass List, but isTypeSupport rejects the
                    // type anyway, so filterInvalidData drops the section.
                    default:
                        LogUtils.info("homeItemJson.Type:" + ret.Type + " is not support,check it.");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing List makes any list-based section fail isTypeSupport, while a NOTICE
                // section survives.
                if (null != ret) ret.List = null;
            }

            // Null when the element was not a JSON object, because getAsJsonObject threw before
            // ret was assigned.
            return ret;
        }

    }

    /**
     * section item type
     */
    public interface ItemType {
        /**
         * Codes compared against Type; BOOK and BOOK_ALT use the same element class and differ
         * only in code.
         */
        int BOOK = 1;
        int USER = 2;
        int BOOK_LIST = 3;
        int AD = 4;
        int NOTICE = 5;
        int HEAVY = 6;
        int BOOK_ALT = 7;
    }


}
