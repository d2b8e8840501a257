/*
 * Stand-in for the sharing SDK's LinkedIn platform (the SDK is not served, and no sharing service is
 * reached): its NAME and ShareParams; sharing is done by cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.linkedin;

import cn.sharesdk.framework.Platform;

/**
 * The LinkedIn platform.
 */
public class LinkedIn extends Platform {
	public static final String NAME = "LinkedIn";

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share on LinkedIn. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
