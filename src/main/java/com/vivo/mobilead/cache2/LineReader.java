package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class LineReader implements Closeable {

    private final InputStream stream;
    private final Charset charset;
    private byte[] buf;
    private int pos;
    private int limit;

    /**
     * Reads lines from an input stream.
     *
     * @param in      the stream to read data from.
     * @param charset the charset used to decode data. Only {@link IoUtils#SUPPORTED_CHARSET} is
     *                supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code charset} is not {@link IoUtils#SUPPORTED_CHARSET}.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Reads lines from an input stream.
     *
     * @param in       the stream to read data from.
     * @param capacity the capacity of the internal buffer.
     * @param charset  the charset used to decode data. Only {@link IoUtils#SUPPORTED_CHARSET} is
     *                 supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 223));
        }
        if (!(charset.equals(IoUtils.SUPPORTED_CHARSET))) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 195));
        }

        this.stream = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    public static Charset getCharset(LineReader result) {
        return result.charset;
    }


    /**
     * Closes this reader. This implementation closes the underlying source. This
     * method is idempotent.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }

    /**
     * 是否已达到输入流的结尾
     * Returns true if this reader has reached the end of the underlying input stream.
     */
    public boolean isEof() {
        return limit == -1;
    }

    /**
     * Reads the next line.
     * <p>
     * A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException if the reader is closed or some other I/O error occurs.
     *                     或者读取过程中发生异常,或者读取的字符集编码不支持
     */
    public String readLine() throws IOException {
        // Read the next line assuming we'll find it all in one go...
        synchronized (stream) {
            // Make sure this reader hasn't been closed.
            if (buf == null) {
                throw new IOException(StringDecryptor.decrypt(new byte[]{}, 138));
            }

            int lineEnd, lineStart;
            // Read more data if we are at the end of the buffered data.
            if (pos >= limit) {
                fillBuffer();
            }
            for (lineEnd = pos; lineEnd != limit; lineEnd++) {
                if (buf[lineEnd] == '\n') {
                    int contentEnd = lineEnd;
                    if (lineEnd != pos && buf[lineEnd - 1] == '\r') {
                        contentEnd--;
                    }
                    lineStart = pos;
                    String res = new String(buf, lineStart, contentEnd - lineStart, charset.name());
                    pos = lineEnd + 1;
                    return res;
                }
            }

            // 构造一个 重写了同步toString方法的 ByteArrayOutputStream。
            /** reimplementation of {@link ByteArrayOutputStream#toString(Charset)} that doesn't use
             * {@code synchronized}. */
            class LineReaderOutputStream extends ByteArrayOutputStream {

                LineReaderOutputStream(int initialCapacity) {
                    super(initialCapacity);
                }

                @Override
                public String toString() {
                    int length = count;
                    if (length > 0 && buf[length - 1] == '\r') {
                        length--;
                    }

                    try {
                        return new String(buf, 0, length, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            }

            LineReaderOutputStream out = new LineReaderOutputStream(limit - pos + 80);
            while (true) {
                out.write(buf, pos, limit - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();

                // Try to find LF in the buffered data and return the line if successful.
                for (lineEnd = pos; lineEnd != limit; lineEnd++) {
                    if (buf[lineEnd] == '\n') {
                        if (lineEnd != pos) {
                            out.write(buf, pos, lineEnd - pos);
                        }
                        pos = lineEnd + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with pos == limit
     */
    private void fillBuffer() throws IOException {
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
