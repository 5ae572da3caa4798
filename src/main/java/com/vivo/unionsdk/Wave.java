/*
 * One shared CRC32 is created lazily and reset before each use.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * The checksum that signs the SDK's request parameters.
 */
public class Wave {
    private static CRC32 crc;

    public static synchronized void init() {
        if (crc == null) {
            crc = new CRC32();
        }
    }

    /**
     * Synchronized because all calls share the CRC state. The result is the CRC32 of the input's
     * UTF-8 bytes, from 0 to 2^32-1.
     */
    public static synchronized long waveStringNet(String input) {
        init();
        crc.reset();
        crc.update(input.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
