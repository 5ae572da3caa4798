/*
 * Builds a short fingerprint that reports, check by check, whether the device looks like an
 * emulator, for anti-fraud use. buildFingerprint runs a fixed sequence of checks: marker file
 * paths, keywords in a CPU info file, a list of model names, Build property values and a given
 * name. Each result goes through boolToString and is appended in that order, so a flag's position
 * tells which check produced it. The helper checks catch their own exceptions and report false
 * instead of failing the whole fingerprint.
 */
package com.vivo.mobilead.antifraud.cell;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.mobilead.antifraud.util.DataEncoder;

public final class EmulatorDetector {
    private static String cachedInfo = "";

    /**
     * Paths whose existence counts as a QEMU sign for the first flag.
     */
    private static final String[] qemuFiles = {};

    /**
     * Substrings searched for in the CPU info file's text; any single match sets the second flag.
     */
    private static final String[] cpuInfoKeywords = {};

    private static final String[] emulatorFiles = {};

    /**
     * Model names compared case-insensitively with the model argument for the fifth flag.
     */
    private static final String[] knownModels = {};

    // Concatenates one encoded flag per emulator check.
    public static String buildFingerprint(String model, String name) {
        // Seven flags are appended in a fixed order: QEMU files, CPU keywords, emulator files,
        // unsupported, known model, Build values, generic name. Reordering these appends changes
        // what each position means to whoever reads the result.
        StringBuilder sb = new StringBuilder();

        sb.append(boolToString(hasQemuFiles()));

        sb.append(boolToString(hasCpuKeywords()));

        sb.append(boolToString(hasEmulatorFiles()));

        sb.append(boolToString(isUnsupported()));

        sb.append(boolToString(isKnownModel(model)));

        // Each Build field is compared with its own decoded value. The flag is true if any one
        // matches, and the || short-circuits, so later decodes are skipped after the first match.
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String buildModel = Build.MODEL;
        String product = Build.PRODUCT;
        sb.append(boolToString(StringDecryptor.decrypt2(new byte[]{}, 151).equals(board) ||
                StringDecoder.decode(new byte[]{}, 23).equals(bootloader) ||
                StringDecoder.decode(new byte[]{}, 134).equals(brand) ||
                StringDecoder.decode(new byte[]{}, 84).equals(device) ||
                StringDecryptor.decrypt2(new byte[]{}, 2).equals(buildModel) ||
                StringDecryptor.decrypt2(new byte[]{}, 211).equals(product) ||
                StringDecoder.decode(new byte[]{}, 195).equals(hardware)));

        sb.append(boolToString(isGenericName(name)));


        return sb.toString();
    }

    /**
     * The flag text comes from two decoded marker strings, not from Java's "true"/"false"
     * formatting.
     */
    private static String boolToString(boolean val) {
        return val
                ? StringDecoder.decode(new byte[]{}, 144)
                : StringDecryptor.decrypt2(new byte[]{}, 178);
    }

    private static boolean hasQemuFiles() {
        try {
            // Returns at the first path that exists; any exception from a File check makes the
            // result false instead of propagating.
            for (String path : qemuFiles) {
                File qemuFile = new File(path);
                if (qemuFile.exists()) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasEmulatorFiles() {
        try {
            for (String path : emulatorFiles) {
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isUnsupported() {
        return false;
    }

    /**
     * equalsIgnoreCase returns false for a null model, so a null argument yields false; a null
     * entry in the list throws and is caught, also giving false.
     */
    private static boolean isKnownModel(String model) {
        try {
            for (int i = 0; i < knownModels.length; i++) {
                String idx = knownModels[i];
                if (idx.equalsIgnoreCase(model)) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null name throws in toLowerCase and is caught, so it yields false.
     */
    private static boolean isGenericName(String name) {
        try {
            return name.toLowerCase().equals(StringDecryptor.decrypt2(new byte[]{}, 99));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same kind of Build check as the sixth flag, but against a separate set of decoded values.
     */
    private static boolean hasEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        return StringDecoder.decode(new byte[]{}, 47).equals(board) ||
                StringDecryptor.decrypt2(new byte[]{}, 72).equals(bootloader) ||
                StringDecoder.decode(new byte[]{}, 15).equals(brand) ||
                StringDecoder.decode(new byte[]{}, 7).equals(device) ||
                StringDecryptor.decrypt2(new byte[]{}, 209).equals(model) ||
                StringDecoder.decode(new byte[]{}, 57).equals(product) ||
                StringDecryptor.decrypt2(new byte[]{}, 24).equals(hardware);
    }

    private static boolean hasCpuKeywords() {
        try {
            File cpuInfo = new File(StringDecryptor.decrypt2(new byte[]{}, 116));
            if (cpuInfo.exists() && cpuInfo.canRead()) {
                // The buffer is sized from the file's reported length, and a single read fills
                // only as much as that call returns.
                byte[] buf = new byte[(int) cpuInfo.length()];
                FileInputStream is = null;

                try {
                    is = new FileInputStream(cpuInfo);
                    is.read(buf);
                    // Decodes with the platform default charset.
                    String content = new String(buf);
                    String[] keywords = cpuInfoKeywords;
                    int count = keywords.length;

                    for (int i = 0; i < count; ++i) {
                        String keyword = keywords[i];
                        if (content.contains(keyword)) {
                            return true;
                        }
                    }

                    return false;
                } catch (Exception e) {
                } finally {
                    // The stream goes to DataEncoder.close on every path, including when opening
                    // failed and is is still null; a failed read falls through to return false.
                    DataEncoder.close(is);
                }

                return false;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
