/*
 * Builds each row of the stream list from string maps keyed by StreamList's tag constants. Every
 * getView call inflates a fresh row, fills title and description, loads the thumbnail through
 * ImageLoader, and shows a date only on row 0. A click starts the Streamming activity with the
 * row's link under "url", and "flag" set to "1" when the row's flag value is "1", or "2"
 * otherwise. The fields resultp, title, desc, tv_date, imgthumbnail and Url are overwritten on
 * every call, so they describe only the row built last.
 */
package com.elrinex.media;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class StreamAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is held by reference, not copied; getCount and getView read it on each
	 * call.
	 */
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();
	LayoutInflater inflater;
	ImageLoader imageLoader;
	TextView title, desc, tv_date;

	ImageView imgthumbnail;
	ArrayList<String> Url;

	public StreamAdapter(Context context1,
			ArrayList<HashMap<String, String>> arraylist) {
		context = context1;
		data = arraylist;
		// A single ImageLoader serves every row of this adapter.
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * No row object or id is exposed; getView and the click handler look rows up in data by
	 * position themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call and convertView is not reused, so each row's
		// views come from their own inflation.
		View itemView = inflater.inflate(R.layout.streamlist, parent, false);
		resultp = data.get(position);
		// Locate the views of the list item
		title = (TextView) itemView.findViewById(R.id.tv_streamtitle);
		imgthumbnail = (ImageView) itemView.findViewById(R.id.livethumbnail);
		desc = (TextView) itemView.findViewById(R.id.tv_streamdesc);
		tv_date = (TextView) itemView.findViewById(R.id.tv_date);
		String s = resultp.get(StreamList.TAG_Flag);
		// Capture position and set results to the TextViews
		title.setText(resultp.get(StreamList.TAG_title));
		desc.setText(resultp.get(StreamList.TAG_desc));
		// Only the first item shows the date
		if (position == 0) {
			tv_date.setText("Date :" + resultp.get(StreamList.TAG_date));
			tv_date.setVisibility(View.VISIBLE);
		} else {
			tv_date.setVisibility(View.GONE);
		}
		// Passes the thumbnail URL into ImageLoader
		imageLoader.DisplayImage(resultp.get(StreamList.TAG_IMAGEURL),
				imgthumbnail);
		Url = new ArrayList<String>();
		Url.add(resultp.get(StreamList.TAG_URL));

		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);
				String s = resultp.get(StreamList.TAG_Flag);
				Intent i = new Intent(context, Streamming.class);
				// For example, a flag of "1" sends flag "1", while "0" or "2" both send flag "2";
				// the url extra is the same in either branch.
				if (s.equals("1")) {
					i.putExtra("url", resultp.get(StreamList.TAG_URL));
					i.putExtra("flag", "1");
				} else {
					i.putExtra("url", resultp.get(StreamList.TAG_URL));
					i.putExtra("flag", "2");
				}
				// The context is the activity given to the constructor, so the player activity
				// starts from it.
				context.startActivity(i);
			}
		});
		return itemView;
	}
}
