/*
 * Binds a list of FeedItem to grid or list cells. Each cell's picture, name and status views are
 * found by the ids the constructor stores, so one getView serves both the folder grid and, through
 * the protected constructor, any other layout with those three views. Pictures go through the
 * app's ImageLoader wrapper.
 */
package com.elrinex.media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the album folders: the cover image, the folder id in tv_country and the folder's name in
 * tv_country_details, which a tap reads back.
 */
public class FeedGridAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<FeedItem> feedItems;
	/**
	 * These are the resource ids of the cell layout and of its picture, name and status views; the
	 * layout must contain all three, since getView uses each found view without a null check.
	 */
	private int layout, imageId, nameId, statusId;
	ImageLoader imageLoader;

	public FeedGridAdapter(Activity activity, List<FeedItem> feedItems) {
		this(activity, feedItems, R.layout.grid_item, R.id.iv_folder, R.id.tv_country,
				R.id.tv_country_details);
	}

	/** The same cell for another layout, which names its picture, name and status views. */
	protected FeedGridAdapter(Activity activity, List<FeedItem> feedItems, int layout,
			int imageId, int nameId, int statusId) {
		this.activity = activity;
		this.feedItems = feedItems;
		this.layout = layout;
		this.imageId = imageId;
		this.nameId = nameId;
		this.statusId = statusId;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return feedItems.size();
	}

	@Override
	public Object getItem(int location) {
		return feedItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on the first bind and kept for every later cell.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(layout, parent, false);

		ImageView image = (ImageView) convertView.findViewById(imageId);
		TextView name = (TextView) convertView.findViewById(nameId);
		TextView status = (TextView) convertView.findViewById(statusId);

		FeedItem item = feedItems.get(position);
		name.setText(item.getName());
		status.setText(item.getStatus());
		// A reused cell is cleared first, so an item with no picture address never shows the
		// picture of the item whose cell it took over.
		image.setImageDrawable(null);
		if (item.getImge() != null) {
			imageLoader.DisplayImage(item.getImge(), image);
		}
		return convertView;
	}
}
