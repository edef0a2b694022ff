/*
 * Maps the setting string to an AppCompat night mode for the whole app; null or unknown values
 * follow the system.
 */
package ui;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the theme setting: "Light", "Dark", or the system's for any other value.
 */
public final class Themes {
	public static void apply(String theme) {
		if ("Light".equals(theme)) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		} else if ("Dark".equals(theme)) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}
	}
}
