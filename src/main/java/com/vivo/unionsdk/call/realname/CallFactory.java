/*
 * Maps an SdkCall to the CallHandler that serves it by its call name, returning RealNameCall for
 * one name and UnknownCall for any other.
 */
package com.vivo.unionsdk.call.realname;

import com.vivo.unionsdk.open.template.SdkCall;

import app.security.strings.StringDecryptor;

/**
 * 功能：支持随时增加Call，创建Call处理类
 */
public class CallFactory {

    public static CallHandler create(SdkCall sdkCall) {
        // 现在只写了一个RealName，扩展其他call的时候需要加处理
        String name = sdkCall.getCall();
        if (name.equals(StringDecryptor.decrypt(new byte[]{}, 9))) {
            return new RealNameCall();
        }
        return new UnknownCall();
    }


}
