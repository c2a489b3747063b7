/*
 * Rebuilds the digest from the head's version, methodId, source and timestamp plus a fixed key,
 * using Md5Utils.md5 with UTF-8. The result is compared with the head's md5Sign, ignoring letter
 * case.
 */
package com.smart.haier.zhenwei.utils;

import com.smart.haier.zhenwei.model.RequestHeadBean;

public class SignatureVerifier {

    public static boolean verify(RequestHeadBean requestHead) {

        StringBuilder builder = new StringBuilder();
        builder.append(requestHead.getVersion()).append(requestHead.getMethodId()).append(
                requestHead.getSource()).append(requestHead.getTimeStamp()).append(
                "YOUR_SIGN_KEY");

        // getMd5Sign() must not be null, or this comparison throws instead of returning false.
        return requestHead.getMd5Sign().equalsIgnoreCase(Md5Utils.md5(builder.toString(),
                "UTF-8").toUpperCase().trim());
    }
}
