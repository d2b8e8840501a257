/*
 * Shows a dialog that previews a message and an optional picture, then posts them through ShareSDK
 * to one social platform chosen by an integer in the fragment arguments. onCreateView copies the
 * arguments into fields, fills the editable message and a thumbnail, and wires the two buttons.
 * ShareOnClickListener later reads those fields and the edited text to build parameters for the
 * chosen platform. Every platform reports back to one shared listener, which only shows a toast
 * for success, failure or cancel.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garmenex.label.R;

import java.util.HashMap;

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.ToastUtils;

public class ShareDialogFragment extends DialogFragment {
	public final static String TAG = "ShareDialogFragment";
	private Context mContext;
	private View mView;
	private EditText editShareMsg;
	/**
	 * Platform selector: 0 Facebook, 1 Twitter, 2 Wechat friends, 3 Wechat moments, 4 Sina Weibo,
	 * 5 QZone, 6 LinkedIn; any other value makes the share button just close the dialog.
	 */
	private int SocialAPPType;
	private String mSharePicPath;
	private String mShareText;
	private String mShareLink;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			// Missing arguments leave the type at -1 (or 0 if no bundle at all) and the strings
			// null.
			SocialAPPType = args.getInt("SocialAPPType", -1);
			mShareText = args.getString("ShareText");
			mSharePicPath = args.getString("SharePicPath");
			mShareLink = args.getString("ShareLink");
		}

		// A window feature must be requested before content is added, so this has to come before
		// the layout is inflated.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mView = inflater.inflate(R.layout.view_share, container);
		ImageView imgShare = (ImageView) mView.findViewById(R.id.imgShare);
		editShareMsg = (EditText) mView.findViewById(R.id.editShareMsg);
		Button btnCancel = (Button) mView.findViewById(R.id.btnCancel);
		Button btnShare = (Button) mView.findViewById(R.id.btnShare);

		// Only the initial text; the user may edit it, and the share step reads the field, not
		// mShareText.
		editShareMsg.setText(mShareText);
		// Thumbnail bounds of 80 dp, converted to pixels for the current screen so the preview has
		// the same physical size on any density.
		final int size = DisplayUtils.dip2px(mContext, 80);
		// An empty or null path hides the preview entirely, and every share case below likewise
		// skips setImagePath.
		if (TextUtils.isEmpty(mSharePicPath))
			imgShare.setVisibility(View.GONE);
		else {
			imgShare.setVisibility(View.VISIBLE);
			imgShare.setImageBitmap(FileUtils.LoadImage(mSharePicPath, size,
					size));
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnShare.setOnClickListener(new ShareOnClickListener());

		return mView;
	}

	private class ShareOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Initialised on every click, so the SDK is ready even if nothing else in the app has
			// started it.
			ShareSDK.initSDK(mContext);
			// Each case fills its own ShareParams subclass with the edited text, adds the image
			// only when a path exists, then attaches the shared listener before calling share.
			switch (SocialAPPType) {
			case 0:
				Facebook.ShareParams sp_facebook = new Facebook.ShareParams();
				sp_facebook.setText(editShareMsg.getText().toString());
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_facebook.setImagePath(mSharePicPath);
				Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
				facebook.setPlatformActionListener(mPlatformActionListener);
				facebook.share(sp_facebook);
				break;

			case 1:
				Twitter.ShareParams sp_tw = new Twitter.ShareParams();
				sp_tw.setText(editShareMsg.getText().toString());
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_tw.setImagePath(mSharePicPath);
				Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
				twitter.setPlatformActionListener(mPlatformActionListener);
				twitter.share(sp_tw);
				break;

			case 2:
				Wechat.ShareParams sp_wechatFriends = new Wechat.ShareParams();
				// Wechat friends get the edited text as both title and body, plus the link.
				sp_wechatFriends.setTitle(editShareMsg.getText().toString());
				sp_wechatFriends.setText(editShareMsg.getText().toString());
				sp_wechatFriends.setUrl(mShareLink);
				sp_wechatFriends.setShareType(2);
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_wechatFriends.setImagePath(mSharePicPath);
				Platform wechatFriends = ShareSDK.getPlatform(Wechat.NAME);
				wechatFriends.setPlatformActionListener(mPlatformActionListener);
				wechatFriends.share(sp_wechatFriends);
				break;

			case 3:
				WechatMoments.ShareParams sp_moments = new WechatMoments.ShareParams();
				sp_moments.setText(editShareMsg.getText().toString());
				sp_moments.setUrl(mShareLink);
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_moments.setImagePath(mSharePicPath);
				Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
				moments.setPlatformActionListener(mPlatformActionListener);
				moments.share(sp_moments);
				break;

			case 4:
				SinaWeibo.ShareParams sp_weibo = new SinaWeibo.ShareParams();
				sp_weibo.setText(editShareMsg.getText().toString());
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_weibo.setImagePath(mSharePicPath);
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(mPlatformActionListener);
				weibo.share(sp_weibo);
				break;

			case 5:
				QZone.ShareParams sp_qq = new QZone.ShareParams();
				// QZone takes its title and site name from the app name, links the title to the
				// share link, and uses the website string as the site URL.
				String strTitle = mContext.getString(R.string.app_name);
				sp_qq.setTitle(strTitle);
				sp_qq.setTitleUrl(mShareLink);
				sp_qq.setText(editShareMsg.getText().toString());
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_qq.setImagePath(mSharePicPath);
				sp_qq.setSite(strTitle);
				sp_qq.setSiteUrl(mContext.getString(R.string.WebSiteURL));
				Platform qq = ShareSDK.getPlatform(QZone.NAME);
				qq.setPlatformActionListener(mPlatformActionListener);
				qq.share(sp_qq);
				break;

			case 6:
				LinkedIn.ShareParams sp_linkedin = new LinkedIn.ShareParams();
				sp_linkedin.setTitle(editShareMsg.getText().toString());
				sp_linkedin.setText(editShareMsg.getText().toString());
				sp_linkedin.setUrl(mShareLink);
				// LinkedIn is given an empty comment while the edited text fills both title and
				// body.
				sp_linkedin.setComment("");
				if (!TextUtils.isEmpty(mSharePicPath))
					sp_linkedin.setImagePath(mSharePicPath);
				Platform linkedin = ShareSDK.getPlatform(LinkedIn.NAME);
				linkedin.setPlatformActionListener(mPlatformActionListener);
				linkedin.share(sp_linkedin);
				break;

			default:
				break;
			}
			// The dialog closes right after share is issued, whatever the outcome; results reach
			// the user only through the listener's toasts.
			dismiss();
		}
	}

	/**
	 * Shared by all seven platforms; it toasts with the activity context saved in onCreateView,
	 * since the dialog may already be dismissed when a callback arrives.
	 */
	private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// 操作失败的处理代码
			ToastUtils.showToast(mContext, R.string.share_failed);
			// Besides the failure toast, the cause is written to the stack trace log for
			// debugging.
			t.printStackTrace();
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// 分享成功的处理代码
			ToastUtils.showToast(mContext, R.string.Share_success);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消操作的处理代码
			ToastUtils.showToast(mContext, R.string.Share_cancel);
		}
	};
}
