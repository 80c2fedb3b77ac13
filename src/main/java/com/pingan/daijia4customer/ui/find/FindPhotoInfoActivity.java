/*
 * Shows the photos passed in the launching intent in a swipeable pager that opens at a chosen
 * photo, with a counter such as "3/5". onCreate reads the list and gives the pager an inline
 * adapter. That adapter builds one ImageView per page and hands the photo's URL to the shared
 * image loader. A page-change listener then keeps the counter current.
 */
package com.pingan.daijia4customer.ui.find;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.Photo;
import com.pingan.daijia4customer.ui.base.BaseActivity;

import java.util.List;

/**
 * 商家图片大图：extra "photoList" 的图片左右滑动浏览，从第 "index" 张开始
 */
public class FindPhotoInfoActivity extends BaseActivity {

	private List<Photo> photoList;
	private TextView tvIndex;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_photo_info);
		setTitle("图片");
		photoList = (List<Photo>) getIntent().getSerializableExtra("photoList");
		tvIndex = (TextView) findViewById(R.id.tv_photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photoList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, since instantiateItem returns the view
				// it added to the container.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(FindPhotoInfoActivity.this);
				ImageLoader.getInstance().displayImage(photoList.get(position).getPhoto(), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// A page that leaves the pager's kept range is removed here and rebuilt, with a
				// fresh image load, when it returns.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvIndex.setText((position + 1) + "/" + photoList.size());
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index);
		// Set by hand because selecting the page already shown, as with index 0, fires no
		// onPageSelected; index 2 of five photos shows "3/5".
		tvIndex.setText((index + 1) + "/" + photoList.size());
	}
}
