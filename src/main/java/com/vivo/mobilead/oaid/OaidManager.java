/*
 * Supplies the device's OAID and VAID and an OAID support state, caching each in fields of one
 * lazily created shared instance. On manufacturers matched by isSupportedVendor the values are
 * read straight from VendorIdReader. On other manufacturers the getters call init, which registers
 * a proxy listener with MdidSdkHelper and also starts IdFetcher, and both fill the fields later
 * through callbacks. setContext must be called before the getters, because they pass on the stored
 * context, which starts out null. A getter may return null or empty until a callback has run, and
 * later calls return the cached value.
 */
package com.vivo.mobilead.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.identifier.fetch.IdCallback;
import com.vivo.mobilead.identifier.fetch.IdFetcher;
import com.vivo.mobilead.identifier.provider.VendorIdReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import app.logging.TaggedLog;

public class OaidManager {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile OaidManager instance;

    private Context context;
    /**
     * sdkReady 标志位用以标识回调结果；
     * initStarted 标志位用以避免重复初始化。
     */
    private boolean sdkReady;
    private volatile boolean initStarted = false;
    private String oaid;
    private String vaid;
    /**
     * Stays -1 until getSupportState computes it on a matched vendor; after that it holds 1, 0 or
     * 2 from querySupportState.
     */
    private int supportState = -1; //OAID 支持状态

    private OaidManager() {
    }

    /**
     * True only when Build.MANUFACTURER is non-empty and its lowercased form either contains the
     * first decoded marker or starts with the second. This choice decides whether the getters read
     * vendor providers directly or fall back to init.
     */
    private static boolean isSupportedVendor() {
        String oaidManufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(oaidManufacturer)) {
            return false;
        } else if (oaidManufacturer.toLowerCase().contains(StringDecryptor
                .decrypt2(new byte[]{}, 22))
                || oaidManufacturer.toLowerCase().startsWith(
                StringDecoder.decode(new byte[]{}, 161))
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the result of IdFetcher.fetch in init. A success overwrites the cached oaid; a
     * failure only clears sdkReady and keeps any earlier oaid.
     */
    private IdCallback callback = new IdCallback() {
        @Override
        public void onSuccess(String oaid) {
            sdkReady = true;
            OaidManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            sdkReady = false;
        }
    };

    /**
     * Returns at once while a request is pending. The three Class.forName probes throw if the SDK
     * classes are absent, which skips InitSdk, clears the flag and logs. IdFetcher.fetch runs in
     * either case, and any exception it throws is swallowed.
     */
    public void init(Context context) {
        if (initStarted) {
            return;
        }
        try {
            //避免重复初始化
            initStarted = true;
            try {
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 64));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 51));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 156));
                MdidSdkHelper.InitSdk(
                        context,
                        true,
                        (IIdentifierListener)
                                Proxy.newProxyInstance(
                                        IIdentifierListener.class.getClassLoader(),
                                        new Class[]{IIdentifierListener.class},
                                        new InvocationHandler() {
                                            // Copies OAID and VAID from the supplier into the
                                            // cached fields. A non-IdSupplier argument is ignored.
                                            // If getVAID throws, oaid is already set while vaid
                                            // keeps its old value.
                                            private void handleSupplier(Object supplier) {
                                                if (supplier instanceof IdSupplier) {
                                                    IdSupplier idSupplier = (IdSupplier) supplier;
                                                    try {
                                                        String oaid = idSupplier.getOAID();
                                                        OaidManager.this.oaid = oaid;
                                                        vaid = idSupplier.getVAID();
                                                    } catch (Throwable t) {
                                                    }
                                                }
                                            }

                                            // Every listener method lands here. For argument
                                            // arrays of length 1 or 2, the last element is treated
                                            // as the supplier; other lengths are skipped. Clearing
                                            // initStarted after any callback lets a later getter
                                            // request again, for example when the supplier
                                            // returned an empty OAID.
                                            @Override
                                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                                // 回调参数中的 IdSupplier 位于最后一位
                                                if (args != null) {
                                                    if (args.length == 1) {
                                                        handleSupplier(args[0]);
                                                    } else if (args.length == 2) {
                                                        handleSupplier(args[1]);
                                                    }
                                                }
                                                initStarted = false;
                                                return null;
                                            }
                                        }
                                )
                );
            } catch (Throwable t) {
                //oaid sdk 不可用时重置标志位
                initStarted = false;
                TaggedLog.logError(
                        StringDecryptor.decrypt2(new byte[]{}, 141),
                        StringDecoder.decode(new byte[]{}, 105)
                );
            }
            IdFetcher
                    .fetch(context, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 1 or 0 when the vendor status string equals one of two decoded values. Any other
     * value, null, or an exception gives 2.
     */
    private int querySupportState(Context context) {
        try {
            String s = VendorIdReader
                    .readSupportStatus(context);
            if (StringDecoder.decode(new byte[]{}, 28).equals(s)) {
                return 1;
            } else if (StringDecryptor.decrypt2(new byte[]{}, 143)
                    .equals(s)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * Ignores a null context or one whose application context is null, so the previous context is
     * kept. Stores the given context itself, not its application context.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    /**
     * Only an empty or null cached oaid triggers a lookup. On a matched vendor the read happens
     * inline and its result is returned now. Otherwise init starts callbacks and this call returns
     * the current, possibly empty, value.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedVendor()) {
                oaid = VendorIdReader
                        .readOaid(context);
            } else {
                init(context);
            }
        }
        return oaid;
    }

    /**
     * Same flow as getOaid, but for vaid. On unmatched vendors, init does nothing while
     * initStarted shows a request is still pending.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedVendor()) {
                vaid = VendorIdReader
                        .readVaid(context);
            } else {
                init(context);
            }
        }
        return vaid;
    }

    /**
     * Computed at most once, with -1 meaning not yet queried. On unmatched vendors it stays -1 on
     * every call, because querySupportState is never reached.
     */
    public int getSupportState() {
        if (supportState == -1 && isSupportedVendor()) {
            supportState = querySupportState(context);
        }
        return supportState;
    }

}
