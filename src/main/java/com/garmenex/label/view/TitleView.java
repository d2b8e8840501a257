/*
 * A title bar that inflates view_title into itself and gives access to its title text and its back
 * button. All three constructors run setupView, so txtBarTitle is set however the view is created,
 * including from XML.
 */
package com.garmenex.label.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.label.R;

/**
 * The phone title bar (activity_base holds it as titleView1): a title and a back button.
 */
public class TitleView extends RelativeLayout {
	private TextView txtBarTitle = null;

	public TitleView(Context context) {
		super(context);
		setupView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	private void setupView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_title, this);
		txtBarTitle = (TextView) findViewById(R.id.txtBarTitle);
	}

	public void setTitle(int resID) {
		// The resource overload always replaces the title, even with an empty string, unlike the
		// String overload below.
		txtBarTitle.setText(resID);
	}

	/** An empty or null title keeps the current one. */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title))
			txtBarTitle.setText(title);
	}

	public void setOnBackListener(OnClickListener listener) {
		// The back view is looked up on each call, and a later call replaces the earlier listener.
		findViewById(R.id.txtBarBack).setOnClickListener(listener);
	}
}
