package com.elrinex.media;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows an image from its address in a view through the app's Universal Image Loader, which loads
 * it off the UI thread, keeps it in memory and shows a reused view only its latest image. The
 * context may be null: nothing here needs one.
 */
public class ImageLoader {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
				imageView, options);
	}
}
