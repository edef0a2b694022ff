/*
 * Makes one BillingManager per activity instance and hands it, together with the activity as
 * navigation host, to each fragment as it attaches, so screens never look them up. navigateTo
 * swaps the fragment in the one container and records each swap on the back stack.
 */
package com.velterix.mousing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ui.AboutFragment;
import app.ui.AudioReportFragment;
import app.ui.ContributeFragment;

/**
 * The start: one fragment container, the theremin first, and a menu that opens each screen.
 */
public class MainActivity extends AppCompatActivity implements SettingsFragment.NavigationHost {
	public BillingManager billingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		billingManager = new BillingManager(this);
		// Screens made here, or restored in super.onCreate, get their host and billing alike.
		getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
			if (fragment instanceof SettingsFragment) {
				((SettingsFragment) fragment).navigationHost = this;
			} else if (fragment instanceof ContributeFragment) {
				((ContributeFragment) fragment).billing = billingManager;
			}
		});
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// This runs only on a first start; after recreation the fragment manager restores the last
		// screen, and adding a fragment here would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new MousingFragment())
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items outside the navigation group go to the default handling.
		if (item.getGroupId() == R.id.navigation) {
			navigateTo(item.getItemId());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void navigateTo(int id) {
		final Fragment fragment;
		if (id == R.id.navigation_settings) {
			fragment = new SettingsFragment();
		} else if (id == R.id.navigation_about) {
			fragment = new AboutFragment();
		} else if (id == R.id.navigation_contribute) {
			fragment = new ContributeFragment();
		} else if (id == R.id.navigation_audio_report) {
			fragment = new AudioReportFragment();
		} else {
			// Any other id, including the theremin's own menu item, opens a new MousingFragment.
			fragment = new MousingFragment();
		}
		// Back undoes this replace and shows the previous screen.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commit();
	}
}
