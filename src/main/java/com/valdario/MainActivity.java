/*
 * An activity that adds nothing to Activity; tests open it as the home screen.
 */
package com.valdario;

import android.app.Activity;

public class MainActivity extends Activity {
}
