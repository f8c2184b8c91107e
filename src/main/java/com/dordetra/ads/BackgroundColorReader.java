/*
 * Reads the solid colour behind a view, so the Smaato banner can match its container's background.
 */
package com.dordetra.ads;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class BackgroundColorReader {
	final SmaatoStrategy owner;
	private Bitmap bitmap;
	private Canvas canvas;
	private Rect bounds;
	public BackgroundColorReader(SmaatoStrategy owner){
		this.owner = owner;
	}
	@SuppressLint("NewApi")
	public int getBackgroundColor(View view){
		// Black is returned for any background that is not a plain ColorDrawable, including no
		// background.
		int bkg = Color.BLACK; // default value
		Drawable bkgnd = view.getBackground();
		if (bkgnd instanceof ColorDrawable) {
			// The drawable is drawn into a 1x1 bitmap and its pixel sampled. Its bounds are saved
			// and restored afterwards because the drawable still belongs to the view.
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				// prior 3.0 version not has ColorDrawable.getColor
				initBuffers();
				ColorDrawable colorDr = (ColorDrawable)view.getBackground();
				bounds.set(colorDr.getBounds());
				colorDr.setBounds(0, 0, 1, 1);
				colorDr.draw(canvas);
				bkg = bitmap.getPixel(0, 0);
				colorDr.setBounds(bounds);
			} else {
				// from 3.0 
				bkg = ((ColorDrawable)view.getBackground()).getColor();
			}
		}
		return bkg;
	}
	/**
	 * Allocates the bitmap, canvas and Rect once per reader and reuses them on later calls.
	 */
	public void initBuffers() {
		if (bitmap==null){
			bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			bounds = new Rect();
		} 
	}

}
