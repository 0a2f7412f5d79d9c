package com.elrinex.media;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one image full screen: the address comes as the "bitmap" extra.
 */
public class Popup_Image extends BaseActivity {

	ImageView iv_popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_image);
		iv_popup = (ImageView) findViewById(R.id.iv_popup);
		imageLoader.displayImage(getIntent().getStringExtra("bitmap"), iv_popup);
	}
}
