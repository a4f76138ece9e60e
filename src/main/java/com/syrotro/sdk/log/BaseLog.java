/*
 * Writes a message to the Android log in pieces of at most 4000 characters, at a level chosen by a
 * numeric type.
 */
package com.syrotro.sdk.log;

import android.util.Log;

/**
 * 说明：处理日志过长被截取问题
 */
public class BaseLog {
    private static final int MAX_LENGTH = 4000;

    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int length = msg.length();
        // msg must not be null. For example, 9000 chars give 2 full pieces (0–4000 and 4000–8000)
        // plus a remainder from 8000 to 9000, while exactly 8000 chars end with an empty piece.
        int countOfSub = length / MAX_LENGTH;
        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printSub(type, tag, sub);
                index += MAX_LENGTH;
            }
            printSub(type, tag, msg.substring(index, length));
        } else {
            printSub(type, tag, msg);
        }
    }

    private static void printSub(int type, String tag, String sub) {
        // Types 1 to 6 map to verbose, debug, info, warn, error and wtf; any other value logs
        // nothing.
        switch (type) {
            case 1:
                Log.v(tag, sub);
                break;

            case 2:
                Log.d(tag, sub);
                break;

            case 3:
                Log.i(tag, sub);
                break;

            case 4:
                Log.w(tag, sub);
                break;

            case 5:
                Log.e(tag, sub);
                break;

            case 6:
                Log.wtf(tag, sub);
                break;
        }
    }

}
