/*
 * Base type for the item that PostsJson.Book refers to, with a Gson deserializer that picks the
 * subclass from the numeric "Type" member. Type 1 gives ChildBookListJson, and Type 2 or 3 gives
 * ChildBookJson. A plain Gson targeting ChildJson would fill only Type, so the subclass fields
 * come through CustomDeserializer.
 */
package com.selverio.galaxy.http.json.member.posts;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.http.json.JsonTag;

import java.lang.reflect.Type;

public class ChildJson implements JsonTag {
    public int Type;

    public interface ChildType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }

    public static class CustomDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseChild(json, typeOfT, context);
        }
        /**
         * Returns null for a null element, a missing "Type", any other Type value or any
         * exception, such as a non-object element or a non-numeric Type. Callers get null rather
         * than a parse failure.
         */
        public ChildJson parseChild(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (null == json) {
                LogUtils.debug("json is null");
                return null;
            }
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                JsonElement typeElement = jsonObject.get("Type");
                if (null == typeElement) {
                    return null;
                }
                switch (typeElement.getAsInt()) {
                    case ChildType.TYPE_1:
                        // A fresh Gson, so this call does not re-enter the deserializer; the
                        // inherited Type field is filled as well.
                        return new Gson().fromJson(jsonObject, ChildBookListJson.class);
                    case ChildType.TYPE_2:
                    case ChildType.TYPE_3:
                        return new Gson().fromJson(jsonObject, ChildBookJson.class);
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
