/*
 * A seven-column grid of faces followed by one delete cell. Positions below
 * SmileyParser.FACE_COUNT are faces and report their index; the one after them reports a delete.
 * The grid shows nothing until setmSmileyParser is called, since that call both stores the parser
 * and sets the adapter that draws every cell with it.
 */
package com.pingan.daijia4customer.weiget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 表情面板：SmileyParser 的全部表情，最后一格是删除键。
 */
public class FaceLayout extends GridView {

	public interface OnFaceClickListener {
		void onFaceClick(int face);
	}

	public interface OnDeleteListener {
		void onDelete();
	}

	private SmileyParser mSmileyParser;
	private OnFaceClickListener onFaceClickListener;
	private OnDeleteListener deleteListener;

	public FaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 20 faces, positions 0 to 19 are faces and 20 is the delete cell; an unset
				// listener makes the tap do nothing.
				if (position < SmileyParser.FACE_COUNT) {
					if (onFaceClickListener != null) {
						onFaceClickListener.onFaceClick(position);
					}
				} else if (deleteListener != null) {
					deleteListener.onDelete();
				}
			}
		});
	}

	public void setmSmileyParser(SmileyParser smileyParser) {
		mSmileyParser = smileyParser;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return SmileyParser.FACE_COUNT + 1;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call builds a new view and ignores convertView, so cells are never reused;
				// the padding is 8 dp.
				int pad = (int) (8 * getResources().getDisplayMetrics().density);
				if (position == SmileyParser.FACE_COUNT) {
					TextView delete = new TextView(getContext());
					delete.setText("删除");
					delete.setGravity(Gravity.CENTER);
					delete.setPadding(0, pad, 0, pad);
					return delete;
				}
				ImageView face = new ImageView(getContext());
				// The position is the face index, the same number onFaceClick reports and
				// SmileyParser.getToken turns into text.
				face.setImageDrawable(mSmileyParser.getFaceDrawable(position));
				face.setPadding(pad, pad, pad, pad);
				return face;
			}
		});
	}

	public void setOnFaceClickListener(OnFaceClickListener onFaceClickListener) {
		this.onFaceClickListener = onFaceClickListener;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
}
