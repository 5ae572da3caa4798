/*
 * Drives a confirmation step for a verification flow and reports its outcome through AuthVerifier.
 * showMessage reads a status entry from params and, for one of two recognized values, reports an
 * event and builds a HelpDialog or a PayDialog, kept in currentDialog; any other status closes the
 * handler and reports failure 107. The shown dialog gets a cancel listener that closes the
 * handler, so cancel() calls inside the dialogs also end the handler. onInit clears the current
 * dialog's click flag and closes with failure 102 when the type parameter matches a fixed value.
 * PayDialog's confirm button fetches pay info, starts payment and maps its result to success or
 * failure.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.pay.PayPluginParam;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.AuthVerifier;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.BaseActivityHandler;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PayConfirmDialog extends BaseActivityHandler {
    /**
     * Last dialog built by showMessage; onInit reaches it to re-arm HelpDialog's single-use
     * button.
     */
    private BaseDialog currentDialog;

    public PayConfirmDialog(Activity activity, Map<String, String> data) {
        super(activity, data);
    }

    /**
     * Wraps the single value in a one-element array for ReportUtils.reportWithParams.
     */
    public static void reportEvent(Context context, String event, String value) {
        ReportUtils.reportWithParams(context, event, new String[]{value});
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 157));

        if (currentDialog != null) {
            // Clearing clicked lets HelpDialog's right button respond again after it has set the
            // flag.
            currentDialog.resetClickFlag();
        }

        String type = params.get(StringDecoder.decode(new byte[]{}, 115));

        if (TextUtils.equals(type, StringDecryptor.decrypt(new byte[]{}, 101))) {
            // Closes the handler first, then reports code 102.
            close();
            AuthVerifier.getInstance().notifyVerifyFailed(102);
        }
    }

    @Override
    public void showMessage() {
        super.showMessage();
        String status = params.get(StringDecoder.decode(new byte[]{}, 27));
        String statusMsg = StringDecoder.decode(new byte[]{}, 148) + status;
        LOG.d(StringDecoder.decode(new byte[]{}, 2), statusMsg);
        // String.valueOf turns an absent status into the text "null", so the equals calls below
        // cannot throw.
        String statusKey = String.valueOf(status);
        if (statusKey.equals(StringDecryptor.decrypt(new byte[]{}, 188))) {
            ReportUtils.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 212), new String[0]);
            currentDialog = new HelpDialog(activity);
        } else if (statusKey.equals(StringDecryptor.decrypt(new byte[]{}, 11))) {
            ReportUtils.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 120), new String[0]);
            currentDialog = new PayDialog(activity);
        } else {
            // Unrecognized status: no new dialog is built and verification fails with code 107.
            close();
            AuthVerifier.getInstance().notifyVerifyFailed(107);
        }
        if (currentDialog != null) {
            // Cancel, from Back or a cancel() call, closes the handler; dismiss() does not fire
            // this listener, so PayDialog's dismiss() before payment leaves the handler open until
            // its later cancel().
            currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    close();
                }
            });
            currentDialog.show();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 66));
        return super.onBackKeyPressed();
    }

    public static class PayDialog extends BaseDialog {
        public PayDialog(Context context) {
            super(context);
            initView();
        }

        public void initView() {
            setTitleText(StringDecoder.decode(new byte[]{}, 168));
            setContent(StringDecryptor.decrypt(new byte[]{}, 40));

            setRightButtonText(StringDecoder.decode(new byte[]{}, 98)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 204), StringDecryptor.decrypt(new byte[]{}, 153));
                    dismiss();

                    // Builds plugin parameters from AuthVerifier's current params and asks SdkCore
                    // for pay info, passing this app's package name.
                    PayPluginParam payPluginParam = new PayPluginParam();
                    payPluginParam.setParams(AuthVerifier.getInstance().getParams());
                    SdkCore.getInstance().dispatchVerifyCommand(payPluginParam, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo info) {
                            // No pay info: report 105 and cancel, which closes the handler through
                            // its cancel listener.
                            if (info == null) {
                                AuthVerifier.getInstance().notifyVerifyFailed(105);
                                cancel();
                                return;
                            }

                            // getHostContext returns the Activity that showMessage passed in, so
                            // the cast holds for dialogs built there.
                            Activity topActivity = (Activity) getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 189));
                            SdkManager.getInstance().getProxyClient().payV2(topActivity, info, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                                    // Result code 0 is success; any other code is forwarded
                                    // unchanged as the failure code, and the dialog is cancelled
                                    // either way.
                                    if (resultCode == 0) {
                                        AuthVerifier.getInstance().notifyVerifyOk();
                                    } else {
                                        AuthVerifier.getInstance().notifyVerifyFailed(resultCode);
                                    }

                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });

            setLeftButtonText(StringDecryptor.decrypt(new byte[]{}, 168)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecryptor.decrypt(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 111));
                    // Cancels first, closing the handler, then fails with code 106.
                    cancel();
                    AuthVerifier.getInstance().notifyVerifyFailed(106);
                }
            });

            LOG.d(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 221));
        }

        @Override
        public void onBackPressed() {
            // Dialogs are cancelable by default, so the base call cancels this one and closes the
            // handler before failure 106 is reported, the same outcome as the left button.
            super.onBackPressed();

            reportEvent(getContext(), StringDecryptor.decrypt(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 64));
            AuthVerifier.getInstance().notifyVerifyFailed(106);
        }
    }

    public static class HelpDialog extends BaseDialog {

        public HelpDialog(Context context) {
            super(context);

            initView();
        }

        public void initView() {
            setTitleText(StringDecoder.decode(new byte[]{}, 211));
            setContent(StringDecryptor.decrypt(new byte[]{}, 183));

            setRightButtonText(StringDecryptor.decrypt(new byte[]{}, 188)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes this button act once until onInit clears the flag; taps before then
                    // are ignored.
                    if (clicked) {
                        return;
                    }

                    clicked = true;

                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 58));
                    // Opens a browser from the host activity; the dialog stays open and nothing is
                    // reported to AuthVerifier here.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decode(new byte[]{}, 75));
                }
            });

            setLeftButtonText(StringDecoder.decode(new byte[]{}, 214)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 158), StringDecryptor.decrypt(new byte[]{}, 209));
                    // Failure 101 is reported before cancel closes the handler, the reverse order
                    // of PayDialog's left button.
                    AuthVerifier.getInstance().notifyVerifyFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecryptor.decrypt(new byte[]{}, 77), StringDecryptor.decrypt(new byte[]{}, 121));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();

            reportEvent(getContext(), StringDecryptor.decrypt(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 173));
            // Back ends with failure 101, the same code as the left button.
            AuthVerifier.getInstance().notifyVerifyFailed(101);
        }
    }
}
