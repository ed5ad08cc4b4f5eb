/*
 * Serves as ChatVo.CREATOR. It rebuilds ChatVo objects from a Parcel through ChatVo's
 * package-private constructor and creates typed arrays.
 */
package com.welsaro.user.chat.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatVoCreator implements Parcelable.Creator<ChatVo> {
    @Override
    public ChatVo createFromParcel(Parcel source) {
        return new ChatVo(source);
    }

    @Override
    public ChatVo[] newArray(int size) {
        return new ChatVo[size];
    }
}
