/*
 * Robolectric tests that drive MainActivity to two screens and check what each shows and which
 * intents it starts. One test opens the audio report from Settings, checks its sample-rate text
 * and shares it through a chooser. The other checks that the About page's web client passes
 * outside links to another app but loads asset pages in its own WebView.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.ui.AboutFragment;
import app.ui.AudioReportFragment;

@RunWith(RobolectricTestRunner.class)
public class ReportAndAboutTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts its own activity.
	 */
	public MainActivity activity = MainActivityTest.start();

	@Test
	public void theReportFromSettingsListsTheAudioAndShares() {
		activity.navigateTo(R.id.navigation_settings);
		SettingsFragment settings = (SettingsFragment) MainActivityTest.shown(activity);
		settings.findPreference("audio_report_request").performClick();
		AudioReportFragment report = (AudioReportFragment) MainActivityTest.shown(activity);

		String text = report.reportView.getText().toString();
		assertTrue(text, text.contains("model="));
		assertTrue(text, text.contains("Native output sample rate: 48000 samples/sec"));
		// The newline before each rate means the rate must begin a line, and a comma must follow
		// it.
		assertTrue(text, text.contains("\n44100, "));
		assertTrue(text, text.contains("\n48000, "));
		assertTrue(text, text.contains("Supported input sample rates include:"));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.report_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT, which is how
		// Intent.createChooser builds it.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text must match the text the report view shows, character for character.
		assertEquals(text, share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertEquals("Audio report sent from Mousing", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutOpensWebLinksOutsideAndLoadsOthersInPlace() {
		activity.navigateTo(R.id.navigation_about);
		AboutFragment about = (AboutFragment) MainActivityTest.shown(activity);
		WebView webView = about.getView().findViewById(R.id.webAbout);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("file:///android_asset/about.html", shadow.getLastLoadedUrl());

		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://en.wikipedia.org/wiki/Theremin"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://en.wikipedia.org/wiki/Theremin", view.getDataString());

		// The client also claims this URL, but the page is loaded in place rather than sent to
		// another app.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/other.html"));
		assertEquals("file:///android_asset/other.html", shadow.getLastLoadedUrl());
		// The view intent was already taken from the queue above, so null means the asset link
		// started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
