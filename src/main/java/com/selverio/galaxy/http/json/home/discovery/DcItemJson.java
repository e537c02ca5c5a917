/*
 * Models one section of a discovery feed: a title, a numeric Type and a list of items whose
 * concrete class depends on Type. CustomItemDeserializer parses the section with a plain Gson,
 * then re-reads the raw "List" array as RcBookJson for Types 1 to 4 or as RcAdJson for Type 5.
 * filterInvalidData works on a parsed list of sections and drops null sections, unknown Types and
 * sections whose List is null or empty, which includes any section whose item parsing failed. page
 * and scrollState are transient, so Gson skips them and parsing leaves them at 0 and null.
 */
package com.selverio.galaxy.http.json.home.discovery;

import android.os.Parcelable;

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
import com.selverio.galaxy.http.json.home.RcSuperJson;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class DcItemJson implements JsonTag {

    public String Title;
    public int Type;//Type 1:推荐 2:综合浏览数 3:最多评论 4:最多打赏 5:运营海报
    public List<RcSuperJson> List;

    /**
     * True only for Types 1 to 5 with a non-null, non-empty List; for example, Type 3 with [] is
     * false, so that section is filtered out.
     */
    private boolean isTypeSupport() {
        switch (Type) {
            case DcItemType.TYPE_1:
            case DcItemType.TYPE_2:
            case DcItemType.TYPE_3:
            case DcItemType.TYPE_4:
            case DcItemType.TYPE_5:
                return null != List && !List.isEmpty();
            default:
                return false;
        }
    }

    public transient int page;
    public transient Parcelable scrollState;

    public interface DcItemType {
        int TYPE_1 = 1;//1:推荐
        int TYPE_2 = 2;//2:综合浏览数
        int TYPE_3 = 3;//3:最多评论
        int TYPE_4 = 4;//4:最多打赏
        int TYPE_5 = 5;//5:运营海报
    }

    /**
     * Removes in place through the iterator, which avoids ConcurrentModificationException;
     * exceptions are printed and swallowed, so a list that cannot remove is left unchanged.
     */
    public static void filterInvalidData(List<DcItemJson> list) {
        if (null == list || list.isEmpty()) return;
        try {
            LogUtils.debug("totalSize:" + list.size());
            int count = 0;
            Iterator<DcItemJson> itemIterator = list.iterator();
            while (itemIterator.hasNext()) {
                DcItemJson item = itemIterator.next();
                if (null == item || !item.isTypeSupport()) {
                    itemIterator.remove();
                    count++;
                }
            }
            LogUtils.debug("filterCount:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class CustomItemDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseItem(json, typeOfT, context);
        }

        public DcItemJson parseItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            DcItemJson dcJson = null;
            try {
                JsonObject itemObj = json.getAsJsonObject();
                // A fresh Gson without this deserializer, so fromJson here cannot recurse back
                // into parseItem; for Types 1 to 5, the List it fills is replaced below.
                Gson gson = new Gson();
                dcJson = gson.fromJson(itemObj, DcItemJson.class);

                // Throws if "List" is absent or not an array; the catch below then returns dcJson
                // with List cleared.
                JsonArray list = itemObj.get("List").getAsJsonArray();
                switch (dcJson.Type) {
                    case DcItemType.TYPE_1:
                    case DcItemType.TYPE_2:
                    case DcItemType.TYPE_3:
                    case DcItemType.TYPE_4:
                        TypeToken typeToken = new TypeToken<List<RcBookJson>>() {
                        };
                        dcJson.List = (List<RcSuperJson>) gson.fromJson(list, typeToken.getType());
                        break;
                    case DcItemType.TYPE_5:
                        TypeToken typeTokenType5 = new TypeToken<List<RcAdJson>>() {
                        };
                        dcJson.List = (List<RcSuperJson>) gson.fromJson(list, typeTokenType5.getType());
                        break;
                    default:
                        // Unknown Types keep the List from the first pass, and filterInvalidData
                        // drops them anyway.
                        LogUtils.info("DcItemJson.Type:" + dcJson.Type + "is not support,check it.");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing List marks the section invalid for filterInvalidData instead of failing
                // the whole response; if the first fromJson threw, dcJson is still null and null
                // is returned.
                if (null != dcJson) dcJson.List = null;
            }
            return dcJson;
        }
    }
}
