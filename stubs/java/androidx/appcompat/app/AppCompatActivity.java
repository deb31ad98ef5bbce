package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity (not served on Maven Central): a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
