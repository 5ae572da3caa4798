/*
 * Builds a JSON error-report string from a throwable plus device and app identity fields, using
 * one shared instance. buildErrorReport fills a ReportInfo through buildReportInfo and attaches
 * the stack trace of the cause chain, capped at 4096 characters. It then encodes the serialized
 * record with DataEncoder and puts both the plain record JSON and the encoded data into an outer
 * JSONObject. The option is read only once, when the singleton is created.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.ReportInfo;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.util.DataEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

/**
 * 异常上报工具类
 */
public final class ErrorReporter {
    private VivoAntiFraud.VivoOption vivoOption;

    private ErrorReporter() {
        // Captured once, so later changes to VivoAntiFraud.option are not seen; it may be null,
        // which both builders check before reading app and position ids.
        this.vivoOption = VivoAntiFraud.option;
    }

    /**
     * 单例模式
     *
     * @return ErrorReporter
     */
    public static ErrorReporter getInstance() {

        return SingletonHolder.getInstance();
    }

    /**
     * 构建基础上报参数
     *
     * @return ReportInfo
     */
    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setEventType(StringDecoder.decode(new byte[]{}, 196));
        reportInfo.setVersion(StringDecryptor.decrypt(new byte[]{}, 10));
        reportInfo.setOs(StringDecoder.decode(new byte[]{}, 50));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);
        if (vivoOption != null) {
            reportInfo.setAppId(vivoOption.getAppId());
            reportInfo.setPosId(vivoOption.getPosId());
        }
        // All three device ids come from the DeviceIdManager singleton, so this report reflects
        // whatever that manager currently holds.
        reportInfo.setImei(DeviceIdManager.getInstance().getImei());
        reportInfo.setOaid(DeviceIdManager.getInstance().getOaid());
        reportInfo.setVaid(DeviceIdManager.getInstance().getVaid());
        return reportInfo;
    }

    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = tr;
            // Prints the given throwable, then walks getCause until it is null, printing each link
            // into the same writer.
            do {
                t.printStackTrace(pw);
                t = t.getCause();
            } while (t != null);
            pw.close();
            String stackTraceString = sw.toString();
            //限制长度
            if (stackTraceString.length() > 4096) {
                // Keeps only the leading part; for example, a 5000-character trace keeps
                // characters 0 to 4095.
                stackTraceString = stackTraceString.substring(0, 4096);
            }
            return stackTraceString;

        } catch (Exception e) {
            // A failure while writing yields the same empty string as a null throwable.
            return "";
        }
    }

    public final String buildErrorReport(Throwable tr) {
        try {
            ReportInfo reportInfo = buildReportInfo();
            reportInfo.setStackTrace(getStackTraceString(tr));
            // Converts the serialized record to bytes with the platform default charset before
            // encoding.
            String data = DataEncoder.encode(DataEncoder.serialize(reportInfo).toString().getBytes());
            JSONObject postJson = new JSONObject();

            postJson.put(StringDecryptor.decrypt(new byte[]{}, 191), reportInfo.toJson());
            postJson.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 45));
            if (vivoOption != null) {
                postJson.put(StringDecoder.decode(new byte[]{}, 7), vivoOption.getPosId());
            }
            postJson.put(StringDecryptor.decrypt(new byte[]{}, 112), 1);
            postJson.put(StringDecoder.decode(new byte[]{}, 152), data);
            postJson.put(StringDecryptor.decrypt(new byte[]{}, 178), "");
            postJson.put(StringDecoder.decode(new byte[]{}, 144), "");
            return postJson.toString();
        } catch (Throwable e) {
            // Callers receive the error text instead of JSON and must tell the two apart
            // themselves.
            return e.toString();
        }
    }


    public static final class SingletonHolder {
        /**
         * Created on first access to the holder class, so JVM class initialization yields one
         * instance.
         */
        private static final ErrorReporter INSTANCE = new ErrorReporter();

        private SingletonHolder() {
        }

        public static ErrorReporter getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

}
