/*
 * Holds the parts of an encrypted payload and serializes them into the byte layout that
 * PacketParser reads back. The constructor fixes the crypto parts; flags, reserved bytes and
 * extension are optional and are set before toBytes. Every variable field gets a length prefix, so
 * a null field is written as length 0 and parses back as an empty array.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted payload with what is needed to open it. Layout (big-endian): flags (2), reserved (8), version 500 (2),
 * key type (1), algorithm (1), then encrypt type, iv, encrypted key, extension (2-byte length each) and the data
 * (4-byte length).
 */
public class Packet {
    static final int VERSION = 500;
    private final String encryptType;
    private final int keyType;
    private final int algorithm;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    /**
     * Reserved starts as eight zero bytes and extension as no bytes, so a packet serializes
     * without either setter being called.
     */
    private byte[] reserved = new byte[8];
    private byte[] extension = new byte[0];

    public Packet(String encryptType, int keyType, int algorithm, byte[] data, byte[] iv, byte[] encryptedKey) {
        this.encryptType = encryptType;
        this.keyType = keyType;
        this.algorithm = algorithm;
        this.data = data;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    private static void field(ByteArrayOutputStream out, byte[] value, int lengthBytes) {
        byte[] bytes = value == null ? new byte[0] : value;
        // Only the low lengthBytes bytes of the length are written. A 70000-byte field with a
        // 2-byte prefix would be written with length 4464.
        out.write(ProtocolUtils.intToBytes(bytes.length, lengthBytes), 0, lengthBytes);
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ProtocolUtils.intToBytes(flags, 2), 0, 2);
        // Exactly eight bytes are written, so a reserved array shorter than that makes write
        // throw.
        out.write(reserved, 0, 8);
        out.write(ProtocolUtils.intToBytes(VERSION, 2), 0, 2);
        // write(int) keeps only the low 8 bits, so key type and algorithm must fit 0 to 255; a
        // value of 257 would be stored as 1.
        out.write(keyType);
        out.write(algorithm);
        field(out, encryptType == null ? null : encryptType.getBytes(StandardCharsets.UTF_8), 2);
        field(out, iv, 2);
        field(out, encryptedKey, 2);
        field(out, extension, 2);
        // Only the data has a 4-byte length, so it can be far larger than the 65535 bytes the
        // 2-byte fields allow.
        field(out, data, 4);
        return out.toByteArray();
    }
}
