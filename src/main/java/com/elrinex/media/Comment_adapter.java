/*
 * Backs a comment list: each row inflates comment_row and fills it with the comment and the
 * sender's name at the same index, so the two lists run in parallel.
 */
package com.elrinex.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a comment, under its sender's name; both lists go in the same order.
 */
public class Comment_adapter extends BaseAdapter {
	Context context;
	/**
	 * Index i of names is the sender of comment i, but the row count comes from comments alone, so
	 * names must hold at least as many entries as comments.
	 */
	ArrayList<String> comments, names;

	public Comment_adapter(Context context, ArrayList<String> comments, ArrayList<String> names) {
		this.context = context;
		this.comments = comments;
		this.names = names;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_row, parent, false);
		((TextView) convertView.findViewById(R.id.tv_comment)).setText(comments.get(position));
		((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(names.get(position));
		return convertView;
	}
}
