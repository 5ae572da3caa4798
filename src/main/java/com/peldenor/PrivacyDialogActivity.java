/*
 * Runs a consent dialog as an activity. onCreate sizes the window, shows up to three labelled text
 * views chosen by tags from SplashConfig, and fills the body with text whose clickable ranges open
 * pages through RemoteConfig. It also tags the close, negative and positive buttons 1, 3 and 2 so
 * that onClick can tell them apart. Accepting sets the done flag on InstallReferrerHelper, calls
 * its callback's onConfirm and may schedule an age dialog. Declining clears the flag and calls
 * onDismiss. Depending on the agreement status from RemoteConfig, closing or declining may first
 * open a second confirmation dialog, and the main layout is hidden while it is up.
 */
package com.peldenor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.xd.xm.tgxxl.vivo.R;

import app.asset.loader.DeviceUtils;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.ui.autotext.ViewUtils;
import app.api.request.RemoteConfig;
import app.config.remote.SplashConfig;
import app.net.request.EventLogger;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.referrer.InstallReferrerHelper;
import app.referrer.dialog.SizedDialog;

/**
 * The activity is its own click listener for all four tappable views, so onClick tells them apart
 * by view tag and, for the badge, by view id.
 */
public class PrivacyDialogActivity extends FragmentActivity implements View.OnClickListener {
    private View rootView = null;
    /**
     * Holds the mode from SplashConfig.resolveMode. It picks the age badge drawable and is passed
     * back to resolveText when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, with 0 as the default. Every clickable span passes it to its
     * RemoteConfig open call.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 130);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An orientation is requested in every case except a target SDK of 28 or higher on API 26
        // or 27. In that case only a debug line is logged.
        if (getApplicationInfo().targetSdkVersion < 28 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        } else {
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 218));
        }
        // Called with this activity before super.onCreate and before any view is built. Every
        // later SplashConfig read in this method comes after it.
        SplashConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.vzu);
        // Full width, content height and centre gravity make the activity's window sit like a
        // dialog box.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView textView1 = (TextView) findViewById(R.id.vx0);
        TextView textView2 = (TextView) findViewById(R.id.gv6);
        TextView textView3 = (TextView) findViewById(R.id.ykz);
        // All three labels start hidden. The tag loop re-shows the ones that match, and with null
        // or empty tags only textView2 is shown as the default.
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        String[] policyTypes = SplashConfig.getInstance().getTags();
        if (policyTypes != null && policyTypes.length > 0) {
            // Each tag is tested against all three substrings independently, so one tag can reveal
            // more than one label. A repeat match only sets the same text again.
            for (int i = 0; i < SplashConfig.getInstance().getTags().length; i++) {
                String type = SplashConfig.getInstance().getTags()[i];
                if (type.contains(StringDecoder.decode(new byte[]{}, 1))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.duu) + getResources().getString(R.string.lc2));
                }
                if (type.contains(StringDecryptor.decrypt2(new byte[]{}, 40))) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(getResources().getString(R.string.p8i) + getResources().getString(R.string.csy));
                }
                if (type.contains(StringDecryptor.decrypt2(new byte[]{}, 80))) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(getResources().getString(R.string.hsg) + getResources().getString(R.string.of9));
                }
            }
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getResources().getString(R.string.duu) + getResources().getString(R.string.lc2));
        }
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 28), 0);

        TextView textContent = findViewById(R.id.cfp);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main-dialog text and span offsets in createSpannableString.
        textContent.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        // The integer tags are what onClick switches on: 1 is close, 3 is negative, 2 is positive.
        // The age badge gets no tag, so its clicks fall through to the id check.
        closeBtn = findViewById(R.id.t1);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.z63);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.rwr);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.ybf);
        Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 12) + SplashConfig.getInstance().resolveMode());
        flag = SplashConfig.getInstance().resolveMode();
        // Modes 1 to 3 each show the badge with their own drawable. Any other value hides it.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.cyo));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.e5g));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ty_));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button is shown only for agreement status 4, 5 or 6. A status of -1 counts
        // here because getAgreementFlag maps it to 6.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.enableImmersiveMode(this);
        EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 37));
    }

    private Button nagativeBtn;
    private Button closeBtn;
    private Button positiveBtn;

    @Override
    public void onClick(View v) {
        // Only the three buttons carry a tag, and the cast unboxes it as an Integer.
        if (v.getTag() != null) {
            int clickFlag = (int) v.getTag();
            switch (clickFlag) {
                case 1: {
                    EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 77));
                    int agreementFlag = getAgreementFlag();
                    // Close asks for confirmation when the status is 2, 3, 5 or 6. For example, a
                    // status of 4 dismisses at once through closeDialog.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                }

                case 2: {
                    EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 206));

                    // Order on accept: set the done flag, notify the callback, maybe schedule the
                    // age dialog, then finish. The scheduled task asks SdkCore for the top
                    // activity when it runs, 1500 ms later, by which point this activity has
                    // already finished.
                    InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).setDoneFlag();
                    if (InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback != null) {
                        InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback.onConfirm();
                    }
                    if (enableEighteenAgeLimit()) {
                        MainHandler.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkCore.getInstance().getTopActivity());
                            }
                        }, 1500);
                    }
                    PrivacyDialogActivity.this.finish();
                    break;
                }

                case 3: {
                    EventLogger.reportSimple(StringDecryptor.decrypt2(new byte[]{}, 114));
                    int agreementFlag = getAgreementFlag();
                    // The negative button goes through the confirmation only for status 5 or 6.
                    // Any other status declines immediately.
                    if ((agreementFlag == 5 || agreementFlag == 6)) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                }

            }
        } else {
            // The badge text is resolved from the current mode. The SplashConfig dialog opens only
            // when that result is non-empty.
            if (v.getId() == R.id.ybf) {
                String agedUrl = SplashConfig.getInstance().resolveText(this, flag);
                if (!TextUtils.isEmpty(agedUrl)) {
                    SplashConfig.getInstance().showDialog(this, agedUrl);
                }
            }
        }
    }

    /**
     * Re-reads the status from RemoteConfig on each call, so each click sees the current value.
     * Example: a status of -1 becomes 6, which shows the negative button and routes both close and
     * negative through the confirmation dialog.
     */
    private int getAgreementFlag() {
        int agreementFlag = RemoteConfig.getInstance().getAgreementStatus();
        if (agreementFlag == -1) {
            agreementFlag = 6;
        }
        return agreementFlag;
    }

    /**
     * Decline path: clear the done flag, call onDismiss if a callback is set, then finish.
     */
    private void closeDialog() {
        InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).clearDoneFlag();
        if (InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback != null) {
            InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback.onDismiss();
        }
        PrivacyDialogActivity.this.finish();
    }

    /**
     * Kept in a field so the anonymous listeners below can cancel the dialog. It is replaced on
     * each showCancelDialog call.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;

    /**
     * The positive listener repeats the main accept path exactly. The negative listener declines
     * fully or returns to the main dialog depending on type. The close image always returns to the
     * main dialog by making the root view visible again.
     */
    private void showCancelDialog(int type) {
        EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 198));
        // The confirmation body comes from createSpannableString(1), not from the first text
        // argument.
        cancelDialog = createMyDialog(this, "", getString(R.string.jn6), getString(R.string.pn_), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.reportSimple(StringDecryptor.decrypt2(new byte[]{}, 128));
                cancelDialog.cancel();
                InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).setDoneFlag();
                if (InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback != null) {
                    InstallReferrerHelper.getInstance(PrivacyDialogActivity.this).callback.onConfirm();
                }
                if (enableEighteenAgeLimit()) {
                    MainHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(SdkCore.getInstance().getTopActivity());
                        }
                    }, 1500);
                }
                PrivacyDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.reportSimple(StringDecryptor.decrypt2(new byte[]{}, 212));
                // For example, a type of 6 (including a status of -1) or 3 declines through
                // closeDialog. A type of 2 or 5 only cancels this dialog and reveals the main
                // layout again.
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.reportSimple(StringDecryptor.decrypt2(new byte[]{}, 217));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        }
        );
        // With back and outside touches disabled, only the three listeners can dismiss this
        // dialog.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE hides the main content but keeps its space in the layout, so the window does
        // not resize while the confirmation shows.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a SizedDialog 330 wide with wrap-content height from the given layout and style. A
     * null listener leaves its button or close image with no click handler.
     */
    private Dialog createMyDialog(Context context, String content1, String positiveText, String nagativeText, final View.OnClickListener positiveListener, final View.OnClickListener nagativeListener, final View.OnClickListener close) {
        Dialog dialog = new SizedDialog(context, 330, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.ina, R.style.n6e);
        dialog.setContentView(R.layout.ina);
        TextView replenishContent = (TextView) dialog.findViewById(R.id.ysg);
        Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button nagativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeImg = (AppCompatImageView) dialog.findViewById(R.id.rrb);
        replenishContent.setMovementMethod(LinkMovementMethod.getInstance());
        replenishContent.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positiveText);
        nagativeBtn.setText(nagativeText);
        if (positiveListener != null) {
            positiveBtn.setOnClickListener(positiveListener);
        }
        if (nagativeListener != null) {
            nagativeBtn.setOnClickListener(nagativeListener);
        }
        if (close != null) {
            closeImg.setOnClickListener(close);
        }
        return dialog;
    }

    /**
     * Picks one of four texts by company name (empty or not) and type, then applies hard-coded
     * ranges. Type 0 uses company 7 to 13, privacy 14 to 20 and child 21 to 29. Type 1 uses 2 to
     * 6, 7 to 11 and 12 to 18. These offsets must fit the string resources, because setSpan throws
     * IndexOutOfBoundsException past the text end.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String companyName1 = SplashConfig.getInstance().getCompanyName();
        String text = TextUtils.isEmpty(companyName1) ? getResources().getString(R.string.xda) : getResources().getString(R.string.trk);
        int cutomCompanyStart = 7;
        int priviceStart = 14;
        int childStart = 21;
        int cutomCompanyLength = 6;
        int priviceLength = 6;
        int childLength = 8;
        if (type == 1) {
            text = TextUtils.isEmpty(companyName1) ? getResources().getString(R.string.zbw) : getResources().getString(R.string.rcf);
            priviceLength = 4;
            childLength = 6;
            cutomCompanyLength = 4;
            priviceStart = 7;
            childStart = 12;
            cutomCompanyStart = 2;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        // With no company name, only two colour spans and two clickable spans are set. The child
        // range is coloured and made clickable only when a company name exists.
        if (TextUtils.isEmpty(companyName1)) {
            // 默认
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 19))), cutomCompanyStart, cutomCompanyStart + cutomCompanyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 181))), priviceStart, priviceStart + priviceLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 204))), cutomCompanyStart, cutomCompanyStart + cutomCompanyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 74))), priviceStart, priviceStart + priviceLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 12))), childStart, childStart + childLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Opens the message page for companyIndex. updateDrawState overrides the link colour and
        // removes the underline, so the colour spans above are drawn over by this one.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventLogger.reportSimple(StringDecryptor.decrypt2(new byte[]{}, 251));
                RemoteConfig.getInstance().openMessage(PrivacyDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 222)));
                ds.setUnderlineText(false);
            }
        }, cutomCompanyStart, cutomCompanyStart + cutomCompanyLength, 0);
        // Covers the privacy range and opens a URL for companyIndex, then reports the click.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getInstance().openUrl(PrivacyDialogActivity.this, companyIndex);
                EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 255));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 117)));
                ds.setUnderlineText(false);
            }
        }, priviceStart, priviceStart + priviceLength, 0);
        if (!TextUtils.isEmpty(companyName1)) {
            // This third link exists only when SplashConfig has a company name, matching the third
            // colour span.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.getInstance().openPage(PrivacyDialogActivity.this, companyIndex);
                    EventLogger.reportSimple(StringDecoder.decode(new byte[]{}, 166));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 244)));
                    ds.setUnderlineText(false);
                }
            }, childStart, childStart + childLength, 0);
        }
        return spannableStringBuilder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the dialog can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog mLimitDialog;

    /**
     * Returns true only when the config value, lowercased, equals a fixed string. A null or empty
     * value gives false.
     */
    private boolean enableEighteenAgeLimit() {
        String value = SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 53));
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        boolean enable = value.toLowerCase().equals(StringDecryptor.decrypt2(new byte[]{}, 107));
        return enable;
    }

    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    /**
     * Builds a plain Dialog on whatever context is passed, usually the top activity, 300 dp wide
     * with wrap-content height. It is not cancelable, so only its cancel text view closes it. A
     * null context skips it entirely.
     */
    private void showAgeDialog(final Context context) {
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.ffo);
        View inflateView = LayoutInflater.from(context).inflate(R.layout.bav, null);
        TextView btnCancel = inflateView.findViewById(R.id.bnk);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(inflateView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewUtils.dpToPx(context, 300);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }


    /**
     * Returning false leaves touches that reach the activity unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
