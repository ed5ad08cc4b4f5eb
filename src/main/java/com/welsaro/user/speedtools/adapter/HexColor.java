/*
 * Splits an eight-character ARGB hex string into four integer components. The constructor fills
 * them only when isValid accepts the input; otherwise all four stay 0. For example, "80FF0000"
 * yields alpha 128, red 255, green 0 and blue 0.
 */
package com.welsaro.user.speedtools.adapter;

public class HexColor {
    private int alpha;
    private int red;
    private int green;
    private int blue;
    public HexColor(String hexColor){
        if(isValid(hexColor)){
            alpha = Integer.parseInt(hexColor.substring(0, 2), 16);
            red = Integer.parseInt(hexColor.substring(2, 4), 16);
            green = Integer.parseInt(hexColor.substring(4, 6), 16);
            blue = Integer.parseInt(hexColor.substring(6, 8), 16);
        }
    }
    private static boolean isComponentValid(int c) {
        return c <= 255 && c >= 0;
    }

    /**
     * Null, length and character checks run before any parseInt, and && short-circuits. Strings
     * like "12345" or "GG000000" are rejected without throwing NumberFormatException.
     */
    public static boolean isValid(String c){
        return c != null && !c.isEmpty() && c.length() == 8 && isHex(c)
                // 验证 ARGB 每个分量的值是否合法
                && isComponentValid(Integer.parseInt(c.substring(0, 2), 16))
                && isComponentValid(Integer.parseInt(c.substring(2, 4), 16))
                && isComponentValid(Integer.parseInt(c.substring(4, 6), 16))
                && isComponentValid(Integer.parseInt(c.substring(6, 8), 16));
    }

    // 判断 16 进制的字符串
    private static boolean isHex(String input){
        boolean isHex = true;
        // Scans every character and accepts upper- and lower-case hex digits. A single bad
        // character anywhere makes the result false.
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (!((ch >= '0' && ch <='9') ||(ch >= 'a' && ch <= 'f')|| (ch >= 'A' && ch <= 'F'))) {
                isHex = false;
            }
        }
        return isHex;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
