/*
 * Carries a success flag, a message and named parameters, and can travel as JSON. An attached
 * model is stored as a JSON string under the reserved __jsonModel key and parsed back on request.
 */
package com.eldavex.androidsdk.Model;

import SolbeMex.Utility.JSONHelper;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ResultMessage {
    public Boolean Result;
    public String Message;
    public HashMap<String, Object> Params = new HashMap<>();

    public ResultMessage() {

    }

    public ResultMessage(Boolean result) {
        Result = result;
    }

    public ResultMessage(Boolean result, String message) {
        Result = result;
        Message = message;
    }

    public ResultMessage(Boolean result, String message, Object jsonModel) {
        Result = result;
        Message = message;
        SetJsonParam(jsonModel);
    }

    public static ResultMessage ForJson(String json) {
        return JSONHelper.forJSON(json, ResultMessage.class);
    }

    public <T> T GetJsonParam(Class<T> classOfT) {
        Object json = Params.get("__jsonModel");
        // Parses whatever SetJsonParam stored, and the cast assumes the entry is a String, as
        // SetJsonParam stores it.
        return JSONHelper.forJSON((String)json, classOfT);
    }

    public <T> T GetJsonParam(Type type) {
        Object json = Params.get("__jsonModel");
        return JSONHelper.forJSON((String)json, type);
    }

    /**
     * Replaces any earlier model, since the key is fixed.
     */
    public void SetJsonParam(Object jsonModel) {
        String json = JSONHelper.toJSON(jsonModel);
        Params.put("__jsonModel", json);
    }
}
