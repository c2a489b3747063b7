/*
 * Computes a request signature. It concatenates fixed text, methodId, "1", the timestamp in
 * decimal, the token and a fixed key, hashes the result with Md5Utils.md5 in utf-8 and upper-cases
 * it.
 */
package com.smart.haier.zhenwei.utils;

import android.support.annotation.NonNull;

import com.tmall.wireless.tangram.util.Preconditions;

/**
 * 签名算法
 */

public class RequestSigner {


    /**
     * @param methodId 请求的 methodId
     * @param timeStamp 时间戳
     * @param token   用户访问授权码，没有则传空字符
     * @return 签名值
     */
    public static String sign(String methodId,@NonNull long timeStamp,@NonNull String token) {

        // A null token throws here before any hashing; callers without a token pass an empty
        // string, which still signs.
        Preconditions.checkNotNull(token, "token can not be null");
        StringBuilder signBuilder = new StringBuilder();
        // Any change to the order or content of these parts changes the digest. A null methodId is
        // appended as the text "null".
        signBuilder.append("1.0.4").append(methodId).append("1")
                .append(String.valueOf(timeStamp))
                .append(token).append("YOUR_SIGN_KEY");
        // Upper-casing makes the returned signature independent of the letter case Md5Utils
        // produces.
        return Md5Utils.md5(signBuilder.toString(),"utf-8").toUpperCase();
    }
}
