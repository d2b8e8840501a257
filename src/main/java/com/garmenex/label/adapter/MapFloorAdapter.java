/*
 * Turns a list of map-floor entries into list rows, each row showing the entry's name in the
 * language read when the adapter is made.
 */
package com.garmenex.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsMapFloor;
import com.garmenex.label.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.adapter.BasicAdapter;

/**
 * 場館/樓層列表: one row per MapFloor entry, its name in the current language.
 */
public class MapFloorAdapter extends BasicAdapter {
	private LayoutInflater mInflater;
	private List<clsMapFloor> mColMapFloor;
	private int mLanguage;

	public MapFloorAdapter(Context context, List<clsMapFloor> colMapFloor) {
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mColMapFloor = colMapFloor != null ? colMapFloor : new ArrayList<clsMapFloor>();
		// The language is read once, so a later switch shows only in a newly made adapter.
		mLanguage = SystemMethod.getCurLanguage(context);
	}

	@Override
	public int getCount() {
		return mColMapFloor.size();
	}

	@Override
	public clsMapFloor getItem(int position) {
		return mColMapFloor.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not stay with an entry if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Old rows are reused: a row is inflated only when none is given, and the name is always
		// set again.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.view_mapfloor_item, parent, false);
		TextView txtName = (TextView) convertView.findViewById(R.id.txtMapFloorName);
		txtName.setText(getItem(position).getName(mLanguage));
		return convertView;
	}

}
