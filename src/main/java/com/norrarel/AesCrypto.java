/*
 * Turns text into upper-case hex ciphertext and back with AES in CBC mode and PKCS5 padding.
 * encrypt takes the input's default-charset bytes, encrypts them and hex-encodes the result, while
 * decrypt parses the hex, decrypts it and decodes with the default charset. Both get their key
 * from getKey, which reads the first 32 entries of keyBytes as hex digits and so yields a 16-byte
 * key. Any exception on either path is swallowed, and the caller receives null.
 */
package com.norrarel;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * 使用AES加密原文
     *
     * @param strKey 密钥（未使用，实际使用固定密钥）
     * @param strIn  data的值
     * @return 密文
     */
    public static String encrypt(String strKey, String strIn) {
        String ret = null;
        byte[] tmp = null;
        try {
            // A null strKey or strIn throws here inside the try, so the method returns null
            // instead of failing.
            byte[] raw = getKey(strKey.getBytes());
            tmp = encryptAes(raw, strIn.getBytes());
        } catch (Exception e) {
        }

        // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte input becomes 16 bytes and
        // then 32 hex characters.
        if (tmp != null) {
            ret = bytesToHex(tmp);
        }

        return ret;
    }

    /**
     * 使用AES解密原文
     *
     * @param strKey 密钥（未使用，实际使用固定密钥）
     * @param strIn  密文
     * @return 原文
     */
    public static String decrypt(String strKey, String strIn) {
        String ret = null;
        byte[] bytes = null;
        try {
            byte[] raw = getKey(strKey.getBytes());
            // Non-hex characters, a wrong length or bad padding throw and leave ret null; an
            // odd-length string has its last character dropped by hexToBytes.
            bytes = decryptAes(raw, hexToBytes(strIn));
            ret = new String(bytes);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * 十六进制密钥字符串的 ASCII 字节
     */
    public static byte[] keyBytes = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
            48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};

    private static byte[] getKey(byte[] arrBTmp1) throws Exception {
        //参数未使用，密钥固定
        return hexToBytes(new String(keyBytes, 0, 32));
    }

    private static byte[] encryptAes(byte[] raw, byte[] clear) throws Exception {
        //根据给定的字节数组构造一个密钥
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        //获取特定转换的 Cipher对象
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        int blockSize = cipher.getBlockSize();
        ///声明初始化向量 （矢量）
        IvParameterSpec ivParam = new IvParameterSpec(new byte[blockSize]);
        //初始化此密码器，(加密模式)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
        //连接更新，加密数据
        return cipher.doFinal(clear);
    }

    private static byte[] decryptAes(byte[] raw, byte[] encrypted)
            throws Exception {
        //使用密钥字节数组执行AES密钥规范
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        //获取特定转换的 Cipher对象
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        int blockSize = cipher.getBlockSize();
        //解密的初始向量 (矢量)
        IvParameterSpec ivParam = new IvParameterSpec(new byte[blockSize]);
        // Uses the same key, mode and IV construction as encryptAes, so decrypt inverts encrypt.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParam);
        //连接更新，解密数据
        return cipher.doFinal(encrypted);
    }

    public static byte[] hexToBytes(String s) {
        byte[] buf = new byte[s.length() / 2];
        for (int i = 0; i < buf.length; i++)
            buf[i] = (byte) Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16)
                    .intValue();
        return buf;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer hexBuffer = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(hexBuffer, bytes[i]);
            }

            return hexBuffer.toString();
        }

        return "";
    }

    private static void appendHexByte(StringBuffer hexBuffer, byte data) {
        final char[] HEX_MAP = "0123456789ABCDEF".toCharArray();
        // The mask is needed because a negative byte sign-extends: 0xFF is -1, -1 >> 4 is still
        // -1, and & 0x0f turns it into 15, giving "FF".
        hexBuffer.append(HEX_MAP[(data >> 4) & 0x0f]).append(HEX_MAP[data & 0x0f]);
    }

}
