/*
 * Lets the user bind a phone number by SMS code: pick a country, enter a number, accept a quoted
 * price, then submit the received code. Taps go through onClick to the request, submit and
 * country-picker steps, which call the shared SmsManager singleton. Its replies arrive in
 * onSmsEvent, are posted to a Handler made in onCreate, and are dispatched to onPriceResult,
 * onSendSmsResult or onVerifyCodeResult. The fields countryCode, fullPhoneNumber and price carry
 * state between steps, so the price query must come before sending.
 */
package me.freecall.callindia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import i5.CountryCodeProvider;
import i5.CountryRegistry;
import i5.SentNumberStore;
import i5.SmsEventListener;
import i5.SmsManager;

import me.freecall.callglobal.R;

import u5.ToastHelper;

public class SetPhoneActivity extends AppCompatActivity implements View.OnClickListener, SmsEventListener {

    protected EditText phoneNumberInput;
    protected EditText verifyCodeInput;
    protected ImageView countryFlag;

    /**
     * Quoted price from the latest price reply; the send-success toast reuses it instead of
     * reading anything from the send reply.
     */
    protected int price;
    /**
     * Dial code of the selected country without the leading plus; the plus is added only for
     * display.
     */
    protected String countryCode;
    /**
     * Set only once every check in requestVerifyCode passes, then used by the confirmation dialog,
     * the send call and the sent-number record, so all three refer to the same number.
     */
    protected String fullPhoneNumber;

    protected Handler messageHandler;

    protected void requestVerifyCode() {
        String phoneNumber = phoneNumberInput.getText().toString();
        if (phoneNumber.length() == 0) {
            ToastHelper.showToast(this, R.string.phone_number_empty, Toast.LENGTH_LONG);
            return;
        }

        // Rejected because the input is appended directly to the dial code, e.g. dial code 91 and
        // input 0987 would form 910987.
        if (phoneNumber.startsWith("0")) {
            ToastHelper.showToast(this, R.string.phone_number_start_with_zero, Toast.LENGTH_LONG);
            return;
        }

        // The key is built the same way as fullPhoneNumber below, so it matches what
        // onSendSmsResult stores after a successful send; a number already sent to is refused
        // before any price query.
        if (SentNumberStore.getInstance().isSent(countryCode + phoneNumber)) {
            ToastHelper.showToast(this, R.string.send_sms_repeat, Toast.LENGTH_LONG);
            return;
        }

        fullPhoneNumber = countryCode + phoneNumber;
        // Only asks for the price; sending waits until the user accepts the dialog shown in
        // onPriceResult.
        SmsManager.getInstance().queryPrice(fullPhoneNumber);
    }

    protected void submitVerifyCode() {
        String verifyCode = verifyCodeInput.getText().toString();
        if (verifyCode.length() == 0) {
            ToastHelper.showToast(this, R.string.verify_code_empty, Toast.LENGTH_LONG);
            return;
        }

        // The outcome comes back later as SMS event 25 through onSmsEvent.
        SmsManager.getInstance().checkCode(verifyCode);
    }

    protected void openCountryPicker() {
        Intent intent = new Intent();
        intent.setClass(this, CountrySelectActivity.class);
        // Request code 0; onActivityResult ignores both request and result codes and just re-reads
        // the selected country from CountryCodeProvider.
        startActivityForResult(intent, 0);
    }

    protected void refreshCountry() {
        String countryIso = CountryCodeProvider.getInstance().getSelectedCountry();
        CountryRegistry.CountryInfo countryInfo = CountryRegistry.getInstance().findCountry(countryIso);
        // If the registry does not know the selected ISO code, the flag, label and countryCode are
        // all left unchanged.
        if (countryInfo != null) {
            ImageView countryFlagImage = findViewById(R.id.country_flag);
            countryFlagImage.setImageBitmap(countryInfo.getFlag());
            TextView countryCodeText = findViewById(R.id.country_code);
            countryCodeText.setText("+" + countryInfo.dialCode);
            countryCode = countryInfo.dialCode;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_arrow:
            case R.id.country_flag:
            case R.id.country_code:
                openCountryPicker();
                break;
            case R.id.btn_get_code:
                requestVerifyCode();
                break;
            case R.id.btn_confirm:
                submitVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A Handler built without a Looper binds to the thread running onCreate, the main thread,
        // so the result methods below may touch views and show dialogs.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The what codes 1, 2 and 3 are the ones onSmsEvent assigns for SMS events 23, 24
                // and 25.
                switch (msg.what) {
                    case 1:
                        onPriceResult(msg.arg1, (Bundle) msg.obj);
                        break;
                    case 2:
                        onSendSmsResult(msg.arg1, (Bundle) msg.obj);
                        break;
                    case 3:
                        onVerifyCodeResult(msg.arg1, (Bundle) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.down_arrow).setOnClickListener(this);
        findViewById(R.id.country_code).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        phoneNumberInput = findViewById(R.id.phone_number);
        verifyCodeInput = findViewById(R.id.verify_code);
        countryFlag = findViewById(R.id.country_flag);
        countryFlag.setOnClickListener(this);
        refreshCountry();
        // Registered only after the views and the handler exist, since events are posted to
        // messageHandler; onDestroy removes it again.
        SmsManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmsManager.getInstance().removeListener(this);
    }

    // Forwards SMS events to the UI thread
    @Override
    public void onSmsEvent(int event, int error, Bundle data) {
        // An event other than 23, 24 or 25 leaves what at 0, which handleMessage ignores;
        // isHandled also returns false for such events.
        Message msg = new Message();
        switch (event) {
            case 23:
                msg.what = 1;
                break;
            case 24:
                msg.what = 2;
                break;
            case 25:
                msg.what = 3;
                break;
            default:
                break;
        }
        msg.arg1 = error;
        msg.obj = data;
        messageHandler.sendMessage(msg);
    }

    @Override
    public boolean isHandled(int event, int error) {
        // Claims exactly the three events that onSmsEvent turns into handler messages.
        switch (event) {
            case 23:
            case 24:
            case 25:
                return true;
            default:
                return false;
        }
    }

    protected void onPriceResult(int code, Bundle data) {
        if (code == 0) {
            int balance = SmsManager.getInstance().getBalance();
            // Falls back to 500 when the reply bundle has no price key.
            price = data.getInt("price", 500);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Strictly less: with balance 500 and price 500 the not-enough message is shown and
            // nothing is sent.
            if (price < balance) {
                String noticeStr = String.format(getString(R.string.notice_send_sms), "+" + fullPhoneNumber, price);
                builder.setMessage(noticeStr);
                builder.setPositiveButton(R.string.yes_i_do, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends to fullPhoneNumber as set by the request that produced this quote;
                        // the outcome arrives as SMS event 24.
                        SmsManager.getInstance().sendSms(fullPhoneNumber);
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, null);
                Log.d("sms test", "onRateSMS " + price + " " + balance + " " + noticeStr);
            } else {
                builder.setMessage(String.format(getString(R.string.not_enough_send_sms),
                        balance, price));
                builder.setPositiveButton(R.string.btn_confirm, null);
            }

            builder.create().show();
        } else if (code == -1) {
            ToastHelper.showToast(this, R.string.http_error_network, Toast.LENGTH_LONG);
        } else {
            ToastHelper.showToast(this, R.string.error_get_code, Toast.LENGTH_LONG);
        }
    }

    protected void onSendSmsResult(int code, Bundle data) {
        if (code == 0) {
            // Recording the number here is what makes requestVerifyCode refuse a second send to
            // it.
            SentNumberStore.getInstance().addSent(fullPhoneNumber);
            ToastHelper.showTextToast(this, String.format(getString(R.string.send_sms_ok), price), Toast.LENGTH_LONG);
        } else {
            ToastHelper.showToast(this, R.string.send_sms_failed, Toast.LENGTH_LONG);
        }
    }

    protected void onVerifyCodeResult(int code, Bundle data) {
        if (code == 0) {
            // The text is filled from SmsManager's stored verify result instead of the event
            // bundle, and accepting the dialog closes the activity.
            String msg = String.format(getString(R.string.verify_code_succ),
                    SmsManager.getInstance().getVerifyResult());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } else if (code == -1) {
            ToastHelper.showToast(this, R.string.http_error_network, Toast.LENGTH_LONG);
        } else {
            ToastHelper.showToast(this, R.string.verify_code_failed, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code, including a cancelled picker.
        refreshCountry();
    }
}
