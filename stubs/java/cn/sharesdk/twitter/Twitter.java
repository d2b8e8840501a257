/*
 * Stand-in for the sharing SDK's Twitter platform (the SDK is not served, and no sharing service is
 * reached): its NAME and ShareParams; sharing is done by cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

/**
 * The Twitter platform.
 */
public class Twitter extends Platform {
	public static final String NAME = "Twitter";

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share on Twitter. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
