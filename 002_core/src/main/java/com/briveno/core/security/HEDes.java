/*
 * Encrypts text with DES under a key taken from a password, and reverses it. encrypt
 * Base64-encodes the UTF-8 text, enciphers those bytes, then Base64-encodes the result; decrypt
 * peels the same layers in reverse, so both calls need the same password.
 */
package com.briveno.core.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class HEDes {

    public static String encrypt(String datasource, String password) throws Throwable {
        String data = Base64.getEncoder().encodeToString(datasource.getBytes(StandardCharsets.UTF_8));
        return new String(Base64.getEncoder().encode(base(data.getBytes(StandardCharsets.UTF_8), password, Cipher.ENCRYPT_MODE)));
    }

    public static String decrypt(String datasource, String password) throws Throwable {
        // Input must come from encrypt: outer Base64 decode, decipher, inner Base64 decode, then
        // UTF-8 text.
        return new String(Base64.getDecoder().decode(base(Base64.getDecoder().decode(datasource), password, Cipher.DECRYPT_MODE)), StandardCharsets.UTF_8);
    }

    /**
     * type selects the direction, Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
     */
    private static byte[] base(byte[] datasource, String password, int type) throws Throwable {
        SecureRandom random = new SecureRandom();
        // DESKeySpec reads only the first 8 password bytes and throws if fewer than 8 exist.
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        //Cipher对象实际完成加密或解密操作
        Cipher cipher = Cipher.getInstance("DES");
        //用密匙初始化Cipher对象
        cipher.init(type, securekey, random);
        //执行加密或解密操作
        return cipher.doFinal(datasource);
    }

}
