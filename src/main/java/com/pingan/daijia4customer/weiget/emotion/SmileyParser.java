/*
 * Converts between face indexes, their bracketed text tokens and drawables. getToken writes a
 * token. replace and getImageSpan lay face drawables over tokens in a Spannable without changing
 * the text. getLastLength tells a delete key how many characters to remove. Tokens numbered
 * outside 1 to FACE_COUNT stay plain text.
 */
package com.pingan.daijia4customer.weiget.emotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：表情 i 在文字里写作 "[f001]" 这样的记号（编号 i+1，三位），显示为一个表情图。
 * The faces are plain coloured dots drawn in code, one hue each.
 */
public class SmileyParser {

	public static final int FACE_COUNT = 20;
	private static final Pattern TOKEN = Pattern.compile("\\[f(\\d{3})\\]");

	private final int size;

	public SmileyParser(Context context) {
		// Faces are drawn 20 dp square.
		size = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public static String getToken(int face) {
		return String.format("[f%03d]", face + 1);
	}

	public Drawable getFaceDrawable(int face) {
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		// Hues are spread evenly round the colour wheel, 18 degrees apart for 20 faces, so face 5
		// has hue 90.
		drawable.getPaint().setColor(Color.HSVToColor(new float[] { face * 360f / FACE_COUNT, 0.8f, 0.9f }));
		drawable.setIntrinsicWidth(size);
		drawable.setIntrinsicHeight(size);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/** 一个表情的记号文字，带表情图 */
	public CharSequence getImageSpan(int face) {
		String token = getToken(face);
		SpannableString text = new SpannableString(token);
		text.setSpan(new ImageSpan(getFaceDrawable(face)), 0, token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/** 光标前最后一个单位的长度：以表情记号结尾时为记号长度，否则为 1 */
	public int getLastLength(CharSequence textBeforeCursor) {
		Matcher m = TOKEN.matcher(textBeforeCursor);
		int last = 1;
		while (m.find()) {
			// Only a valid token ending exactly at the cursor counts: "hi[f003]" gives 6, while
			// "[f003]x" or "[f099]" gives 1.
			if (m.end() == textBeforeCursor.length() && toFace(m.group(1)) >= 0) {
				last = m.end() - m.start();
			}
		}
		return last;
	}

	/** 把文字里的表情记号换成表情图 */
	public CharSequence replace(String text) {
		if (text == null) {
			return null;
		}
		SpannableString result = new SpannableString(text);
		Matcher m = TOKEN.matcher(text);
		while (m.find()) {
			int face = toFace(m.group(1));
			if (face >= 0) {
				result.setSpan(new ImageSpan(getFaceDrawable(face)), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return result;
	}

	private static int toFace(String number) {
		// The pattern admits exactly three digits, so parseInt cannot fail; "000" gives -1 and is
		// rejected.
		int face = Integer.parseInt(number) - 1;
		return face >= 0 && face < FACE_COUNT ? face : -1;
	}
}
