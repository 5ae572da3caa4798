/*
 * Mutable holder that HttpClientManager fills with the status code, the message, and either text
 * content or raw bytes. Its defaults, code 500 with empty message and content, remain whenever a
 * request fails before the setters run.
 */
package app.net.http;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class HttpResponse {
    public int code = 500;
    public String message = "";
    public String content = "";
    /**
     * Null unless executePost stored a body.
     */
    public byte[] bytes;
    public long elapsed = 0;

    public int getCode() {
        return code;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Renders content, code, elapsed and message, each after a label string, with content and
        // message quoted.
        return StringDecoder.decode_i_1(new byte[]{}, 241) + content + '\'' + StringDecoder.decode_i_1(new byte[]{}, 113) + code + StringDecryptor.decrypt_i_1(new byte[]{}, 117) + elapsed + StringDecryptor.decrypt_i_1(new byte[]{}, 171) + message + '\'' + '}';
    }
}
