/*
 * Unchecked exception that carries a server response; its message is the class name plus Code and
 * Msg, so code 3 with msg "x" ends in ":3->x".
 */
package com.selverio.galaxy.http.common;

import com.selverio.galaxy.http.json.JsonResponse;

public class ApiException extends RuntimeException {
    public JsonResponse jsonResponse;

    public ApiException(JsonResponse response) {
        jsonResponse = response;
    }

    @Override
    public String getMessage() {
        return toString();
    }

    @Override
    public String toString() {
        return getClass().getName() + ":" + jsonResponse.Code + "->" + jsonResponse.Msg;
    }
}
