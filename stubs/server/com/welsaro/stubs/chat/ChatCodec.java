/*
 * Frame codec of the chat server replacement (ChatServer, DoctorClient): the app's own scheme
 * (chatlib DESUtil): DES/CBC/PKCS5Padding with DESUtil.encryptKey and IV 1..8, Base64 on one line,
 * "\r\n" at the end.
 */
package com.welsaro.stubs.chat;

import com.welsaro.chatlib.DESUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChatCodec {

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(DESUtil.encryptKey.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        return c;
    }

    public static String encode(String json) throws Exception {
        byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(b) + "\r\n";
    }

    public static String decode(String line) throws Exception {
        byte[] b = Base64.getMimeDecoder().decode(line.trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), StandardCharsets.UTF_8);
    }
}
