/*
 * Splits an int into four bytes, highest first; for -1 every remainder is -1, so each byte is
 * 0xFF.
 */
package com.norrarel;

//将int转为长度为4的byte数组
public class IntToBytes {
    public static byte[] toBytes(int res) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (res % 256);// 最低位
        res = res >> 8;
        targets[2] = (byte) (res % 256);// 次低位
        res = res >> 8;
        targets[1] = (byte) (res % 256);// 次高位
        res = res >> 8;
        targets[0] = (byte) (res % 256);// 最高位
        return targets;
    }
}
