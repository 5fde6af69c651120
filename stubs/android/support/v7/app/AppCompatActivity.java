// Stand-in for the support library's AppCompatActivity, which no registry here serves: the real
// support-v4 FragmentActivity and nothing more.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty here, unlike the support library's class, which adds an AppCompat delegate and action bar
 * support.
 */
public class AppCompatActivity extends FragmentActivity {
}
