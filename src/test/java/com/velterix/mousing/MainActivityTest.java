/*
 * Provides shared helpers for the other Robolectric tests, plus one navigation test.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import app.ui.AboutFragment;
import app.ui.AudioReportFragment;
import app.ui.ContributeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	public static MainActivity start() {
		// setup takes the activity through create, start and resume, so the first screen's
		// transaction has been committed.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static Fragment shown(MainActivity activity) {
		// Fragment transactions are posted to the main looper, so the looper is idled before the
		// container is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void startsOnTheThereminAndTheMenuOpensEachScreen() {
		MainActivity activity = start();
		assertEquals(MousingFragment.class, shown(activity).getClass());

		// A RoboMenu lets the real menu resource be inflated and its items found by id.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		Object[][] screens = {
				{R.id.navigation_settings, SettingsFragment.class},
				{R.id.navigation_about, AboutFragment.class},
				{R.id.navigation_contribute, ContributeFragment.class},
				{R.id.navigation_audio_report, AudioReportFragment.class},
				{R.id.navigation_mousing, MousingFragment.class},
		};
		// Items are chosen in order, and the last one, navigation_mousing, checks the return to
		// the theremin.
		for (Object[] screen : screens) {
			activity.onOptionsItemSelected(menu.findItem((Integer) screen[0]));
			assertEquals(screen[1], shown(activity).getClass());
		}
	}
}
