/*
 * Walks the byte array with one cursor. parseHeader jumps past the 14 fixed bytes, then reads each
 * length-prefixed field in the order Packet writes them and keeps them for the getters. The field
 * getters return null until parseHeader has run.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a packet written by {@link Packet#toBytes()}; a part that is cut short reads as null.
 */
public class PacketParser {
    private final byte[] bytes;
    private int pos;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] extension;
    private byte[] ciphertext;

    public PacketParser(byte[] bytes) {
        this.bytes = bytes;
    }

    private byte[] take(int length) {
        // A length that is negative (possible from a 4-byte prefix with the top bit set) or that
        // runs past the end gives null and leaves the cursor where it was.
        if (length < 0 || pos + length > bytes.length) {
            return null;
        }
        byte[] part = Arrays.copyOfRange(bytes, pos, pos + length);
        pos += length;
        return part;
    }

    private byte[] field(int lengthBytes) {
        byte[] length = take(lengthBytes);
        return length == null ? null : take(ProtocolUtils.bytesToInt(length));
    }

    public CryptoHeader parseHeader() {
        if (bytes.length < 14) {
            return null;
        }
        // Bytes 0-1 hold the flags, 2-9 the reserved bytes, 10-11 the version, 12 the key type and
        // 13 the algorithm; the version is not read.
        pos = 14;
        byte[] type = field(2);
        iv = field(2);
        encryptedKey = field(2);
        extension = field(2);
        ciphertext = field(4);
        // Only a missing encrypt type fails the header; the other fields may still be null.
        if (type == null) {
            return null;
        }
        header = new CryptoHeader(new String(type, StandardCharsets.UTF_8), bytes[12] & 0xff, bytes[13] & 0xff);
        return header;
    }

    public int getFlags() {
        return ProtocolUtils.bytesToInt(Arrays.copyOfRange(bytes, 0, 2));
    }

    public byte[] getReserved() {
        return Arrays.copyOfRange(bytes, 2, 10);
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getExtension() {
        return extension;
    }

    public byte[] getCiphertext() {
        return ciphertext;
    }
}
