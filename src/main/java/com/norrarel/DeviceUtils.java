/*
 * Supplies identifiers for requests: the telephony device id and subscriber id, each falling back
 * to a generated id when the platform returns nothing or throws. generateRequestId packs four
 * ints, most significant byte first, into 16 bytes and Base64-encodes them, so two calls almost
 * never match. Because both getters fall back, callers always receive a non-empty string, but a
 * fallback value changes on every call.
 */
package com.norrarel;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

/**
 * Android设备信息获取.
 */
public class DeviceUtils {


    /**
     * 获取requestId
     *
     * @return
     */
    public static final String generateRequestId() {
        // Seconds since the epoch, narrowed to int; the nanoTime cast on the next line keeps only
        // its low 32 bits.
        int sendTime = (int) (System.currentTimeMillis() / 1000);
        int time1 = (int) System.nanoTime();
        int time2 = new Random().nextInt();
        int time3 = new Random().nextInt();

        byte[] id1 = IntToBytes.toBytes(sendTime);
        byte[] id2 = IntToBytes.toBytes(time1);
        byte[] id3 = IntToBytes.toBytes(time2);
        byte[] id4 = IntToBytes.toBytes(time3);

        final byte[] destination = new byte[id1.length + id2.length + id3.length + id4.length];
        System.arraycopy(id1, 0, destination, 0, id1.length);
        System.arraycopy(id2, 0, destination, id1.length, id2.length);
        System.arraycopy(id3, 0, destination, id1.length + id2.length, id3.length);
        System.arraycopy(id4, 0, destination, id1.length + id2.length + id3.length, id4.length);

        // 16 bytes encode to 24 Base64 characters ending in two '=' signs; NO_WRAP keeps a
        // trailing newline out.
        String id = Base64.encodeToString(destination, Base64.NO_WRAP);

        return id;
    }

    /**
     * 获得设备识别id, 即设备号；获取不到时生成一个requestId
     *
     * @return idString
     */
    public static String getDeviceId(Context context) {
        String idString = null;
        if (context != null) {
            // Exceptions such as a missing phone-state permission are swallowed here and lead to
            // the fallback below.
            try {
                TelephonyManager tman = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tman != null) {
                    idString = tman.getDeviceId();
                }
            } catch (Exception e) {
            }
        }

        if (TextUtils.isEmpty(idString)) {
            idString = generateRequestId();
        }

        return idString;
    }

    /**
     * 获得用户识别id (IMSI)；获取不到时生成一个requestId
     *
     * @return idString
     */
    public static String getSubscriberId(Context context) {
        String idString = null;

        if (context != null) {
            try {
                TelephonyManager tman = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tman != null) {
                    //获取IMSI
                    idString = tman.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }

        if (TextUtils.isEmpty(idString)) {
            idString = generateRequestId();
        }

        return idString;
    }

}
