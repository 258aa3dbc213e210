/*
 * Encrypts and decrypts text with DES, with the key taken from the password's bytes. Encryption
 * Base64-encodes the UTF-8 text, encrypts those bytes and Base64-encodes the result. Decryption
 * undoes these layers in reverse order. Both directions share base, which builds a new key and
 * cipher on every call.
 */
package com.briveno.core.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密/解密工具
 */
public class HEDes {

    //加密
    public static String encrypt(String datasource, String password) throws Throwable {
        String data = Base64.getEncoder().encodeToString(datasource.getBytes(StandardCharsets.UTF_8));
        return new String(Base64.getEncoder().encode(base(
                data.getBytes(),
                password,
                Cipher.ENCRYPT_MODE
        )),StandardCharsets.UTF_8);
    }

    //解密
    public static String decrypt(String datasource, String password) throws Throwable {
        return new String(Base64.getDecoder().decode(base(
                Base64.getDecoder().decode(datasource),
                password,
                Cipher.DECRYPT_MODE
        )),StandardCharsets.UTF_8);
    }

    private static byte[] base(byte[] datasource, String password, int type) throws Throwable {
        SecureRandom random = new SecureRandom();
        // DESKeySpec uses the first 8 bytes of the password in the platform charset, and throws if
        // fewer than 8 are present.
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        //创建密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(type, key, random);
        return cipher.doFinal(datasource);
    }

}
