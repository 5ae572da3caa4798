/*
 * Formats a positive duration, taken as whole seconds, into hour, minute and second fields joined
 * by decoded separators, with a decoded prefix before values under 10. The hour field appears only
 * when the duration reaches 3600, while the minute and second fields are always present, using
 * decoded placeholders when zero. For example 3725 gives hours 1, remainder 125, minutes 2 and
 * seconds 5. Zero, negative input or any exception yields "".
 */
package com.vivo.mobilead.util;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class DurationFormatter {

    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // The cast applies to duration before the division, so the long is narrowed to int
            // first.
            int hours = (int) duration / 3600;
            if (hours >= 1) {
                if (hours < 10) {
                    builder.append(StringDecryptor.decrypt2(new byte[]{}, 228));
                }
                builder.append(hours);
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 60));
            }
            // Seconds left after whole hours, e.g. 3725 − 3600 = 125.
            long remainder = duration - (hours * 3600);
            int minutes = (int) remainder / 60;
            if (minutes >= 1) {
                if (minutes < 10) {
                    builder.append(StringDecryptor.decrypt2(new byte[]{}, 211));
                }
                builder.append(minutes);
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 161));
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, 121));
            }
            // Seconds left after whole minutes, e.g. 125 − 120 = 5.
            int seconds = (int) (remainder - (minutes * 60));
            if (seconds >= 1) {
                if (seconds < 10) {
                    builder.append(StringDecryptor.decrypt2(new byte[]{}, 138));
                }
                builder.append(seconds);
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, 194));
            }
            return builder.toString();
        } catch (Exception ignore) {
            return "";
        }
    }
}
