/*
 * Replacement for the sanvio adapter library's BasicAdapter (the library is not served): a
 * BaseAdapter that gives its subclasses a bitmap cache for their row images.
 */
package sanvio.libs.adapter;

import android.widget.BaseAdapter;

import sanvio.libs.util.ImageCache;

/**
 * Base of the app's list adapters.
 */
public abstract class BasicAdapter extends BaseAdapter {
	protected ImageCache imageCache = new ImageCache();
}
