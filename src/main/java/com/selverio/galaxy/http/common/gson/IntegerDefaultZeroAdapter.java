/*
 * Gson deserializer that reads a value as an integer and falls back to 0 when it cannot.
 */
package com.selverio.galaxy.http.common.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntegerDefaultZeroAdapter implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseIntOrZero(json, typeOfT, context);
    }

    /**
     * getAsInt accepts numbers and numeric strings: the number 12.5 gives 12, while the string
     * "12.5" or "abc" throws, is printed and yields 0.
     */
    public Integer parseIntOrZero(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Integer result = 0;
        try {
            result = json.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
