/*
 * These tests cover the pre-registration form on phone and tablet through its views. set() takes a
 * String for text fields or an Integer position for spinners, and send() taps the button and reads
 * the dialog back through ShadowAlertDialog. A successful send is checked three ways: against the
 * last registration the test server recorded, the PreregID kept in shared preferences and the
 * saved Register.jpg. The closed path rewrites the downloaded information file so preRegClose
 * reads 1, then checks that the dialog's button opens an on-site link in a VIEW intent.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.*;
import android.view.View;
import android.widget.*;

import com.garmenex.label.util.SystemMethod;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sanvio.libs.util.FileUtils;

/** The pre-registration form, its checks, sending, "again" and the closed path. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static String text(Activity pScreen, int pId) {
		return ((TextView) pScreen.findViewById(pId)).getText().toString();
	}

	/**
	 * The value's type must match the view: an Integer for a text field or a String for a spinner
	 * throws ClassCastException. Idle lets listeners run, such as the province spinner appearing.
	 */
	private static void set(Activity pScreen, int pId, Object pValue) {
		View oView = pScreen.findViewById(pId);
		if (oView instanceof Spinner)
			((Spinner) oView).setSelection((Integer) pValue);
		else
			((TextView) oView).setText((String) pValue);
		AppRunner.idle();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps send; returns the dialog's message. */
	private static String send(Activity pScreen) {
		// Resetting first means the message read is from this tap's dialog; if the tap shows none,
		// the latest dialog is null and dialog() throws.
		ShadowAlertDialog.reset();
		pScreen.findViewById(R.id.btnSend).performClick();
		AppRunner.idle();
		return dialog();
	}

	private static void answer(int pButton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(pButton).performClick();
		AppRunner.idle();
	}

	private static Activity openForm(int pLanguage) {
		Activity oMain = AppRunner.launch(pLanguage);
		// Item 1 of the phone grid menu opens the form as the next started activity.
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 1);
		return AppRunner.next(oMain);
	}

	/** Sends the form; returns what the server kept. */
	private static Map<String, String> register(Activity pScreen) {
		pScreen.findViewById(R.id.btnSend).performClick();
		// RegistedView becoming visible marks the send as done, so the last registration the
		// server holds is this one.
		AppRunner.idleUntil(pScreen.findViewById(R.id.RegistedView)::isShown);
		List<Map<String, String>> oAll = AppRunner.server().getRegistrations();
		return oAll.get(oAll.size() - 1);
	}

	@Test
	public void sentFormRegistersKeepsIdAndAgainResets() {
		Activity oForm = openForm(1);
		assertTrue(text(oForm, R.id.txtWarring).startsWith("Fill in the form below"));
		assertEquals("* Name", text(oForm, R.id.txt12));
		assertEquals("(Country code)-(Phone number)", text(oForm, R.id.txt18));

		set(oForm, R.id.txtName, "Chan Tai Man");
		set(oForm, R.id.txtCompany, "Acme");
		set(oForm, R.id.txtEmail, "tai-man+expo@acme-group.example");
		set(oForm, R.id.txtCountry, 2);
		set(oForm, R.id.txtCountryCode, "852");
		set(oForm, R.id.txtTel, "55500000");
		// Send stays disabled until the agreement box is ticked.
		assertFalse(oForm.findViewById(R.id.btnSend).isEnabled());
		((CheckBox) oForm.findViewById(R.id.chkAgreement)).setChecked(true);
		Map<String, String> oSent = register(oForm);
		assertEquals("Chan Tai Man", oSent.get("mFName"));
		assertEquals("tai-man+expo@acme-group.example", oSent.get("mEmail"));
		// Spinner position 2 reaches the server as the code HK.
		assertEquals("HK", oSent.get("mCountry"));
		// The id the server assigned is the one stored locally.
		assertEquals(oSent.get("PreregID"), SystemMethod.getSharedPreferences(oForm, "PreregID"));
		File oImage = new File(FileUtils.getFileRootDir(oForm) + "Register/Register.jpg");
		assertTrue(oImage.isFile());

		oForm.findViewById(R.id.btnAgain).performClick();
		// The negative answer to the again dialog keeps the registration and its image.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(oImage.isFile());
		oForm.findViewById(R.id.btnAgain).performClick();
		// The positive answer clears the form, shows RegisterView again and deletes the image.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(oForm.findViewById(R.id.RegisterView).isShown());
		assertEquals("", text(oForm, R.id.txtName));
		assertFalse(oImage.exists());
	}

	@Test
	public void eachWrongOrEmptyFieldGivesItsOwnMessage() {
		Activity oForm = openForm(1);
		((CheckBox) oForm.findViewById(R.id.chkAgreement)).setChecked(true);
		// With every field empty, the first check's message comes back.
		assertEquals(oForm.getString(R.string.register_msg001), send(oForm));
		// Each row sets one field and expects the message of the check that then fails; a valid
		// value moves the failure to a later check, so the rows only work in this order.
		Object[][] oSteps = { { R.id.txtName, "Chan 3", R.string.register_msg002 },
				{ R.id.txtName, "Chan", R.string.register_msg013 }, { R.id.txtCompany, "Acme", R.string.register_msg003 },
				{ R.id.txtEmail, "chan@acme", R.string.register_msg004 },
				{ R.id.txtEmail, "chan@acme.example", R.string.register_msg005 },
				{ R.id.txtCountryCode, "+86", R.string.register_msg006 }, { R.id.txtCountryCode, "86", R.string.register_msg007 },
				{ R.id.txtTel, "555-0000", R.string.register_msg008 }, { R.id.txtTel, "5550000", R.string.register_msg0014 },
				{ R.id.txtCountry, 1, R.string.register_msg0015 } };
		for (Object[] oStep : oSteps) {
			set(oForm, (Integer) oStep[0], oStep[1]);
			// The value set is the assert message, so a failing row names itself.
			assertEquals(oStep[1].toString(), oForm.getString((Integer) oStep[2]), send(oForm));
		}
		// Country position 1 reveals the province spinner, which must be filled before the network
		// check is reached.
		assertTrue(oForm.findViewById(R.id.txtProvince).isShown());
		set(oForm, R.id.txtProvince, 1);
		ConnectivityManager oNet = (ConnectivityManager) oForm.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo oOnline = oNet.getActiveNetworkInfo();
		// With no active network the send stops at the network message; the saved network info is
		// put back for the real send.
		shadowOf(oNet).setActiveNetworkInfo(null);
		assertEquals(oForm.getString(R.string.NoNetwok_Msg), send(oForm));
		shadowOf(oNet).setActiveNetworkInfo(oOnline);
		Map<String, String> oSent = register(oForm);
		// Country position 1 and province position 1 reach the server as CN and GD.
		assertEquals("CN", oSent.get("mCountry"));
		assertEquals("GD", oSent.get("mProvince"));
	}

	@Test
	public void tabletShowsFormInPlaceAndClosedOffersOnSiteLink() {
		AppRunner.tablet();
		Activity oPad = AppRunner.launch(0);
		ListView oNav = oPad.findViewById(R.id.listView1);
		AppRunner.tap(oNav, 1);
		// Language 0 gives Traditional Chinese labels, and on the tablet the form opens in place
		// under the bar title.
		assertEquals("預先登記", text(oPad, R.id.txtBarTitle));
		assertEquals("* 姓名", text(oPad, R.id.txt12));

		String oPath = FileUtils.getFileRootDir(oPad) + "Information/information.txt";
		String oOpen = "\"preRegClose\":\"0\"";
		// Waits until the downloaded file holds the open flag, then rewrites it as closed.
		AppRunner.idleUntil(() -> FileUtils.readFile(oPath).contains(oOpen));
		FileUtils.writeFileToSD(FileUtils.readFile(oPath).replace(oOpen, "\"preRegClose\":\"1\""), oPath);
		// Leaving the form and tapping row 1 again makes the screen read the flag anew.
		AppRunner.tap(oNav, 0);
		AppRunner.tap(oNav, 1);
		assertEquals(oPad.getString(R.string.prereg_end), dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The positive button starts a VIEW intent for the on-site registration link.
		Intent oOpened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oOpened.getAction());
		assertEquals("http://registration.example/onsite", oOpened.getDataString());
	}
}
