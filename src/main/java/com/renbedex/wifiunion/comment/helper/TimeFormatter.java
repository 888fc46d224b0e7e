/*
 * Turns a timestamp into '<n>分钟前' within an hour of server time or '<n>小时前' under 11 hours, and
 * otherwise formats it with the given date pattern.
 */
package com.renbedex.wifiunion.comment.helper;

import com.renbedex.wifiunion.api.ServerTimeClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
    public static String formatRelativeTime(long when, String format) {
        /* 统一时间单位到毫秒 */
        if(when/1000000000 < 10){
            when *= 1000;
        }

        try {
            ServerTimeClient.getInstance();
            long currentTime = Long.parseLong(ServerTimeClient.getServerTime());
            if (currentTime - when > 0) {
                if (currentTime - when < 60 * 60 * 1000L)/* 1小时 */ {
                    // The +1 rounds up, so a 90-second gap gives 1 and is shown as 2.
                    return (currentTime - when) / (60 * 1000L) + 1 + "分钟前";
                } else if (currentTime - when < (60 * 60 * 1000L) * 11) /* 11小时内 */ {
                    return (currentTime - when) / (60 * 60 * 1000L) + "小时前";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date dat = new Date(when);
        return new SimpleDateFormat(format).format(dat);
    }
}
