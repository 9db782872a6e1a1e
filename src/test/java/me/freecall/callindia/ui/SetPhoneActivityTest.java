/*
 * Drives SetPhoneActivity under Robolectric against a working loopback SmsServer, with one server
 * and one activity per test, both torn down afterwards. start must run first in each test: it sets
 * the balance, points SmsManager at the server's port and picks the United States before the
 * screen is built. Server answers are awaited by polling with the main looper idled. The
 * verification code is read back from the server's log, since no SMS is received.
 */
package me.freecall.callindia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import i5.CountryCodeProvider;
import i5.CountryRegistry;
import i5.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.freecall.callglobal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import smsserver.SmsServer;

@RunWith(RobolectricTestRunner.class)
public class SetPhoneActivityTest {
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private SmsServer server;
    private ActivityController<SetPhoneActivity> controller;
    private SetPhoneActivity activity;

    // The server stand-in with this balance; the screen starts in the United States (+1, price 20).
    private void start(int balance) throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports for the URL.
        server = new SmsServer(0, balance, new PrintStream(serverLog, true));
        SmsManager.getInstance().setServerUrl("http://127.0.0.1:" + server.getPort() + "/");
        CountryCodeProvider.getInstance().setSelectedCountry("US");
        controller = Robolectric.buildActivity(SetPhoneActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    // Types the text into the field that the button reads, then clicks the button.
    private void click(int id, String text) {
        ((TextView) activity.findViewById(id == R.id.btn_get_code ? R.id.phone_number : R.id.verify_code)).setText(text);
        activity.findViewById(id).performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 s in all, idling the main looper every
        // round so that results posted to it get delivered; the final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AlertDialog nextDialog() throws InterruptedException {
        // Waits for a dialog newer than the one that is latest when this is called, so it must be
        // called before the awaited dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String nextToast() throws InterruptedException {
        // Counts toasts rather than comparing their text, so a repeat of the same message still
        // registers.
        int shown = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private String sendCode(String number) throws Exception {
        click(R.id.btn_get_code, number);
        AlertDialog offer = nextDialog();
        // A US number pays 20, the server's price for dial code 1, so the offer names +1 with the
        // number and 20.
        assertEquals(activity.getString(R.string.notice_send_sms, "+1" + number, 20),
                shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.send_sms_ok, 20), nextToast());
        // The server logs the dial code joined to the number, e.g. +12025550101, so the pattern
        // matches that and captures the code's digits.
        Matcher sent = Pattern.compile("\\+1" + number + ": verification code (\\d+)").matcher(serverLog.toString());
        assertTrue(sent.find());
        return sent.group(1);
    }

    @Test
    public void pickedCountryShowsFlagAndDialCode() throws Exception {
        start(100);
        activity.findViewById(R.id.country_flag).performClick();
        // The flag click starts the picker for a result; its intent both builds the picker and is
        // handed back with the result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(CountrySelectActivity.class, picker).setup().get();
        ListView list = select.findViewById(R.id.country_list);
        CountryRegistry.CountryInfo india = CountryRegistry.getInstance().findCountry("IN");
        // The row is found by India's index in the registry's list, which assumes the list shows
        // countries in that order.
        shadowOf(list).performItemClick(CountryRegistry.getInstance().getCountries().indexOf(india));
        assertTrue(select.isFinishing());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals("+91", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        ImageView flag = activity.findViewById(R.id.country_flag);
        assertNotNull(india.getFlag());
        // The check is for the very Bitmap held by the registry, not merely an equal one.
        assertSame(india.getFlag(), ((BitmapDrawable) flag.getDrawable()).getBitmap());
    }

    @Test
    public void codeSentAfterPriceDialogThenSameNumberRefused() throws Exception {
        start(100);
        sendCode("2025550101");
        // The same number is tried again with 80 left: the refusal toast is read at once, with no
        // server answer awaited.
        click(R.id.btn_get_code, "2025550101");
        assertEquals(activity.getString(R.string.send_sms_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceTooLowGivesItsDialog() throws Exception {
        start(20);
        click(R.id.btn_get_code, "2025550102");
        // A balance equal to the price, 20 and 20, already gets the not-enough dialog, although
        // the server would accept that send.
        assertEquals(activity.getString(R.string.not_enough_send_sms, 20, 20),
                shadowOf(nextDialog()).getMessage().toString());
    }

    @Test
    public void wrongCodeRefusedAndRightCodeClosesScreen() throws Exception {
        start(100);
        String code = sendCode("2025550103");
        // The server keeps the sent code after a wrong one, so the right code still verifies next.
        click(R.id.btn_confirm, "12345");
        assertEquals(activity.getString(R.string.verify_code_failed), nextToast());
        click(R.id.btn_confirm, code);
        AlertDialog success = nextDialog();
        assertEquals(activity.getString(R.string.verify_code_succ, "12025550103"), shadowOf(success).getMessage().toString());
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrLeadingZeroInputIsRefused() throws Exception {
        start(100);
        // Each refusal is read at once, with no waiting, so these checks must happen during the
        // click itself.
        click(R.id.btn_get_code, "");
        assertEquals(activity.getString(R.string.phone_number_empty), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_get_code, "0205550104");
        assertEquals(activity.getString(R.string.phone_number_start_with_zero), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_confirm, "");
        assertEquals(activity.getString(R.string.verify_code_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownGivesNetworkToast() throws Exception {
        start(100);
        server.stop();
        click(R.id.btn_get_code, "2025550105");
        assertEquals(activity.getString(R.string.http_error_network), nextToast());
    }

    @Test
    public void backArrowClosesScreen() throws Exception {
        start(100);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every direct child of the toolbar instead of looking up the back arrow; one of
        // them must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
    }
}
