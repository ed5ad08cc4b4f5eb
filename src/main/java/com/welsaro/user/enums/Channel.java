/*
 * Maps app distribution channels to a numeric id, a display label and a string code, and resolves
 * either key back to a constant. A static block fills one map by code and one by id, and fromCode
 * and fromId read those maps, returning guanwang for any key not present, so callers never get
 * null.
 */
package com.welsaro.user.enums;

import java.util.HashMap;
import java.util.Map;

public enum Channel {
    error(0, "无法获取到渠道号", "error"),
    guanwang(1, "官网", "guanwang"),
    wandoujia(2, "豌豆荚", "wandoujia"),
    anzhi(3, "安智", "anzhi"),
    yingyonghui(4, "应用汇", "yingyonghui"),
    lianxiang(5, "联想", "lianxiang"),
    huawei(6, "华为", "huawei"),
    jinli(7, "金立", "jinli"),
    suning(8, "suning", "suning"),
    xiaomi(9, "小米", "xiaomi"),
    jiuyi(10, "91", "91"),
    baidu(11, "百度", "baidu"),
    tengxun(12, "腾讯", "tengxun"),
    sanliuling(13, "360", "360"),
    jifeng(14, "机锋", "jifeng"),
    oppo(15, "oppo", "oppo"),
    youyi(16, "优亿", "youyi"),
    sang(17, "3g", "3g"),
    nduo(18, "N多", "nduo"),
    kuchuang(19, "酷传", "kuchuang"),
    woshangdian(20, "沃商店", "woshangdian"),
    UC(21, "UC", "UC"),
    google(22, "谷歌", "google"),
    meizu(23, "魅族", "meizu"),
    anzhuo(24, "安卓", "anzhuo"),
    MM(25, "MM", "MM"),
    sougou(26, "搜狗", "sougou"),
    leshi(27, "乐视", "leshi");

    private int id;

    private String label;

    private String code;

    private static final Map<String, Channel> byCode = new HashMap<String, Channel>();

    private static final Map<Integer, Channel> byId;


    static {
        Channel[] plans = values();
        for (Channel plan : plans) {
            byCode.put(plan.getCode(), plan);
        }

        byId = new HashMap<Integer, Channel>();
        for (Channel plan : values()) {
            byId.put(plan.getId(), plan);
        }

    }

    Channel(int id, String label, String code) {
        this.id = id;
        this.label = label;
        this.code = code;
    }

    public static Channel fromCode(String code) {
        // An unknown or null code, such as "abc", yields guanwang (id 1), not error (id 0); fromId
        // behaves the same way.
        return byCode.get(code) == null ? guanwang : byCode.get(code);
    }

    public static Channel fromId(Integer id) {
        return byId.get(id) == null ? guanwang : byId.get(id);
    }

    public int getId() {

        return id;
    }

    public String getCode() {
        return code;
    }
}
