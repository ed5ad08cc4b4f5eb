/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, converting text through
 * UTF-8 and ciphertext through Base64. Each direction builds a fresh Cipher per call from the
 * shared static iv and the UTF-8 bytes of encryptKey. So encrypt and decrypt agree only while
 * those two values stay unchanged between the calls. main round-trips a sample string.
 */
package com.welsaro.chatlib;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具类
 */
public class DESUtil {

    /**
     * Used as the CBC initialization vector on every call. DES has an 8-byte block, so the array
     * must stay exactly 8 bytes long or cipher init rejects the IvParameterSpec.
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

  /**
   * Public and mutable, so reassigning it changes the key for all later calls in the process; its
   * UTF-8 bytes become the DES key material.
   */
  public static  String encryptKey = "CHANGEME";

    /**
     * 解密
     */
    public static String decrypt(String data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] datas = Base64.decode(data);

        // 设置向量
        IvParameterSpec iv = new IvParameterSpec(DESUtil.iv);

        SecretKeySpec skeySpec = new SecretKeySpec(encryptKey.getBytes(java.nio.charset.StandardCharsets.UTF_8), "DES");

        // 解密模式
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        // 解密
        byte[] doFinal = cipher.doFinal(datas);
        String str = new String(doFinal, java.nio.charset.StandardCharsets.UTF_8);

        return str;
    }

    /**
     * 加密
     */
    public static String encrypt(String info) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 设置向量
        IvParameterSpec iv = new IvParameterSpec(DESUtil.iv);

        SecretKeySpec skeySpec = new SecretKeySpec(encryptKey.getBytes(java.nio.charset.StandardCharsets.UTF_8), "DES");

        // 加密模式
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // 加密
        byte[] doFinal = cipher.doFinal(info.getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // Base64 编码
        String encode = Base64.encode(doFinal) + "\r\n";

        // The returned string ends with a CRLF appended after the Base64 text, so callers that
        // store or compare ciphertext get those two extra characters.
        return encode;

    }

    /**
     * 测试
     */
    public static void main(String[] args) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String jiami = "abcd";

        // 加密
        String encrypt = encrypt(jiami);

        System.out.println("明文：" + jiami);
        System.out.println("密钥：******");
        System.out.println("密文：" + encrypt);
        // 解密
        System.out.println("解密后：" + decrypt(encrypt));
    }
}
