/*
 * Base activity that gives subclasses the shared Universal Image Loader singleton.
 */
package com.elrinex.media;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();
}
