/*
 * Stand-in for the sharing SDK's ShareSDK entry class (the SDK is not served, and no sharing
 * service is reached): hands out the platforms by NAME and keeps every share it was given, so a
 * check can read them.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Sharing entry point.
 */
public class ShareSDK {
	/**
	 * The shares given to Platform.share, in order: each the ShareParams by key ("text", "url",
	 * ...) plus "platform", the platform's NAME.
	 */
	public static final List<HashMap<String, Object>> SHARES = Collections
			.synchronizedList(new ArrayList<HashMap<String, Object>>());

	/**
	 * Does nothing here, unlike the SDK, which loads its app key and platform settings.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform called name (a NAME of the platform classes); null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (Facebook.NAME.equals(name))
			return new Facebook();
		if (Twitter.NAME.equals(name))
			return new Twitter();
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo();
		if (QZone.NAME.equals(name))
			return new QZone();
		if (LinkedIn.NAME.equals(name))
			return new LinkedIn();
		return null;
	}

	/**
	 * This is stub-only: shares are kept in SHARES and never sent.
	 */
	static void record(HashMap<String, Object> share) {
		SHARES.add(share);
	}
}
