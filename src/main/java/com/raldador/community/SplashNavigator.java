/*
 * Runnable that routes the user away from the splash screen. On the very first start it creates a
 * shortcut once and records that in default preferences. It then opens Home_page or Login
 * depending on the "isNeedAutoLogin" flag in the "user" preferences, and finishes the splash
 * screen either way.
 */
package com.raldador.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.community.Login;

final class SplashNavigator implements Runnable {
    final SplashScreen screen;

    SplashNavigator(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.screen);
        // The flag defaults to true, so a fresh install creates the shortcut; afterwards it stays
        // false.
        if (defaultSharedPreferences.getBoolean("isFirstStart", true)) {
            SplashScreen.createShortcut(this.screen);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean("isFirstStart", false);
            edit.commit();
        }
        // Skip the login screen when the user chose to log in automatically
        if (this.screen.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isNeedAutoLogin", false)) {
            this.screen.startActivity(new Intent(this.screen, Home_page.class));
            // Finishing the splash in both branches keeps it off the back stack.
            this.screen.finish();
        } else {
            this.screen.startActivity(new Intent(this.screen, Login.class));
            this.screen.finish();
        }
    }
}
