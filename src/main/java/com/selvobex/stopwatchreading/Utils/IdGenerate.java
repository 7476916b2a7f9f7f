/*
 * Builds an id from the current epoch milliseconds, a dash and a random UUID, e.g. "12345-"
 * followed by the UUID text.
 */
package com.selvobex.stopwatchreading.Utils;

import java.time.Instant;
import java.util.UUID;

public class IdGenerate {
    public static String generateUniqueID() {
        Instant instant = Instant.now();
        long timestamp = instant.toEpochMilli();
        String uuid = UUID.randomUUID().toString();
        return timestamp + "-" + uuid;
    }

}
