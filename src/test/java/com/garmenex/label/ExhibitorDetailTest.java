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
		assertStored("E001", 1, "Ask for samples");
		a.findViewById(R.id.lyAddCollection).performClick();
		assertStored("E001", 0, "Ask for samples");
		a.findViewById(R.id.btnTab2).performClick();
		ListView oAgenda = a.findViewById(R.id.lstSchedule);
		assertEquals(0, oAgenda.getAdapter().getCount());
		a.findViewById(R.id.btnAdd).performClick();
		Intent oEdit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("E001", oEdit.getStringExtra("CompanyID"));
		schedule("E001");
		shadowOf(a).receiveResult(oEdit, Activity.RESULT_OK, new Intent());
		assertEquals(1, oAgenda.getAdapter().getCount());
		assertEquals("E001", ((clsScheduleInfo) oAgenda.getAdapter().getItem(0)).getCompanyID());
	}

	@Test
	public void tabletDetailFragmentStoresFavouriteSharesAndAddsAppointment() {
		PadMainActivity oPad = pad(1);
		View v = padDetail(oPad, "E006").getView();
		v.findViewById(R.id.lyAddCollection).performClick();
		assertStored("E006", 1, "");
		Map<String, Object> o = send(share(oPad, v, 6));
		assertEquals("LinkedIn", o.get("platform"));
		assertEquals("http://www.berlin-smarttag.example", o.get("url"));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.btnTab2).performClick();
		v.findViewById(R.id.btnAdd).performClick();
		AppRunner.idle();
		assertEquals("E006", fm(oPad).findFragmentByTag(ScheduleEditFragment.TAG).getArguments().getString("CompanyID"));
	}

	@Test
	public void myExhibitorsListsFavouritesAndOpensDetail() {
		Activity oMain = launch(1);
		detail(oMain, "E008").findViewById(R.id.lyAddCollection).performClick();
		Activity oMy = open(oMain, "MyExhibitor");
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
		assertEquals("", rows(list(oPad, MY)));
	}

	@Test
	public void shareSendsNameAndWebsiteAndToastsOutcome() {
		Activity a = detail(launch(1), "E001");
		Map<String, Object> o = send(share(a, a.getWindow().getDecorView(), 2));
		assertEquals("Wechat", o.get("platform"));
		assertEquals("Huamei Woven Labels Co., Ltd.", o.get("text"));
		assertEquals("http://www.huamei.example", o.get("url"));
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
		View oDialog = share(a, a.getWindow().getDecorView(), 0);
		((EditText) oDialog.findViewById(R.id.editShareMsg)).setText("");
		send(oDialog);
		assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
	}

	/** Phone: all exhibitors from the main menu, then the row of pID. */
	private static Activity detail(Activity pMain, String pID) {
		return tap(tap(open(pMain, "ExhibitorList"), NAV, "All Exhibitors"), LIST, pID);
	}

	private static Fragment padDetail(PadMainActivity a, String pID) {
		tapTo(a, NAV, "All Exhibitors", LIST);
		return tapTo(a, LIST, pID, ExhibitorDetailFragment.TAG);
	}

	/** Taps share button pType of the details; the dialog's view. */
	private static View share(Activity a, View pDetail, int pType) {
		((ViewGroup) pDetail.findViewById(R.id.lyShare)).getChildAt(pType).performClick();
		AppRunner.idle();
		return fm(a).findFragmentByTag(ShareDialogFragment.TAG).getView();
	}

	/** Presses Share; what reached the sharing stand-in. */
	private static Map<String, Object> send(View pDialog) {
		int i = ShareSDK.SHARES.size();
		pDialog.findViewById(R.id.btnShare).performClick();
		AppRunner.idle();
		assertEquals(i + 1, ShareSDK.SHARES.size());
		return ShareSDK.SHARES.get(i);
	}

	private static void schedule(String pCompanyID) {
		clsScheduleInfo o = new clsScheduleInfo();
		o.setCompanyID(pCompanyID);
		new ScheduleDBHelper(RuntimeEnvironment.getApplication()).save(o);
	}

	private static void assertStored(String pID, int pFavourite, String pNote) {
		clsExhibitor o = new ExhibitorDBHelper(RuntimeEnvironment.getApplication()).getExhibitor(pID);
		assertEquals(pFavourite, o.getIsFavourite());
		assertEquals(pNote, o.getNote());
	}
}
