package u5;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast from a string resource or from a text.
 */
public class ToastHelper {
    public static void showToast(Context context, int stringId, int duration) {
        Toast.makeText(context, stringId, duration).show();
    }

    public static void showTextToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
