/*
 * These tests cover language switching and the newsletter page. On the phone, Settings (grid item
 * 9) stores the language picked by its radio buttons and relabels the screen at once. On the
 * tablet the same choice relabels the bar and the navigation rows. The newsletter page (item 8)
 * loads the subscribe URL for the current language, read as the WebView's last loaded URL. The
 * values seen are 0 for Traditional, 1 for English and 2 for Simplified.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.SettingActivity;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.util.network.Configure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (language) and the newsletter page by language. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void phoneSettingsStoreLanguageAndRelabel() {
		Activity oMain = AppRunner.launch(1);
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 9);
		SettingActivity oSet = AppRunner.next(oMain);
		assertEquals("Settings", text(oSet, R.id.txtBarTitle));
		oSet.findViewById(R.id.rbTraditional).performClick();
		// The radio click stores language 0 and relabels the open screen without reopening it.
		assertEquals(0, SystemMethod.getCurLanguage(oSet));
		assertEquals("設定", text(oSet, R.id.txtBarTitle));
		assertEquals("語言", text(oSet, R.id.txtSettingLanguage));
		assertEquals("返回", text(oSet, R.id.txtBarBack));
		oSet.findViewById(R.id.rbSimplified).performClick();
		assertEquals(2, SystemMethod.getCurLanguage(oSet));
		assertEquals("语言", text(oSet, R.id.txtSettingLanguage));
		// The bar back button closes Settings.
		oSet.findViewById(R.id.txtBarBack).performClick();
		assertTrue(oSet.isFinishing());
	}

	@Test
	public void tabletSettingsRelabelNavigationAndNewsletter() {
		AppRunner.tablet();
		PadMainActivity oPad = (PadMainActivity) AppRunner.launch(1);
		ListView oNav = oPad.findViewById(R.id.listView1);
		AppRunner.tap(oNav, 9);
		oPad.findViewById(R.id.rbSimplified).performClick();
		AppRunner.idle();
		assertEquals("设置", text(oPad, R.id.txtBarTitle));
		assertEquals("总览", text(oPad, R.id.textNvaName));
		assertEquals("返回", text(oPad, R.id.txtBarBack));
		// Row 0 is rebuilt from the adapter to read its relabeled text.
		View oRow = oNav.getAdapter().getView(0, null, oNav);
		assertEquals("展览资讯", ((TextView) oRow.findViewById(R.id.textNvaName)).getText().toString());
		AppRunner.tap(oNav, 8);
		assertEquals("订阅电子报", text(oPad, R.id.txtBarTitle));
		assertEquals(Configure.Subscribe_CN_URL, url(oPad));
	}

	@Test
	public void newsletterPageFollowsLanguage() {
		Activity oMain = AppRunner.launch(1);
		GridView oGrid = oMain.findViewById(R.id.gridNavMenu);
		// 0 means no button: the first pass keeps the launched English, and later passes click a
		// flag on the main screen before tapping.
		int[] oButtons = { 0, R.id.imgZhTw, R.id.imgZhCn };
		String[] oUrls = { Configure.Subscribe_EN_URL, Configure.Subscribe_TW_URL, Configure.Subscribe_CN_URL };
		for (int i = 0; i < 3; i++) {
			if (oButtons[i] != 0)
				oMain.findViewById(oButtons[i]).performClick();
			AppRunner.tap(oGrid, 8);
			// Each pass opens a new page activity, whose loaded URL must match that language.
			assertEquals(oUrls[i], url(AppRunner.next(oMain)));
		}
	}

	private static String url(Activity pActivity) {
		return shadowOf((WebView) pActivity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}
}
