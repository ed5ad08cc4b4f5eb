/*
 * A Serializable holder for one file transfer: names, sizes, raw bytes, type, timing and flags. It
 * has setters only, and every value is stored exactly as passed.
 */
package com.welsaro.user.chat.vo;

import java.io.Serializable;
import java.util.Date;

public class ChatFile implements Serializable {

	private String tempFileName;
	
	private String fileName;
	
	private Long fileSize;
	
	private Integer uploadSize;
	
	/**
	 * The array reference is kept as given, with no copy made.
	 */
	private byte[] fileStream;
	
	/**
	 * Stays 0 unless setFileType is called.
	 */
	private int fileType=0;
	
	private Integer productId;
	
	private int isEnd;
	
	private Date startTime;
	
	private Date endTime;
	
	private int duration;
	
	public void setTempFileName(String tempFileName) {
		this.tempFileName = tempFileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Despite its name, this setter writes the uploadSize field.
	 */
	public void setBloadSize(Integer uploadSize) {
		this.uploadSize = uploadSize;
	}

	public void setFileStream(byte[] fileStream) {
		this.fileStream = fileStream;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public void setTestType(Integer testType) {
		this.testType = testType;
	}
	/**
	 * Declared after its setter, which Java allows; it is null until set.
	 */
	private Integer testType;

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setMark(Integer mark) {
		this.mark = mark;
	}

	/**
	 * Null until setMark is called.
	 */
	private Integer mark;
}
