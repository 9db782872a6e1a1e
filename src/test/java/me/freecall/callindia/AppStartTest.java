/*
 * Starts the app the way a launcher does and dumps the visible view tree of its first screen, so
 * the output shows each labelled view with its text. The SMS server runs on the port from the
 * app's URL resource for the whole test and is stopped even if an assertion fails.
 */
package me.freecall.callindia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.freecall.callglobal.R;
import me.freecall.callindia.ui.SetPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import smsserver.SmsServer;

/**
 * The app's start in its host here: the manifest's launcher activity through the real
 * Application, with the SMS server stand-in on the port of its setting. Prints what the screen
 * shows; the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsSetPhoneScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CallIndiaApplication);
        // The port comes from the same resource that CallIndiaApplication passes to SmsManager, so
        // requests from the screen reach this server.
        SmsServer server = new SmsServer(Uri.parse(app.getString(R.string.SMS_SERVER_URL)).getPort(), 1000, System.out);
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup drives the activity through create, start and resume, as a real launch would.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            assertTrue(screen.get() instanceof SetPhoneActivity);
            print(screen.get().getWindow().getDecorView(), "");
            screen.destroy();
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id or a TextView's text are printed, as class name, id and quoted
        // text; each level of depth adds two spaces of indent.
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
