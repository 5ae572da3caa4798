/*
 * Shows a debug settings screen, and on the first launch in a process it puts up a non-cancelable
 * code dialog and hides one view until the typed text equals a decrypted prefix followed by
 * today's formatted date. The rest of the form is filled in at the same time, because show() does
 * not block. Edit texts take stored strings from Utils, and two-entry spinners pick index 0 or 1
 * by comparing stored strings with decrypted constants. Two spinners copy their chosen item into a
 * paired text field, a save button writes every field back through Utils setters, and a lookup
 * button prints ValueStore's value for a typed key.
 */
package com.app.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.game.sdk.support.tools.prefs.Utils;
import com.values.ValueStore;
import com.xd.xm.tgxxl.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.launch.ActivityLauncher;
import app.sdk.core.base.cache.CacheManager;
import app.asset.loader.Logger;
import app.net.request.RequestConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DebugActivity extends Activity {
    /**
     * Spinners bound in onCreate; kind, type, city, mode and level are restored as index 0 or 1,
     * while channel and provider only feed their paired edit texts.
     */
    public Spinner spinnerKind,spinnerCity,spinnerProvider,spinnerType,spinnerMode,spinnerLevel,spinnerChannel,spinnerRegion;
    public EditText codeInput,editAlias,dialogInput,editName,inputOne,editValue;
    public TextView outputText;
    /**
     * The view kept invisible until a correct code is entered; it is only assigned when the dialog
     * is shown.
     */
    public View pendingView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dbdebug);

        // The dialog body is inflated without a parent; its edit text is captured by the OK
        // listener and read on each click.
        View view = this.getLayoutInflater().inflate(R.layout.ubc, null);
        EditText editText = view.findViewById(R.id.iai);


        // A one-element array holds the dialog so the reference can be filled in after the builder
        // chain; the button listeners use their DialogInterface argument instead.
        final AlertDialog[] dialog = new AlertDialog[1];//new一个弹框对象
        // ActivityLauncher.launched is static, so once a correct code is accepted every later
        // onCreate in the same process skips this whole block.
        if (!ActivityLauncher.launched){

            this.pendingView = findViewById(R.id.pks);
            pendingView.setVisibility(View.INVISIBLE);

            //创建弹出框
            final String today = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, 101), Locale.getDefault()).format(new Date());
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 232) + today);
            dialog[0] = new AlertDialog.Builder(this).setTitle(StringDecoder.decode(new byte[]{}, 223)).setView(view)
                    .setNegativeButton(StringDecryptor.decrypt(new byte[]{}, 145), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Cancel dismisses the dialog and also finishes the activity, so
                            // leaving the dialog closes the whole screen.
                            d.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 80), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            try {
                                // Before checking, a boolean field looked up by a decoded name on
                                // the dialog class's superclass is set to false; a reflection
                                // failure is only printed and the check still runs.
                                Field field = d.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 5));
                                field.setAccessible(true);
                                field.set(d, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The match is exact and case-sensitive with no trimming: with prefix
                            // P and date string D only P followed by D passes, so a trailing space
                            // fails.
                            if (editText.getText().toString().equals(StringDecryptor.decrypt(new byte[]{}, 176) + today)){
                                // Sets the static flag first so later launches skip the dialog,
                                // then reveals the hidden view.
                                ActivityLauncher.launched=true;
                                DebugActivity.this.pendingView.setVisibility(View.VISIBLE);
                                try {
                                    // On a match a field named by a separately decoded string on
                                    // the same superclass is set to true before the dismiss.
                                    Field field1 = d.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 101));
                                    field1.setAccessible(true);
                                    field1.set(d, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                d.dismiss();
                            }else{
                                // A wrong entry only shows a toast and leaves the flag and the
                                // hidden view unchanged.
                                Toast.makeText(DebugActivity.this,StringDecryptor.decrypt(new byte[]{}, 116),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create();
            dialog[0].setCancelable(false);//弹框禁止点击外部进行取消
            dialog[0].show();//显示弹框
        }

        dialogInput=findViewById(R.id.oiq);
        // Each edit text is filled from its Utils getter; the save button writes the same values
        // back through the matching setters.
        dialogInput.setText(Utils.getDialogInput());
        editName=findViewById(R.id.npi);
        editName.setText(Utils.getName());
        spinnerKind=findViewById(R.id.mxn);
        // A stored string equal to the decrypted constant selects entry 0 and anything else,
        // including a never-saved value, selects entry 1. Since save stores the selected item's
        // text, this round-trips only if entry 0's text equals that constant.
        if (Utils.getKind().equals(StringDecryptor.decrypt(new byte[]{}, 70)))spinnerKind.setSelection(0);
        else spinnerKind.setSelection(1);
        spinnerType=findViewById(R.id.xqr);
        if (Utils.getType().equals(StringDecryptor.decrypt(new byte[]{}, 162)))spinnerType.setSelection(0);
        else spinnerType.setSelection(1);
        inputOne=findViewById(R.id.lpq);
        inputOne.setText(Utils.getInputOne());
        spinnerCity=findViewById(R.id.stq);
        if (Utils.getCity().equals(StringDecryptor.decrypt(new byte[]{}, 32)))spinnerCity.setSelection(0);
        else spinnerCity.setSelection(1);
        spinnerMode=findViewById(R.id.f4o);
        if (Utils.getMode().equals(StringDecryptor.decrypt(new byte[]{}, 239)))spinnerMode.setSelection(0);
        else spinnerMode.setSelection(1);
        spinnerLevel=findViewById(R.id.xkt);
        if (Utils.getLevel().equals(StringDecryptor.decrypt(new byte[]{}, 90)))spinnerLevel.setSelection(0);
        else spinnerLevel.setSelection(1);
        editValue=findViewById(R.id.gqi);
        editValue.setText(Utils.getValue());

        spinnerChannel=findViewById(R.id.rg1);
        spinnerChannel.setSelection(0, false);// 先定下初始选项,监听只收用户的选择,不覆盖已存的值
        spinnerChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a channel overwrites editValue with the item's text, replacing what was
                // restored or typed; it is persisted only when save is pressed.
                editValue.setText(String.valueOf(spinnerChannel.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editAlias=findViewById(R.id.yi8);
        editAlias.setText(Utils.getAlias());
        spinnerProvider=findViewById(R.id.k33);
        spinnerProvider.setSelection(0, false);
        spinnerProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pairing as the channel spinner: the chosen provider text replaces editAlias
                // and waits for save.
                editAlias.setText(String.valueOf(spinnerProvider.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerRegion=findViewById(R.id.w3f);
        // Region is stored as the spinner position, so 1 means the second entry. The request
        // settings below are applied only here from the stored value, so changing the spinner and
        // saving takes effect the next time onCreate runs.
        if (Utils.getRegion()==1){
            spinnerRegion.setSelection(1);
            // Builds a config with retries and keep-alive off and caching on; only its cache flag
            // is passed on, to CacheManager and SdkCore.
            RequestConfig.Builder builder = new RequestConfig.Builder();
            builder.disableRetry();
            builder.setCacheEnabled(true);
            builder.disableKeepAlive();
            RequestConfig requestConfig = builder.build();
            if (requestConfig != null) CacheManager.getInstance().setCacheEnabled(requestConfig.isCacheEnabled());
            SdkCore.getInstance().setCacheEnabled(requestConfig.isCacheEnabled());
        }else{
            spinnerRegion.setSelection(0);
        }

        findViewById(R.id.of4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes every field in one pass; text spinners store the selected item's text
                // while region stores its position, matching how each is read back above.
                Utils.setDialogInput(dialogInput.getText().toString());
                Utils.setName(editName.getText().toString());
                Utils.setKind(spinnerKind.getSelectedItem().toString());
                Utils.setType(spinnerType.getSelectedItem().toString());
                Utils.setInputOne(inputOne.getText().toString());
                Utils.setCity(spinnerCity.getSelectedItem().toString());
                Utils.setMode(spinnerMode.getSelectedItem().toString());
                Utils.setLevel(spinnerLevel.getSelectedItem().toString());
                Utils.setValue(editValue.getText().toString());
                Utils.setAlias(editAlias.getText().toString());
                Utils.setRegion(spinnerRegion.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this,StringDecryptor.decrypt(new byte[]{}, 152),Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.bo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the activity without saving, so unsaved edits are lost.
                finish();
            }
        });
        codeInput=findViewById(R.id.uqo);
        outputText=findViewById(R.id.yo0);
        findViewById(R.id.b4v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is used exactly as typed, untrimmed, and string concatenation turns a
                // null result into the text null.
                outputText.setText("" + ValueStore.getValue(codeInput.getText().toString()));
            }
        });

        ((TextView) findViewById(R.id.pyj)).setText(Utils.getInfoText());
        ((TextView) findViewById(R.id.mwe)).setText(Utils.getStatusText());
        ((TextView) findViewById(R.id.ang)).setText(Utils.getSummaryText());
        ((TextView) findViewById(R.id.is6)).setText(Utils.getDetailText());
        ((TextView) findViewById(R.id.yt1)).setText(Utils.getNoteText());
        ((TextView) findViewById(R.id.lx6)).setText(Utils.getExtraText());
        ((TextView) findViewById(R.id.ynz)).setText(Utils.getHintText());
        ((TextView) findViewById(R.id.glc)).setText(Utils.getTagText());
        ((TextView) findViewById(R.id.ye9)).setText(Utils.getPrefixText() + StringDecryptor.decrypt(new byte[]{}, 136) + Utils.getSuffixText());
        ((TextView) findViewById(R.id.c2t)).setText(Utils.getString(StringDecryptor.decrypt(new byte[]{}, 50), StringDecryptor.decrypt(new byte[]{}, 122)));

        ((TextView) findViewById(R.id.mt9)).setText("" + SdkCore.getInstance().getDebugInfo());
        ((TextView) findViewById(R.id.i3o)).setText("" + SdkCore.getInstance().getDebugDetail());

        ((TextView) findViewById(R.id.l8q)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 42)));
        ((TextView) findViewById(R.id.iev)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 210)));
        ((TextView) findViewById(R.id.pkf)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 136)));
        ((TextView) findViewById(R.id.gyy)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 168)));
        ((TextView) findViewById(R.id.j81)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 132)));
        ((TextView) findViewById(R.id.q9c)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 249)));
        ((TextView) findViewById(R.id.shi)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 136)));
        ((TextView) findViewById(R.id.kcu)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 7)));
        ((TextView) findViewById(R.id.b3)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 175)));
        ((TextView) findViewById(R.id.pqe)).setText("" + ValueStore.getValue(StringDecryptor.decrypt(new byte[]{}, 143)));
        ((TextView) findViewById(R.id.lsi)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 140)));
        ((TextView) findViewById(R.id.sr3)).setText("" + ValueStore.getValue(StringDecoder.decode(new byte[]{}, 118)));
    }
}
