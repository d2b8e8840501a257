/*
 * Lists the appointments stored for one exhibitor, with an add button whose action the host
 * supplies. setData keeps only the company ID and calls ResetData. ResetData reloads the list from
 * ScheduleDBHelper and tells the inner adapter to redraw, and the host calls it again after an
 * appointment is added. The adapter reads the mcolSchedule field on every call, so replacing the
 * list object is enough for it to see new data.
 */
package com.garmenex.label.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.database.ScheduleDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.database.model.clsScheduleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 展商日程頁籤: this exhibitor's appointments (adapter items are clsScheduleInfo) and an add button.
 */
public class ScheduleInfoView extends LinearLayout {
	private Context mContext;
	private Button btnAdd;
	private ListView lstSchedule;
	/**
	 * Null when no exhibitor is set; ResetData then leaves the list empty and the empty view
	 * shows.
	 */
	private String mCompanyID;
	private List<clsScheduleInfo> mcolSchedule = new ArrayList<clsScheduleInfo>();
	private ScheduleAdapter mAdapter;

	public ScheduleInfoView(Context context) {
		super(context);
		setupView();
	}

	public ScheduleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		mContext = getContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_schedule_info, this);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		lstSchedule = (ListView) findViewById(R.id.lstSchedule);
		lstSchedule.setEmptyView(findViewById(R.id.txtNoData));
		mAdapter = new ScheduleAdapter();
		lstSchedule.setAdapter(mAdapter);
	}

	public void setBtnAddClickListener(View.OnClickListener l) {
		btnAdd.setOnClickListener(l);
	}

	public void setListItemClickListener(AdapterView.OnItemClickListener l) {
		lstSchedule.setOnItemClickListener(l);
	}

	public void setData(clsExhibitor pExhibitor) {
		mCompanyID = pExhibitor == null ? null : pExhibitor.getCompanyID();
		ResetData();
	}

	/** Reloads the appointments of the exhibitor. */
	public void ResetData() {
		// A fresh list is assigned and then filled. The adapter picks it up because it keeps no
		// copy of its own.
		mcolSchedule = new ArrayList<clsScheduleInfo>();
		if (mCompanyID != null)
			mcolSchedule.addAll(new ScheduleDBHelper(mContext).getScheduleList(mCompanyID));
		mAdapter.notifyDataSetChanged();
	}

	private class ScheduleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mcolSchedule.size();
		}

		@Override
		public clsScheduleInfo getItem(int position) {
			return mcolSchedule.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the ID, so IDs change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; all three text fields are set again below, so a reused row
			// shows no stale text.
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_exh_schedule_item, parent, false);
			// Date and time share one text view, joined by a single space.
			clsScheduleInfo oInfo = mcolSchedule.get(position);
			((TextView) convertView.findViewById(R.id.txtDateTime)).setText(oInfo.getScheduleDate() + " "
					+ oInfo.getScheduleTime());
			((TextView) convertView.findViewById(R.id.txtSubject)).setText(oInfo.getSubject());
			((TextView) convertView.findViewById(R.id.txtPlace)).setText(oInfo.getPlace());
			return convertView;
		}
	}
}
