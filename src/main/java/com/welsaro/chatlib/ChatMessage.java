/*
 * Adds a duration and a text body to the inherited message metadata; Gson parses these together
 * with the superclass fields.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

public class ChatMessage extends AbstractBaseMessage implements Serializable {

	private static final long serialVersionUID = 6642678086415407398L;
	

	private int duration;
	private String textContent;

	public int getDuration() {
		return duration;
	}
	public String getTextContent() {
		return textContent;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
}
