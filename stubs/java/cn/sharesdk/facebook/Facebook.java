/*
 * Stand-in for the sharing SDK's Facebook platform (the SDK is not served, and no sharing service is
 * reached): its NAME and ShareParams; sharing is done by cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/**
 * The Facebook platform.
 */
public class Facebook extends Platform {
	public static final String NAME = "Facebook";

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share on Facebook. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
