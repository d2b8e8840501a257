/*
 * Edits one exhibitor's note and stores it when the save button is pressed. setData loads the note
 * into the text field. save re-reads the stored row by company ID, changes only its note and
 * writes it back. On success it copies the note and the stored favourite flag into the in-memory
 * exhibitor that other tabs also hold. The keyboard is hidden and a toast reports the outcome
 * either way.
 */
package com.garmenex.label.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garmenex.label.R;
import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.util.SystemMethod;

import sanvio.libs.util.ToastUtils;

/**
 * 展商筆記頁籤: the exhibitor's note, edited and stored with ExhibitorDBHelper.Update.
 */
public class NoteView extends LinearLayout {
	private Context mContext;
	private EditText editNote;
	private clsExhibitor mclsExhibitor;

	public NoteView(Context context) {
		super(context);
		setupView();
	}

	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		mContext = getContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_note, this);
		editNote = (EditText) findViewById(R.id.editNote);
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	public void setData(clsExhibitor pExhibitor) {
		mclsExhibitor = pExhibitor;
		// A null exhibitor clears the field, and save then returns at once.
		editNote.setText(pExhibitor == null ? "" : pExhibitor.getNote());
	}

	private void save() {
		if (mclsExhibitor == null)
			return;
		String strNote = editNote.getText().toString();
		ExhibitorDBHelper oHelper = new ExhibitorDBHelper(mContext);
		// 重讀一次, 保留目前的 IsFavourite
		clsExhibitor oCurrent = oHelper.getExhibitor(mclsExhibitor.getCompanyID());
		// When no stored row exists, the in-memory object itself is updated and written.
		if (oCurrent == null)
			oCurrent = mclsExhibitor;
		oCurrent.setNote(strNote);
		boolean blnOK = oHelper.Update(oCurrent);
		// On failure the in-memory exhibitor keeps its old note, so the field and the object can
		// differ until the next setData.
		if (blnOK) {
			// 同一物件也由明細頁的收藏按鈕更新, 保持筆記一致
			mclsExhibitor.setNote(strNote);
			mclsExhibitor.setIsFavourite(oCurrent.getIsFavourite());
		}
		SystemMethod.hideSoftInput(mContext);
		ToastUtils.showToast(mContext, blnOK ? R.string.exh_note_saved : R.string.exh_note_failed);
	}
}
