/*
 * These tests cover the web page of an icon with web content. page() reads the HTML given to
 * loadDataWithBaseURL and requires a base URL ending in WebContent/3/, so relative resources
 * resolve in that folder. link() calls the WebViewClient's shouldOverrideUrlLoading as a tap
 * would, requires it to take the link and returns the next started intent. follow() is for links
 * loaded in place. It pushes the URL onto the shadow WebView's history so that back presses have
 * entries to walk.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.RegisterActivity;
import com.garmenex.label.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page of a CType 1 icon, its links and back. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

	private static WebView web(Activity pActivity) {
		return pActivity.findViewById(R.id.webView1);
	}

	private static String page(Activity pActivity) {
		var oPage = shadowOf(web(pActivity)).getLastLoadDataWithBaseURL();
		// The base URL is the assert message, so a wrong folder shows in the failure.
		assertTrue(oPage.baseUrl, oPage.baseUrl.endsWith("/WebContent/3/"));
		return oPage.data;
	}

	private static String title(Activity pActivity) {
		return ((TextView) pActivity.findViewById(R.id.txtBarTitle)).getText().toString();
	}

	/** Taps a link; returns the intent it started (null when none). */
	private static Intent link(WebView pView, String pUrl) {
		assertTrue(shadowOf(pView).getWebViewClient().shouldOverrideUrlLoading(pView, pUrl));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Follows a link shown in place, the engine keeping it in its history. */
	private static void follow(WebView pView, String pUrl) {
		assertNull(link(pView, pUrl));
		assertEquals(pUrl, shadowOf(pView).getLastLoadedUrl());
		shadowOf(pView).pushEntryToHistory(pUrl);
	}

	@Test
	public void iconShowsItsLocalPageInTheMenuLanguage() {
		Activity oMain = AppRunner.launch(1);
		GridView oGrid = oMain.findViewById(R.id.gridNavMenu);
		AppRunner.tap(oGrid, 0);
		Activity oWeb = AppRunner.next(oMain);
		assertEquals("Show Information", title(oWeb));
		assertTrue(page(oWeb).contains("<h2>Show Information</h2>"));
		// The flag on the main screen switches language, and the page reopened carries that
		// language's heading.
		oMain.findViewById(R.id.imgZhCn).performClick();
		AppRunner.tap(oGrid, 0);
		assertTrue(page(AppRunner.next(oMain)).contains("<h2>展览资讯</h2>"));
		oMain.findViewById(R.id.imgZhTw).performClick();
		AppRunner.tap(oGrid, 0);
		assertTrue(page(AppRunner.next(oMain)).contains("<h2>展覽資訊</h2>"));
	}

	@Test
	public void linksGoToTheirAppsAndBackWalksBackThenCloses() {
		Activity oMain = AppRunner.launch(1);
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 0);
		Activity oWeb = AppRunner.next(oMain);
		WebView oView = web(oWeb);
		// A mailto link becomes a SEND intent with the address first in EXTRA_EMAIL.
		Intent oSent = link(oView, "mailto:info@expo.example");
		assertEquals(Intent.ACTION_SEND, oSent.getAction());
		assertEquals("info@expo.example", oSent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Each row holds the link, the expected action and the expected data; the web scheme comes
		// out as http.
		String[][] oApps = { { "tel:+85255500000", Intent.ACTION_DIAL, "tel:+85255500000" },
				{ "http://www.expo.example/a/guide.pdf", Intent.ACTION_VIEW, "http://www.expo.example/a/guide.pdf" },
				{ "web://www.expo.example/", Intent.ACTION_VIEW, "http://www.expo.example/" } };
		for (String[] oApp : oApps) {
			oSent = link(oView, oApp[0]);
			assertEquals(oApp[1], oSent.getAction());
			assertEquals(oApp[2], oSent.getDataString());
		}
		// The prereg scheme starts RegisterActivity.
		assertEquals(RegisterActivity.class.getName(), link(oView, "prereg://register").getComponent().getClassName());

		follow(oView, "http://registration.example/onsite");
		follow(oView, "http://www.expo.example/");
		// Back walks the WebView history first, then the local page; only the third press, with no
		// history left, finishes the screen.
		oWeb.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("http://registration.example/onsite", oView.getUrl());
		oWeb.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(oView.getUrl().endsWith("/WebContent/3/EN.htm"));
		assertFalse(oWeb.isFinishing());
		oWeb.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(oWeb.isFinishing());
	}

	@Test
	public void tabletShowsPageInPlaceAndPreregGoesOverIt() {
		AppRunner.tablet();
		PadMainActivity oPad = (PadMainActivity) AppRunner.launch(1);
		assertTrue(page(oPad).contains("<h2>Show Information</h2>"));
		View oBack = oPad.findViewById(R.id.txtBarBack);
		// The bar back button stays hidden while the page has no history, and goes back within the
		// page once it has.
		assertFalse(oBack.isShown());
		WebView oView = web(oPad);
		follow(oView, "http://registration.example/onsite");
		assertTrue(oBack.isShown());
		oBack.performClick();
		assertFalse(oBack.isShown());

		// On the tablet the prereg link shows RegisterFragment over the hidden web view instead of
		// starting an activity, so the returned intent is not checked.
		link(oView, "prereg://register");
		AppRunner.idle();
		assertTrue(oPad.getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG).isVisible());
		assertFalse(oView.isShown());
		assertEquals(oPad.getString(R.string.title_register), title(oPad));
		assertTrue(oBack.isShown());
		// Back removes the fragment, shows the web view again and restores the title.
		oBack.performClick();
		AppRunner.idle();
		assertTrue(oView.isShown());
		assertEquals("Show Information", title(oPad));
		assertFalse(oBack.isShown());
	}
}
