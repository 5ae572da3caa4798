/*
 * Immutable trio that PacketParser reads from a packet: the encrypt type string, plus the key type
 * and the algorithm, each taken from one unsigned byte and so ranging from 0 to 255.
 */
package com.vivo.secboxsdk.protocol;

/**
 * How a packet's payload was encrypted.
 */
public class CryptoHeader {
    private final String encryptType;
    private final int keyType;
    private final int algorithm;

    public CryptoHeader(String encryptType, int keyType, int algorithm) {
        this.encryptType = encryptType;
        this.keyType = keyType;
        this.algorithm = algorithm;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
