/*
 * Stand-in for the sharing SDK's Platform (the SDK is not served, and no sharing service is
 * reached): share records the parameters with ShareSDK and answers the listener on the main
 * thread, onError when there is no text, else onComplete.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * A sharing platform; the subclasses name it.
 */
public abstract class Platform {
	/** The action code a share reports to the listener. */
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener mListener;

	/** The platform's NAME. */
	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Records the share and answers the listener on the main thread. */
	public void share(ShareParams params) {
		final HashMap<String, Object> oShare = params == null ? new HashMap<String, Object>() : params.toMap();
		oShare.put("platform", getName());
		// Keeping every share in ShareSDK.SHARES is this stub's own; the SDK sends the share to
		// the platform's service, and nothing is sent here.
		ShareSDK.record(oShare);
		final PlatformActionListener oListener = mListener;
		if (oListener == null)
			return;
		// Answering onError for missing text is this stub's own rule, not the SDK's; the outcome
		// never comes from a platform's reply.
		final boolean oNoText = params == null || TextUtils.isEmpty(params.getText());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (oNoText)
					oListener.onError(Platform.this, ACTION_SHARE, new Throwable("Nothing to share: no text"));
				else
					oListener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(oShare));
			}
		});
	}

	/**
	 * What to share; the setters ShareDialogFragment calls, kept by key ("text", "imagePath",
	 * "title", "url", "shareType", "titleUrl", "site", "siteUrl", "comment").
	 */
	public static class ShareParams {
		private final HashMap<String, Object> mParams = new HashMap<String, Object>();

		public void setText(String text) {
			mParams.put("text", text);
		}

		public String getText() {
			return (String) mParams.get("text");
		}

		public void setImagePath(String imagePath) {
			mParams.put("imagePath", imagePath);
		}

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}

		public void setTitleUrl(String titleUrl) {
			mParams.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			mParams.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			mParams.put("siteUrl", siteUrl);
		}

		public void setComment(String comment) {
			mParams.put("comment", comment);
		}

		/** A copy of the parameters set so far. */
		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(mParams);
		}
	}
}
