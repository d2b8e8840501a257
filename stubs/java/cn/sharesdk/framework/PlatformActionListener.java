/*
 * Stand-in for the sharing SDK's PlatformActionListener (the SDK is not served): the outcome of
 * a Platform.share, as ShareDialogFragment receives it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Callbacks of a platform action (Platform.ACTION_SHARE is a share).
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
