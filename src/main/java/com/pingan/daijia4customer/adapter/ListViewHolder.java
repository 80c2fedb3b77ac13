/*
 * Holds one row's view references, so the adapter looks them up once per inflated view and reuses
 * them when the view is recycled.
 */
package com.pingan.daijia4customer.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListViewHolder {
	public LinearLayout linearLayout;
	public RelativeLayout relativeLayout;
	public ImageView itemIcon;
	public ImageView itemImage;
	public RadioButton radioButton;
	public CheckBox checkBox;
	public TextView textview;
	public ProgressBar progressBar;
	public ImageView imageCheck;
	public ImageView imageRadio;
	public RatingBar ratingBar;
	/**
	 * Ten slots, matching the ten default text ids; the adapter fills slot j from its to array.
	 */
	public TextView[] itemText = new TextView[10];
	public Button button1;
	public Button button2;
	public ImageButton imageButton1;
	public ImageButton imageButton2;

}
