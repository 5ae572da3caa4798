/*
 * Stores a reflective Method with its arguments and later invokes it on a target supplied by the
 * caller. Success and failure are logged, and any failure is reported through onCrash unless the
 * method's name equals one fixed name.
 */
package com.vivo.unionsdk.init.queue;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 方法调用器：把"待调用的SDK方法"打包（Method + Object[] args），
 * 等客户端初始化对象 sdkClient ready 后再执行。
 */
public class MethodInvoker {

    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * 反射调用真实SDK方法
     */
    public void invokeSafely(Object ready) {
        try {
            // The target must be an instance of the method's declaring class. Exceptions thrown by
            // the method arrive wrapped in InvocationTargetException and are caught below, like
            // any other failure.
            method.invoke(ready, args);
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 186) + method.getName());
        } catch (Throwable throwable) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 39) + method.getName();
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 183), msg);
            // 指定名称的方法失败时不上报崩溃
            if (!StringDecryptor.decrypt2(new byte[]{}, 235).equals(method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(throwable);
            }
        }
    }
}
