/*
 * Stand-in for the sharing SDK's Sina Weibo platform (the SDK is not served, and no sharing service is
 * reached): its NAME and ShareParams; sharing is done by cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The Sina Weibo platform.
 */
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share on Sina Weibo. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
