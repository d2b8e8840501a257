/*
 * A title bar that inflates the view_title_pad layout into itself and keeps its title text and top
 * image views, which the public setters then change. A back view is looked up again on each call,
 * and can be hidden or given a click listener. Every constructor ends in setupView, so both cached
 * views are set before any setter runs.
 */
package com.garmenex.label.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.label.R;

public class TitleView_Pad  extends RelativeLayout {
	private Context mContext = null;
	private TextView txtBarTitle = null;
	private ImageView imgBarTop = null;
	
	
	public TitleView_Pad(Context context) {
		super(context);
		setupView();
	}
	public TitleView_Pad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	public TitleView_Pad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}
	private void setupView(){
		mContext = getContext();
		LayoutInflater mInflater =  LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.view_title_pad, this);
		txtBarTitle = (TextView) findViewById(R.id.txtBarTitle);
		imgBarTop =  (ImageView) findViewById(R.id.imgBarTop);
    }
	
	public void setTitle(int resID){
		txtBarTitle.setText(resID);
	}
	
	public void setTitle(String title){
		// A null or empty title is ignored, so the bar keeps the text it already shows.
		if (!TextUtils.isEmpty(title))
			txtBarTitle.setText(title);
	}
	
	public void setBarImg(int resID){
		Drawable d	= getResources().getDrawable(resID);
		imgBarTop.setImageDrawable(d);
	}

	public void setEnabledBack(boolean enabled){
		View oView = findViewById(R.id.txtBarBack);
		oView.setEnabled(enabled);
		
		// INVISIBLE rather than GONE keeps the back view's space, so the title does not shift when
		// the back view is hidden.
		if (enabled)
			oView.setVisibility(VISIBLE);
		else
			oView .setVisibility(View.INVISIBLE);
	}

	public void setOnBackListener(OnClickListener listener){
		View oView = findViewById(R.id.txtBarBack);
		oView.setOnClickListener(listener);
	}

}
