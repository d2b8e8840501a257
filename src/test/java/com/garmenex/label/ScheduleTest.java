/*
 * These tests cover the agenda on phone and tablet. On the phone each screen is its own activity.
 * openEditor opens the agenda from the SCHEDULE grid icon, taps add and picks an exhibitor in
 * ExhibitorListActivity. The picker's result then reaches the agenda, which starts
 * ScheduleEditActivity with CompanyID and ExhibitorName. Results are not delivered by themselves
 * here, so result() hands each finishing screen's code and intent to mAgenda. mAgenda and
 * mCompanyID are set by openEditor, so it must run before save or result. On the tablet the same
 * steps run as fragments inside the main activity.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.activity.ExhibitorListActivity;
import com.garmenex.label.activity.ScheduleEditActivity;
import com.garmenex.label.database.ScheduleDBHelper;
import com.garmenex.label.fragment.ExhibitorListFragment;
import com.garmenex.label.fragment.ScheduleEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The agenda. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/** The Schedule icon (MainIcon Sort 8). */
	private static final int SCHEDULE = 7;
	/**
	 * Order of the values fill and save take: date, time, place, subject; fewer than four values
	 * throws.
	 */
	private static final int[] FIELDS = { R.id.edtScheduleDate, R.id.edtScheduleTime, R.id.edtSchedulePlace,
			R.id.edtScheduleSubject };

	private Activity mAgenda;
	private String mCompanyID;

	@Test
	public void phoneAddsEditsAndDeletesAnAppointment() {
		Activity oEdit = openEditor();
		String strName = text(root(oEdit), R.id.txtScheduleExhibitor);
		save(oEdit, "2026-05-12", "10:30", "Hall 1", "Samples");
		ListView oList = mAgenda.findViewById(R.id.lstSchedule);
		assertRow(oList, strName, "Samples");
		// The store holds exactly one appointment for the picked company.
		assertEquals(1, new ScheduleDBHelper(mAgenda).getScheduleList(mCompanyID).size());
		// Tapping the row reopens the editor filled with the stored values.
		AppRunner.tap(oList, 0);
		oEdit = AppRunner.next(mAgenda);
		assertEquals("Hall 1", text(root(oEdit), R.id.edtSchedulePlace));
		save(oEdit, "2026-05-12", "10:30", "Hall 1", "Prices");
		assertRow(oList, strName, "Prices");
		AppRunner.tap(oList, 0);
		oEdit = AppRunner.next(mAgenda);
		// Delete finishes the editor with a result; once it is handed over the agenda reloads
		// empty.
		oEdit.findViewById(R.id.btnScheduleDelete).performClick();
		result(oEdit);
		assertEquals(0, oList.getAdapter().getCount());
	}

	@Test
	public void emptySubjectOrDateGivesItsMessageAndStoresNothing() {
		Activity oEdit = openEditor();
		// A subject of a single space counts as missing, and an empty date with a subject gives
		// the date message.
		Object[][] colCase = { { "2026-05-12", " ", R.string.agenda_msg_subject }, { "", "Samples", R.string.agenda_msg_date } };
		for (Object[] oCase : colCase) {
			fill(root(oEdit), (String) oCase[0], "", "", (String) oCase[1]);
			oEdit.findViewById(R.id.btnScheduleSave).performClick();
			assertEquals(oEdit.getString((Integer) oCase[2]), ShadowToast.getTextOfLatestToast());
			// A refused save leaves the editor open, so the loop can try the next case on the same
			// screen.
			assertFalse(oEdit.isFinishing());
		}
		assertEquals(0, new ScheduleDBHelper(oEdit).getScheduleList(null).size());
	}

	@Test
	public void tabletAddsEditsAndDeletesThroughFragments() {
		AppRunner.tablet();
		FragmentActivity oPad = (FragmentActivity) AppRunner.launch(1);
		AppRunner.tap(oPad.findViewById(R.id.listView1), SCHEDULE);
		ListView oList = oPad.findViewById(R.id.lstSchedule);
		oPad.findViewById(R.id.btnAddSchedule).performClick();
		AppRunner.idle();
		// On the tablet add shows the exhibitor list fragment, and tapping item 1 opens the editor
		// fragment with that exhibitor's name.
		AppRunner.tap(fragment(oPad, ExhibitorListFragment.TAG).findViewById(R.id.listView1), 1);
		View oEdit = fragment(oPad, ScheduleEditFragment.TAG);
		String strName = text(oEdit, R.id.txtScheduleExhibitor);
		assertFalse(strName.isEmpty());
		fill(oEdit, "2026-05-12", "10:30", "Hall 1", "Samples");
		oEdit.findViewById(R.id.btnScheduleSave).performClick();
		AppRunner.idle();
		// Saving returns to the list in place, with no result to hand over.
		assertTrue(oList.isShown());
		assertRow(oList, strName, "Samples");
		AppRunner.tap(oList, 0);
		// Tapping the row opens the editor fragment again; its delete empties the list.
		fragment(oPad, ScheduleEditFragment.TAG).findViewById(R.id.btnScheduleDelete).performClick();
		AppRunner.idle();
		assertEquals(0, oList.getAdapter().getCount());
	}

	/** Phone: agenda, add, pick the first exhibitor; returns the editor. */
	private Activity openEditor() {
		Activity oMain = AppRunner.launch(1);
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), SCHEDULE);
		mAgenda = AppRunner.next(oMain);
		mAgenda.findViewById(R.id.btnAddSchedule).performClick();
		Activity oPick = AppRunner.next(mAgenda);
		assertTrue(oPick instanceof ExhibitorListActivity);
		AppRunner.tap(oPick.findViewById(R.id.listView1), 1);
		// The picker sets its result on the tap; CompanyID is kept here before result() passes the
		// intent on.
		Intent oData = shadowOf(oPick).getResultIntent();
		mCompanyID = oData.getStringExtra("CompanyID");
		result(oPick);
		Activity oEdit = AppRunner.next(mAgenda);
		assertTrue(oEdit instanceof ScheduleEditActivity);
		assertEquals(mCompanyID, oEdit.getIntent().getStringExtra("CompanyID"));
		assertEquals(oData.getStringExtra("ExhibitorName"), oEdit.getIntent().getStringExtra("ExhibitorName"));
		return oEdit;
	}

	private void save(Activity pEdit, String... pValues) {
		fill(root(pEdit), pValues);
		pEdit.findViewById(R.id.btnScheduleSave).performClick();
		result(pEdit);
	}

	/** Hands pFrom's result to the agenda. */
	private void result(Activity pFrom) {
		// Checking finishing first makes a screen that stayed open fail here instead of handing
		// over a stale result.
		assertTrue(pFrom.isFinishing());
		// The finishing screen's own intent stands as the request, with its result code and data.
		shadowOf(mAgenda).receiveResult(pFrom.getIntent(), shadowOf(pFrom).getResultCode(),
				shadowOf(pFrom).getResultIntent());
		AppRunner.idle();
	}

	private static void fill(View pView, String... pValues) {
		for (int i = 0; i < FIELDS.length; i++)
			((TextView) pView.findViewById(FIELDS[i])).setText(pValues[i]);
	}

	private static void assertRow(ListView pList, String pName, String pSubject) {
		assertEquals(1, pList.getAdapter().getCount());
		// Row 0 is built straight from the adapter with no recycled view, so the check needs no
		// layout pass.
		View oRow = pList.getAdapter().getView(0, null, pList);
		assertEquals(pName, text(oRow, R.id.txtScheduleExhibitor));
		assertEquals(pSubject, text(oRow, R.id.txtScheduleSubject));
		assertEquals("2026-05-12", text(oRow, R.id.txtScheduleDate));
	}

	private static View root(Activity pScreen) {
		return pScreen.findViewById(android.R.id.content);
	}

	private static View fragment(FragmentActivity pPad, String pTag) {
		return pPad.getSupportFragmentManager().findFragmentByTag(pTag).getView();
	}

	private static String text(View pView, int pId) {
		return ((TextView) pView.findViewById(pId)).getText().toString();
	}
}
