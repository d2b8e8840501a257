/*
 * Stand-in for the sharing SDK's QZone platform (the SDK is not served, and no sharing service is
 * reached): its NAME and ShareParams; sharing is done by cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * The QZone platform.
 */
public class QZone extends Platform {
	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}

	/** What to share on QZone. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
