package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.garmenex.label.activity.MainActivity;
import com.garmenex.label.activity.PadMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: first start and loading. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void loadingSyncsAndOpensMainMenu() {
		Activity oMain = AppRunner.launch(1);
		assertTrue(oMain instanceof MainActivity);
		GridView oGrid = (GridView) oMain.findViewById(R.id.gridNavMenu);
		AppRunner.idle();
		assertEquals(10, oGrid.getAdapter().getCount());
	}
}
