/*
 * Sends one 48-byte client request over UDP. On a valid reply it stores the server time, the
 * elapsedRealtime of the reply and the clock offset. The getters only return these fields, which
 * stay 0 or keep older results until a requestTime call returns true. readTime and writeTime
 * convert between Unix milliseconds and the 64-bit NTP timestamp of seconds and 2^-32 fractions.
 */
package com.sztz.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * An SNTP client (RFC 4330): one request to a time server, then the server's time at the answer
 * (getNtpTime, in ms since 1970), the elapsedRealtime at that moment (getNtpTimeReference) and the
 * offset of the local clock (getClockOffset).
 */
public class SntpClient {
    public static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    private static final int TRANSMIT_OFFSET = 40;
    private static final int RECEIVE_OFFSET = 32;
    private static final int ORIGINATE_OFFSET = 24;
    /**
     * Seconds from the NTP epoch in 1900 to the Unix epoch in 1970. readTime subtracts it and
     * writeTime adds it.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long ntpTime;
    private long ntpTimeReference;
    private long clockOffset;

    public boolean requestTime(String host, int timeout) {
        return requestTime(host, NTP_PORT, timeout);
    }

    public boolean requestTime(String host, int port, int timeout) {
        // try-with-resources closes the socket on every path, including the timeout thrown by
        // receive.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[PACKET_SIZE];
            // The result is 27 (0x1B), and the two leap-indicator bits stay 0.
            buffer[0] = 3 << 3 | 3; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // Only the transmit field is filled in. The server echoes it in its reply's originate
            // field, which is what the check below matches.
            writeTime(buffer, TRANSMIT_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            // The reply is read into the same buffer and overwrites the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The reply time is the request time plus the monotonic elapsed time, so a wall-clock
            // change during the round trip does not distort it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            // Rejects replies shorter than 48 bytes and any mode in the low three bits other than
            // 4 (server) or 5 (broadcast).
            if (response.getLength() < PACKET_SIZE || (buffer[0] & 7) != 4 && (buffer[0] & 7) != 5) {
                return false;
            }
            long originateTime = readTime(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTime(buffer, RECEIVE_OFFSET);
            long transmitTime = readTime(buffer, TRANSMIT_OFFSET);
            // The originate check works because writeTime followed by readTime returns the same
            // millisecond: 500 ms becomes fraction 2147483648, which reads back as 500.
            if (originateTime != requestTime || transmitTime == 0) {
                return false;
            }
            // Offset is ((T2 - T1) + (T3 - T4)) / 2. With request 1000, server receive 1600,
            // server send 1610 and reply 1030, it gives (600 + 580) / 2 = 590.
            clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // Server time at the moment of the reply. It pairs with responseTicks, so a caller can
            // add the elapsedRealtime that has passed since.
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    static long readTime(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Adds half of 2^32 before dividing, so the fraction rounds to the nearest millisecond
        // instead of being cut off.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + (fraction * 1000L + 0x80000000L) / 0x100000000L;
    }

    static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + SECONDS_1900_TO_1970;
        // The millisecond part in units of 2^-32 s: 250 ms gives 250 * 2^32 / 1000 = 1073741824.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        write32(buffer, offset, seconds);
        write32(buffer, offset + 4, fraction);
    }

    private static long read32(byte[] buffer, int offset) {
        // Reads a big-endian unsigned 32-bit value; masking each byte with 0xFFL stops sign
        // extension.
        return (buffer[offset] & 0xFFL) << 24 | (buffer[offset + 1] & 0xFFL) << 16
                | (buffer[offset + 2] & 0xFFL) << 8 | buffer[offset + 3] & 0xFFL;
    }

    private static void write32(byte[] buffer, int offset, long value) {
        // Writes the low 32 bits big-endian; any higher bits of value are dropped.
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }
}
