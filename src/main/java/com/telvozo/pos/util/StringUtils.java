package com.telvozo.pos.util;

import com.datastax.driver.core.utils.UUIDs;

public class StringUtils {

    /**
     * A unique token that carries the time it was made: a version 1 UUID.
     */
    public static String uuidTimestamp() {
        return UUIDs.timeBased().toString();
    }

    /**
     * True when the text is one or more digits and nothing else.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
