// Stand-in for androidx.appcompat's AppCompatActivity (appcompat is not served by a reachable
// registry): the framework's own Activity, with the support action bar set from the Toolbar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
