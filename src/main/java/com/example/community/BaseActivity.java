/*
 * Empty base for the app's screens; it adds nothing to Activity, so subclasses get plain Activity
 * behaviour.
 */
package com.example.community;

import android.app.Activity;

public class BaseActivity extends Activity {
}
