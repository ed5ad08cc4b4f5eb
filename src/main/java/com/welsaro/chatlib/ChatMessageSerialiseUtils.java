/*
 * Converts between JSON text and the chat library's classes with Gson. Each parse method builds a
 * fresh Gson and a TypeToken for its target class, then maps JSON keys onto fields by name; keys
 * with no field are ignored and absent ones leave the field at its default.
 */
package com.welsaro.chatlib;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChatMessageSerialiseUtils {

	
	public static AbstractBaseVO fromJsonToAbstractBaseVO(String json){
		Type type = new TypeToken<AbstractBaseVO>() {
		}.getType();

		// Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
		return new Gson().fromJson(json, type);
	}
	public static BaseBusinessMessageVO fromJsonToBaseBusinessMessageVO(String json){
		Type type = new TypeToken<BaseBusinessMessageVO>() {
		}.getType();

		return new Gson().fromJson(json, type);
	}

	public static ChatMessage fromJsonToChatMessage(String json) {
		Type type = new TypeToken<ChatMessage>() {
		}.getType();

		return new Gson().fromJson(json, type);
	}
	public static EcgMessageVO fromJsonToEcgMessageVO(String json){
		Type type = new TypeToken<EcgMessageVO>() {
		}.getType();

		return new Gson().fromJson(json, type);
	}
	public static LoginVO fromJsonToLoginVO(String json){
		Type type = new TypeToken<LoginVO>() {
		}.getType();

		return new Gson().fromJson(json, type);
	}
	public static PushMessage fromJsonToPushMessage(String json){
		Type type = new TypeToken<PushMessage>() {
		}.getType();

		return new Gson().fromJson(json, type);
	}

	/**
	 * Gson's default settings leave null fields out of the output.
	 */
	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}

}
