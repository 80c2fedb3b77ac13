/*
 * A Gallery that shrinks and fades each child by its distance from the gallery's centre. The work
 * is done in getChildStaticTransformation, which the constructor switches on.
 */
package com.pingan.daijia4customer.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 渐变画廊：离中心越远的项越小、越淡。
 */
@SuppressWarnings("deprecation")
public class GradualChangeGallery extends Gallery {

	public GradualChangeGallery(Context context) {
		this(context, null);
	}

	public GradualChangeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// The distance is taken as a fraction of the width, capped at 1. In a 400 px gallery, a
		// child 100 px off centre gives 0.25, so scale 0.95 and alpha 0.875; width 0 changes
		// nothing.
		float offset = center == 0 ? 0 : Math.min(1f, Math.abs(childCenter - center) / (float) getWidth());
		float scale = 1f - 0.2f * offset;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - 0.5f * offset);
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
