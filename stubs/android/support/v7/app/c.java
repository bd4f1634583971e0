// Stand-in for the support library's activity under its shrunk name: MainActivity's base.
// No registry serves a class of this name, and every member the app calls is android.app.Activity's.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
