package com.welsaro.user.chat.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields must be read in the Parcel constructor in exactly the order writeToParcel writes
 * them, because a parcel carries no field names.
 */
public class ChatVo implements Parcelable {
    private String content;
    private boolean success;
    private int sourceType;
    private int duration;
    private String msgId;
    /**
     * A new or default-built instance is notifiable.
     */
    private boolean notifiable = true;
    private long sendTime;
    private int status;
    private String extra;

    /**
     * Upload state of the row: false while an image or voice clip sent from here is still on its
     * way, true for every other row (history, received and text rows).
     */
    private boolean read = true;
    // true for a row the current user sent (right-hand side)
    private boolean self;

    public static final Parcelable.Creator<ChatVo> CREATOR = new ChatVoCreator();


    public String getExtra() {
        return extra;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Message kind: 0 text, 1 image, 2 audio.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getStatus() {
        return status;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNotifiable() {
        return notifiable;
    }

    public long getSendTime() {
        return sendTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }


    public boolean isSuccess() {
        return success;
    }

    public ChatVo() {
    }

    ChatVo(Parcel in) {
        sourceType = in.readInt();
        content = in.readString();
        this.duration = in.readInt();
        this.msgId = in.readString();
        this.sendTime = in.readLong();
        // Booleans travel as ints: 1 means true and any other value means false.
        this.success = in.readInt() == 1;
        this.notifiable = in.readInt() == 1;
        this.status = in.readInt();
        this.extra = in.readString();
        this.read = in.readInt() == 1;
        this.self = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A new field must go at the same position here and in the constructor.
        dest.writeInt(sourceType);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeString(msgId);
        dest.writeLong(sendTime);
        dest.writeInt(success ? 1 : 0);
        dest.writeInt(notifiable ? 1 : 0);
        dest.writeInt(status);
        dest.writeString(extra);
        dest.writeInt(read?1:0);
        dest.writeInt(self ? 1 : 0);
    }
}
