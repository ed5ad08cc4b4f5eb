/*
 * Lists the notification target screens, each with a numeric id and a description. The ids do not
 * follow declaration order (UI_BLOOD_LIST is 4 but declared last), so use getId rather than
 * ordinal().
 */
package com.welsaro.user.enums;

public enum NotifUIType {
    UI_CHAT_TEXT_LIST(1, "文字门诊"),
    UI_CHAT_VIDEO_LIST(3, "视频门诊"),
    UI_ECG_LIST(2, "心电"),
    UI_HEALTH_LIST(5, "健康管理"),
    UI_HEALTH_CHAT_LIST(6, "健康管理聊天"),
    UI_CUSTOMER_CHAT_LIST(7, "客服聊天"),
    UI_BLOOD_LIST(4, "血压");

    private int id;

    private String desc;

    NotifUIType(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public int getId() {
        return this.id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
