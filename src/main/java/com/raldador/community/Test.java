/*
 * Empty activity that runs only the base onCreate and sets no layout.
 */
package com.raldador.community;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
