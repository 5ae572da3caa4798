package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * 定位zip的小工具
 */
public final class ZipEocdLocator {
    //EOCD签名
    private static final int eocdSignature = 0x06054b50;
    //最大注释长度
    private static final int maxCommentLength = 0xffff;
    //Zip64定位器签名（按大端读取的值）
    private static final int zip64LocatorSignature = 0x504b0607;
    //Zip64定位器大小
    private static final int zip64LocatorSize = 20;
    //EOCD最小长度
    private static final int eocdMinSize = 22;
    //EOCD中心目录大小偏移量
    private static final int centralDirSizeOffset = 12;
    //EOCD中心目录偏移量
    private static final int centralDirOffsetOffset = 16;

    //注释长度偏移量
    private static final int commentLengthOffset = 20;

    /**
     * 获取中心目录大小
     *
     * @param eocd 小端序的EOCD记录
     * @return 中心目录大小
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + centralDirSizeOffset);
    }

    /**
     * 获取中心目录的偏移量
     *
     * @param eocd 小端序的EOCD记录
     * @return 中心目录偏移量
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + centralDirOffsetOffset);
    }

    /**
     * 从给定的偏移量读取无符号32位整数
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(
            RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < eocdMinSize) {//文件大小小于eocd最小大小，则表示一定不存在eocd
            return null;
        }
        // First assume there is no EOCD comment and look for the EOCD at the expected offset.
        Pair<ByteBuffer, Long> result = searchEndOfCentralDirectory(file, 0);
        if (result != null) {
            return result;
        }
        // Not found at the expected offset -- search the tail of the file allowing the maximum comment size.
        return searchEndOfCentralDirectory(file, maxCommentLength);
    }

    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(
            RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > maxCommentLength)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 119) + maxCommentSize);
        }
        //文件长度
        long fileSize = file.length();
        if (fileSize < eocdMinSize) {
            // No space for EoCD record in the file.
            return null;
        }
        // Lower maxCommentSize if there is no space for a comment in this file.
        //读取长度-eocd最小大小，表示注释的最大大小
        int actualCmtSize = (int) Math.min(maxCommentSize, fileSize - eocdMinSize);
        //实际读取大小，为eocd最小大小加上实际注释的大小
        int readSize = eocdMinSize + actualCmtSize;
        //从文件末尾取出readSize
        long bufOffsetInFile = fileSize - readSize;
        ByteBuffer buf = ByteBuffer.allocate(readSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(bufOffsetInFile);
        file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        int eocdOffsetInBuf = findEocdOffset(buf);
        if (eocdOffsetInBuf == -1) {
            //ByteBuffer中找不到EOCD记录
            return null;
        }
        //设置EOCD的偏移量
        ((Buffer) buf).position(eocdOffsetInBuf);
        ByteBuffer eocdBuf = buf.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        //返回eocd在文件中的偏移量
        return Pair.create(eocdBuf, bufOffsetInFile + eocdOffsetInBuf);
    }

    /**
     * 找到eocd在buffer中的位置
     * @param buf ByteBuffer
     * @return int
     */
    private static int findEocdOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        int bufSize = buf.capacity();

        if (bufSize < eocdMinSize) {
            // No space for EoCD record in the buffer.
            return -1;
        }
        //无注释时EOCD的记录位置
        int eocdStartPos = bufSize - eocdMinSize;
        //取最小值作为注释的最大长度
        int commentLength = Math.min(eocdStartPos, maxCommentLength);
        for (int expectedCommentLength = 0;
             expectedCommentLength <= commentLength; expectedCommentLength++) {
            //假定注释长度对应的EOCD位置
            int eocdPos = eocdStartPos - expectedCommentLength;
            int actualSignature = buf.getInt(eocdPos);
            //判断签名和注释长度是否满足条件
            if ((actualSignature == eocdSignature)
                    && (getUnsignedInt16(buf, eocdPos + commentLengthOffset)
                    == expectedCommentLength)) {
                return eocdPos;
            }
        }
        return -1;
    }

    //检查字节顺序是否为小端，否则抛出异常
    private static void checkLittleEndian(ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 82));
        }
    }

    /**
     * 从给定位置获取无符号16位值，并将结果作为int返回
     * @param buffer byteBuffer
     * @param offset 偏移量
     * @return 返回结果
     */
    private static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * 是否存在zip64定位器
     * @param zipFile ZipFile
     * @param eocdOffset eocd偏移量
     * @return 返回是否存在
     */
    public static final boolean hasZip64Locator(RandomAccessFile zipFile, long eocdOffset)
            throws IOException {
        long locatorOffset = eocdOffset - zip64LocatorSize;
        if (locatorOffset < 0) {
            return false;
        }
        zipFile.seek(locatorOffset);
        return zipFile.readInt() == zip64LocatorSignature;
    }
}
