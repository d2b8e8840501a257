/*
 * Tests exhibitor detail behaviour end to end on phone and tablet. Each test launches through the
 * ExhibitorTest helpers and walks the exhibitor menu to a detail screen. It acts through the
 * views, then checks the stored rows via ExhibitorDBHelper, the latest toast and the entries in
 * ShareDSK.SHARES. The private helpers chain: detail or padDetail reach the screen, share opens
 * the dialog for one platform index, and send presses Share and returns the one entry it added.
 */
package com.garmenex.label;

import static com.garmenex.label.ExhibitorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import cn.sharesdk.framework.ShareSDK;

import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.*;
import com.garmenex.label.database.model.*;
import com.garmenex.label.fragment.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Exhibitor detail, my exhibitors, share (phone and tablet). */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorDetailTest {

	@Test
	public void detailStoresFavouriteAndNoteAndListsOwnAppointments() {
		// An appointment for another company is saved first, so the empty agenda below shows that
		// the tab filters by company ID.
		Activity oMain = launch(1);
		schedule("E003");
		Activity a = detail(oMain, "E001");
		assertEquals("Huamei Woven Labels Co., Ltd.", text(a.findViewById(R.id.txtCompanyName)));
		a.findViewById(R.id.lyAddCollection).performClick();
		assertEquals("In My Exhibitors", text(a.findViewById(R.id.txtAddCollection)));
		a.findViewById(R.id.btnTab3).performClick();
		((EditText) a.findViewById(R.id.editNote)).setText("Ask for samples");
		a.findViewById(R.id.btnSave).performClick();
		assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
		// Favourite is still 1 after the note save, because NoteView re-reads the stored row
		// before writing.
		assertStored("E001", 1, "Ask for samples");
		// The second tap clears the favourite but must keep the saved note.
		a.findViewById(R.id.lyAddCollection).performClick();
		assertStored("E001", 0, "Ask for samples");
		a.findViewById(R.id.btnTab2).performClick();
		ListView oAgenda = a.findViewById(R.id.lstSchedule);
		assertEquals(0, oAgenda.getAdapter().getCount());
		a.findViewById(R.id.btnAdd).performClick();
		// The add button starts the edit screen for a result. The test stands in for the edit by
		// saving a row itself and returning RESULT_OK, which must make the tab reload.
		Intent oEdit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("E001", oEdit.getStringExtra("CompanyID"));
		schedule("E001");
		shadowOf(a).receiveResult(oEdit, Activity.RESULT_OK, new Intent());
		// The count goes from 0 to 1, and the new row belongs to E001, not to the E003 appointment
		// saved earlier.
		assertEquals(1, oAgenda.getAdapter().getCount());
		assertEquals("E001", ((clsScheduleInfo) oAgenda.getAdapter().getItem(0)).getCompanyID());
	}

	@Test
	public void tabletDetailFragmentStoresFavouriteSharesAndAddsAppointment() {
		PadMainActivity oPad = pad(1);
		View oDetail = padDetail(oPad, "E006").getView();
		oDetail.findViewById(R.id.lyAddCollection).performClick();
		assertStored("E006", 1, "");
		// Index 6 is the last share child; the entry must carry the platform name for that type
		// and the exhibitor's website as url.
		Map<String, Object> oShared = send(share(oPad, oDetail, 6));
		assertEquals("LinkedIn", oShared.get("platform"));
		assertEquals("http://www.berlin-smarttag.example", oShared.get("url"));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
		oDetail.findViewById(R.id.btnTab2).performClick();
		oDetail.findViewById(R.id.btnAdd).performClick();
		AppRunner.idle();
		// On the tablet the add button shows ScheduleEditFragment instead of starting an activity,
		// and the company ID travels in its arguments.
		assertEquals("E006", fm(oPad).findFragmentByTag(ScheduleEditFragment.TAG).getArguments().getString("CompanyID"));
	}

	@Test
	public void myExhibitorsListsFavouritesAndOpensDetail() {
		Activity oMain = launch(1);
		detail(oMain, "E008").findViewById(R.id.lyAddCollection).performClick();
		Activity oMy = open(oMain, "MyExhibitor");
		// One section row M, then the single favourite E008.
		assertEquals("M,E008", rows(list(oMy, MY)));
		assertEquals("Milano Ribbons S.r.l.", text(tap(oMy, MY, "E008").findViewById(R.id.txtCompanyName)));
	}

	@Test
	public void tabletMyExhibitorsRefreshesWhenDetailDropsFavourite() {
		PadMainActivity oPad = pad(1);
		padDetail(oPad, "E008").getView().findViewById(R.id.lyAddCollection).performClick();
		AppRunner.tap(oPad.findViewById(R.id.listView1), icon("MyExhibitor"));
		assertEquals("M,E008", rows(list(oPad, MY)));
		tapTo(oPad, MY, "E008", ExhibitorDetailFragment.TAG).getView().findViewById(R.id.lyAddCollection).performClick();
		// Dropping the favourite from a detail opened out of My Exhibitors must empty that list,
		// section row included.
		assertEquals("", rows(list(oPad, MY)));
	}

	@Test
	public void shareSendsNameAndWebsiteAndToastsOutcome() {
		Activity oDetail = detail(launch(1), "E001");
		Map<String, Object> oShared = send(share(oDetail, oDetail.getWindow().getDecorView(), 2));
		assertEquals("Wechat", oShared.get("platform"));
		assertEquals("Huamei Woven Labels Co., Ltd.", oShared.get("text"));
		assertEquals("http://www.huamei.example", oShared.get("url"));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
		// Type 0 with an empty message must produce the failure toast. send still requires one new
		// entry, so a failed share is recorded too.
		View oDialog = share(oDetail, oDetail.getWindow().getDecorView(), 0);
		((EditText) oDialog.findViewById(R.id.editShareMsg)).setText("");
		send(oDialog);
		assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
	}

	/** Phone: all exhibitors from the main menu, then the row of pID. */
	private static Activity detail(Activity pMain, String pID) {
		// Three taps: the main menu icon, the All Exhibitors row, then the exhibitor's row, each
		// returning the activity it started.
		return tap(tap(open(pMain, "ExhibitorList"), NAV, "All Exhibitors"), LIST, pID);
	}

	private static Fragment padDetail(PadMainActivity pPad, String pID) {
		// Opens the full list fragment from the menu, then the detail fragment from its row; each
		// is found by tag right after the tap has idled.
		tapTo(pPad, NAV, "All Exhibitors", LIST);
		return tapTo(pPad, LIST, pID, ExhibitorDetailFragment.TAG);
	}

	/** Taps share button pType of the details; the dialog's view. */
	private static View share(Activity pActivity, View pDetail, int pType) {
		((ViewGroup) pDetail.findViewById(R.id.lyShare)).getChildAt(pType).performClick();
		AppRunner.idle();
		return fm(pActivity).findFragmentByTag(ShareDialogFragment.TAG).getView();
	}

	/** Presses Share; what reached the sharing stand-in. */
	private static Map<String, Object> send(View pDialog) {
		// The count is taken before pressing, so the assertion fails if Share records nothing or
		// more than one entry.
		int intBefore = ShareSDK.SHARES.size();
		pDialog.findViewById(R.id.btnShare).performClick();
		AppRunner.idle();
		assertEquals(intBefore + 1, ShareSDK.SHARES.size());
		return ShareSDK.SHARES.get(intBefore);
	}

	private static void schedule(String pCompanyID) {
		// Only the company ID is set, which is all that the agenda filter and these tests read.
		clsScheduleInfo oSchedule = new clsScheduleInfo();
		oSchedule.setCompanyID(pCompanyID);
		new ScheduleDBHelper(RuntimeEnvironment.getApplication()).save(oSchedule);
	}

	private static void assertStored(String pID, int pFavourite, String pNote) {
		// Reads the row afresh, so this checks stored values and not the in-memory objects that
		// the views share.
		clsExhibitor oExhibitor = new ExhibitorDBHelper(RuntimeEnvironment.getApplication()).getExhibitor(pID);
		assertEquals(pFavourite, oExhibitor.getIsFavourite());
		assertEquals(pNote, oExhibitor.getNote());
	}
}
