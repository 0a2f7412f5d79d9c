/*
 * A FrameLayout that scrolls its contents endlessly across its own width, from one width to the
 * right to one width to the left, restarting at the right each cycle.
 */
package com.elrinex.media;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class MarqueLayout extends FrameLayout{

	private Animation animation;
	public MarqueLayout(Context context) {
		super(context);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
	}
	
	/**
	 * The value goes to Animation.setDuration, which takes milliseconds.
	 */
	public void setDuration(int sec){
		animation.setDuration(sec);
		
	}
	
	public void startAnimation(){
		this.startAnimation(animation);
	}

	
}
