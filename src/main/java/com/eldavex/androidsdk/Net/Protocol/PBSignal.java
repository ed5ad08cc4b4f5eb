/*
 * Signaling packet body that carries a request, an acknowledgement or a pushed message, identified
 * by type, name and a Key that pairs replies with requests. The whole object is serialized as JSON
 * text and converted to bytes, and SetBytes parses that JSON and copies its fields back. Extra
 * data travels in Params, either as loose entries or as one JSON-encoded model under a reserved
 * key. The factory methods set the type byte and choose the Key: MSG always gets a fresh GUID
 * string, REQ gets one unless a key is given, and ACK copies the request's key.
 */
package com.eldavex.androidsdk.Net.Protocol;

import SolbeMex.Utility.BitConverter;
import SolbeMex.Utility.Ex.FunEx;
import SolbeMex.Utility.JSONHelper;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Model.ResultMessage;

import java.util.HashMap;

/**
 * 网络请求包
 */
public class PBSignal extends PBody {
    /**
     * Holds a PBSignalType value as a byte; toString maps it back through forValue.
     */
    public byte SignalType;
    public String SignalName;
    public String Key;

    public boolean Result;
    public String Message;
    public int Timeout = 30;//请求超时时间

    /**
     * Can become null when a factory is given null params; SetValue recreates it, but getValue and
     * SetJsonParam expect it to be present.
     */
    public HashMap<String, Object> Params = new HashMap<String, Object>();

    public void SetValue(String key, Object value) {
        if (Params == null)
            Params = new HashMap<>();
        Params.put(key, value);
    }

    /**
     * This is an unchecked cast, so a wrong T only fails where the caller uses the result.
     */
    public <T> T getValue(String key) {
        return (T) Params.get(key);
    }

    public ResultMessage ToResultMessage() {
        ResultMessage result = new ResultMessage();
        result.Message = this.Message;
        result.Params = this.Params;
        result.Result = this.Result;

        return result;
    }

    public final void ForJson(String value) {
        throw RuntimeExceptionEx.Create("not imp");
    }

    /**
     * Parses the model stored by SetJsonParam into classType, returning null when none is stored
     * or when parsing throws.
     */
    public <T> T GetJsonParam(Class<T> classType) {
        try {
            Object jsonModel = this.Params.get("__jsonModel");
            if (jsonModel != null) {
                return JSONHelper.forJSON(jsonModel.toString(), classType);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the model already converted to JSON text, so it passes through the packet's own JSON
     * round trip as a string.
     */
    public void SetJsonParam(Object model) {
        this.Params.put("__jsonModel", JSONHelper.toJSON(model));
    }

    public PBSignal() {
    }

    public PBSignal(PBSignalType signalType, String signalName) {

    }

    public PBSignal(byte[] bytes) {
        this.SetBytes(bytes);
    }

    public final String ToJson() {
        return JSONHelper.toJSON(this);
    }

    /**
     * 从指定请求回复一个ACK,确保与请求同一个KEY
     *
     * @param request 请求的request
     * @param result  回复结果
     * @param message 回复消息
     * @return
     */
    public static PBSignal CreateACK(PBSignal request, boolean result, String message) {
        // The null argument resolves to the HashMap overload, so the reply has null Params.
        return CreateACK(request, result, message, null);
    }

    /**
     * 从指定请求回复一个ACK,确保与请求同一个KEY
     *
     * @param request 请求的request
     * @param result  回复结果
     * @param message 回复消息
     * @param params  回复信息
     * @return
     */
    public static PBSignal CreateACK(PBSignal request, boolean result, String message, HashMap<String, Object> params) {
        PBSignal signal = new PBSignal();
        signal.SignalType = (byte) PBSignalType.ACK.getValue();
        signal.SignalName = request.SignalName;
        // Copying the request's Key lets the requester match this reply to its request.
        signal.Key = request.Key;
        signal.Result = result;
        signal.Message = message;
        signal.Params = params;
        return signal;
    }

    public static PBSignal CreateACK(PBSignal request, ResultMessage result) {
        return CreateACK(request, result.Result, result.Message, result.Params);
    }

    /**
     * The model is JSON-encoded into Params via SetJsonParam. A HashMap passed through a variable
     * whose static type is Object also takes this path, because overloads are chosen at compile
     * time.
     */
    public static PBSignal CreateACK(PBSignal request, boolean result, String message, Object modal) {
        PBSignal signal = new PBSignal();
        signal.SignalType = (byte) PBSignalType.ACK.getValue();
        signal.SignalName = request.SignalName;
        signal.Key = request.Key;
        signal.Result = result;
        signal.Message = message;
        if (modal != null)
            signal.SetJsonParam(modal);

        return signal;
    }

    /**
     * 推送消息
     *
     * @param name    信号名称
     * @param message 详细消息
     * @return
     */
    public static PBSignal CreateMSG(String name, String message) {
        return CreateMSG(name, message, (HashMap<String, Object>) null);
    }

    public static PBSignal CreateMSG(String name, Object modal) {
        // Here modal has static type Object, so the JSON-model overload is chosen even when it
        // holds a map.
        return CreateMSG(name, null, modal);
    }

    public static PBSignal CreateMSG(String name, String message, Object modal) {
        PBSignal pack = new PBSignal();
        pack.SignalType = (byte) PBSignalType.MSG.getValue();
        pack.SignalName = name;
        // Each pushed message gets its own new GUID key, because there is no request to copy one
        // from.
        pack.Key = FunEx.GetGUIDString();
        pack.Message = message;
        if (modal != null)
            pack.SetJsonParam(modal);

        return pack;
    }

    public static PBSignal CreateMSG(String name, HashMap<String, Object> params) {
        return CreateMSG(name, null, params);
    }

    public static PBSignal CreateMSG(String name, String message, HashMap<String, Object> params) {
        PBSignal pack = new PBSignal();
        pack.SignalType = (byte) PBSignalType.MSG.getValue();
        pack.SignalName = name;
        pack.Key = FunEx.GetGUIDString();
        pack.Message = message;
        pack.Params = params;

        return pack;
    }

    public static PBSignal CreateREQ(String name) {
        return CreateREQ(name, FunEx.GetGUIDString());
    }

    /**
     * A String second argument picks CreateREQ(name, guid) instead, so that string becomes the Key
     * rather than a model.
     */
    public static PBSignal CreateREQ(String name, Object modal) {
        return CreateREQ(name, FunEx.GetGUIDString(), modal);
    }

    public static PBSignal CreateREQ(String name, String guid) {
        return CreateREQ(name, guid, null);
    }

    public static PBSignal CreateREQ(String name, String guid, Object modal) {
        PBSignal pack = new PBSignal();
        pack.SignalType = (byte) PBSignalType.REQ.getValue();
        pack.SignalName = name;
        pack.Key = guid;

        if (modal != null)
            pack.SetJsonParam(modal);

        return pack;
    }

    @Override
    public byte[] GetBytes() {
        // Serializes this object to JSON text via JSONHelper, then converts the text to bytes.
        return BitConverter.GetBytes(this.ToJson());
    }

    @Override
    public void SetBytes(byte[] value) {
        // Only the signal fields are copied; Type, From and To are left untouched, and Packet
        // fills them in after decoding.
        PBSignal newObj = JSONHelper.forJSON(BitConverter.ToString(value), PBSignal.class);
        this.Key = newObj.Key;
        this.SignalType = newObj.SignalType;
        this.SignalName = newObj.SignalName;

        this.Result = newObj.Result;
        this.Message = newObj.Message;
        this.Timeout = newObj.Timeout;

        this.Params = newObj.Params;
    }

    public int getSize() {
        return -1;//-1代表变长
    }

    @Override
    public String toString() {
        // Requests print only type and name; the other types also print Result and Message.
        if (this.SignalType == PBSignalType.REQ.getValue()) {
            return String.format("ST:%s Name:%s",
                    PBSignalType.forValue(this.SignalType),
                    this.SignalName);
        } else {
            return String.format("ST:%s Name:%s R:%s  Msg:%s",
                    PBSignalType.forValue(this.SignalType),
                    SignalName,
                    Result,
                    Message);
        }
    }
}
