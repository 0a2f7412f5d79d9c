package com.elrinex.media;

import android.app.Activity;

import java.util.List;

/**
 * Shows the images of one folder: the image, its subject and its description.
 */
public class FeedListAdapter extends FeedGridAdapter {

	public FeedListAdapter(Activity activity, List<FeedItem> feedItems) {
		super(activity, feedItems, R.layout.feed_item, R.id.iv_feed, R.id.tv_subject,
				R.id.tv_description);
	}
}
