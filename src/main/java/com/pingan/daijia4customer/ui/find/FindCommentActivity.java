/*
 * Shows one store's detail screen, built from a FoodList passed in the launch extras, with two
 * swipeable pages for store info and comments, plus collect, share and photo-gallery actions.
 * onCreate reads the extras and builds the two fragments and their adapter. initViews then binds
 * the header, fills in the photo and comment count, and passes sid to both fragments through
 * initBundle before the pager listener is attached. onStart asks the server for the comment count
 * each time the screen becomes visible. onDestroy cancels both network helpers.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.bean.request.CollectionRequest;
import com.pingan.daijia4customer.bean.request.StopCommentNumRequest;
import com.pingan.daijia4customer.bean.response.CollectionResponse;
import com.pingan.daijia4customer.bean.response.StopCommentNumResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.fragment.FindComment_FirstFragment;
import com.pingan.daijia4customer.ui.fragment.FindComment_SecoundFragment;
import com.pingan.daijia4customer.util.ShareUtils;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:门店详情（包含分享,收藏）
 * @click:点击图片之后进入图片大图界面
 * @laud:发起一个收藏的网络
 * @FindINfo:第一个fragment
 * @FindComment:第二个fragment
 */
@SuppressWarnings("deprecation")
public class FindCommentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener 
{

	private TextView tvInfo, tvCommentNum, tvCommentOn, tvComment;
	private ImageView ivLaud, ivRepeat, ivBack;
	private ImageView ivStore;
	private View view1, view2;
	private ViewPager viewpager;
	private RelativeLayout rlPhoto;
	private LinearLayout llinfo, llcomment;
	private List<Fragment> fragments;
	private Animation anim;
	private FragmentPagerAdapter adapter;// 滑动框的适配器
	private static String title;
	private String sid;
	private FoodList foodList;
	/**
	 * Set before the collect request is sent and cleared only when that request fails, so a failed
	 * request can be retried while each screen instance otherwise sends at most one.
	 */
	private boolean collectClick;
	private ShareUtils shareUtils;
	private OkHttpHelper<StopCommentNumResponse> httpHelper;
	// 消息网络返回
	private OkHttpHelper.HttpResponseHandler<StopCommentNumResponse> mhttpHandler = new OkHttpHelper.HttpResponseHandler<StopCommentNumResponse>() {
		@Override
		public void onSuccess(StopCommentNumResponse result) {
			// Only a resCode of "0" is used, and a negative msgSum is ignored, so the count from
			// FoodList stays on screen in those cases; for example, msgSum 12 shows "(12条)".
			if (result != null && result.getResCode().equals("0")) {
				int count = result.getMsgSum();
				if (count >= 0) {
					tvCommentNum.setText("(" + count + "条)");
				}
			}
		}

		@Override
		public void onFailure() {
			ToastUtils.showToast("加载数据失败，请重试。");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_comment);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			sid = bundle.getString("sid");
			foodList = (FoodList) bundle.getSerializable("foodList");
			if (foodList == null)
				return;
			// Replaces the sid read from the "sid" extra, so the FoodList's own sid is the one
			// used everywhere after this.
			sid = foodList.getSid();
			title = foodList.getTitile();

		}
		// List order fixes the page indexes: index 0 (FindComment_SecoundFragment) is the info
		// page and index 1 the comment page, matching the llinfo/llcomment clicks and
		// onPageSelected.
		fragments = new ArrayList<Fragment>();
		fragments.add(new FindComment_SecoundFragment());// 第一个
		fragments.add(new FindComment_FirstFragment());
		// The adapter serves this fixed list, so getItem hands back the same instances that
		// initBundle gives arguments to.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		anim = AnimationUtils.loadAnimation(this, R.anim.laud_anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		initViews();
	}

	void initViews() {
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvCommentOn = (TextView) findViewById(R.id.tvCommentOn);
		llinfo = (LinearLayout) findViewById(R.id.llinfo);
		llcomment = (LinearLayout) findViewById(R.id.llcomment);
		view1 = findViewById(R.id.view1);
		ivLaud = (ImageView) findViewById(R.id.iv_laud);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		view2 = findViewById(R.id.view2);
		ivRepeat = (ImageView) findViewById(R.id.iv_repeat);
		ivStore = (ImageView) findViewById(R.id.iv_store);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		rlPhoto = (RelativeLayout) findViewById(R.id.rlPhoto);

		llinfo.setOnClickListener(this);
		llcomment.setOnClickListener(this);
		rlPhoto.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvCommentOn.setOnClickListener(this);
		ivStore.setOnClickListener(this);
		ivLaud.setOnClickListener(this);
		// A null or empty marketPhoto falls back to a bundled image; any other value is passed to
		// ImageLoader as the image address.
		if (null == foodList.getMarketPhoto()
				|| (null != foodList.getMarketPhoto() && foodList
						.getMarketPhoto().equals(""))) {
			ivStore.setImageResource((R.drawable.bg_driverinfo_detail));
		} else {
			ImageLoader.getInstance().displayImage(foodList.getMarketPhoto(),
					ivStore);
		}
		// Shows the count carried by the list entry straight away; the response from getCommentNum
		// later overwrites it.
		tvCommentNum.setText("(" + foodList.getMsgCount() + "条)");
		viewpager.setAdapter(adapter);
		// Arguments are set here, still inside onCreate, before the pager adds its fragments;
		// setArguments on a fragment that is already added throws.
		initBundle();
		viewpager.setOnPageChangeListener(this);

		shareUtils = new ShareUtils(this, ivRepeat);
		shareUtils.share("畅行出行", "你平安，我平安！", "http://www.chauffeur.example/");
	}

	// 不保存界面状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * sid 传两个fragment
	 */
	public void initBundle() {
		// Page 0 gets both sid and the FoodList, under the key "FoodList"; page 1 gets only sid.
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putSerializable("FoodList", foodList);
		fragments.get(0).setArguments(bundle);

		Bundle bundle2 = new Bundle();
		bundle2.putString("sid", sid);
		fragments.get(1).setArguments(bundle2);
		viewpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_store:
			Intent intent = new Intent();
			// The gallery screen is keyed by the store's sid and its marketSort.
			intent.putExtra("marketSid", foodList.getSid());
			intent.putExtra("marketSort", foodList.getMarketSort());
			intent.setClass(FindCommentActivity.this, FindPhotoActivity.class);
			startActivity(intent);
			break;

		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_laud:
			// Once a collect request has been sent, taps do nothing unless that request failed.
			if (!collectClick) {
				doHttp();
			}
			break;
		case R.id.llinfo:

			viewpager.setCurrentItem(0);
			break;
		case R.id.llcomment:

			viewpager.setCurrentItem(1);
			break;
		case R.id.tvCommentOn:
			Intent intent2 = new Intent(getApplicationContext(),
					CommentInfoActivity.class);
			// CommentInfoActivity receives the store id under "Sid" with a capital S, plus the
			// static title.
			intent2.putExtra("Sid", sid);
			intent2.putExtra("title", title);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Restyles the tab header for the selected page: the selected label turns blue #2370c0 and
		// shows its underline, while the other label turns grey and hides its underline. The count
		// text is orange on page 0 and blue on page 1.
		switch (arg0) {
		case 0:
			viewpager.setCurrentItem(0);
			tvInfo.setTextColor(Color.parseColor("#2370c0"));
			view1.setVisibility(View.VISIBLE);
			tvComment.setTextColor(Color.parseColor("#3E3A39"));
			tvCommentNum.setTextColor(Color.parseColor("#ff5500"));
			view2.setVisibility(View.GONE);
			break;
		case 1:

			viewpager.setCurrentItem(1);
			tvInfo.setTextColor(Color.parseColor("#3E3A39"));
			view1.setVisibility(View.GONE);

			tvComment.setTextColor(Color.parseColor("#2370c0"));
			tvCommentNum.setTextColor(Color.parseColor("#2370c0"));
			view2.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 获取评论条数
	private void getCommentNum() {
		StopCommentNumRequest request = new StopCommentNumRequest();
		request.setMarketSid(sid);
		// Each call builds a new helper and replaces httpHelper, so onDestroy can cancel only the
		// most recent count request.
		httpHelper = new OkHttpHelper<StopCommentNumResponse>(
				getApplicationContext(), Constant.queryStopCommentNum, null,
				mhttpHandler);
		httpHelper.sendPost(request, StopCommentNumResponse.class);
	}

	// ============================收藏网络请求======================================================
	private OkHttpHelper<CollectionResponse> mOkHttpHelper;
	private OkHttpHelper.HttpResponseHandler<CollectionResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<CollectionResponse>() {
		@Override
		public void onSuccess(CollectionResponse result) {
			// "0" means the store was just collected and "1" means it was already collected. Any
			// other code shows nothing and leaves collectClick set, so further taps are still
			// ignored.
			if (result.getResCode().equals("0")) {
				ToastUtils.showToast("收藏成功");
			} else if (result.getResCode().equals("1")) {
				ToastUtils.showToast("此商户已收藏！");
			}
		}

		@Override
		public void onFailure() {
			// Clearing the flag is the only way to re-enable the collect button, so a failed
			// request can be retried.
			collectClick = false;
			ToastUtils.showToast("加载数据失败，请重试。");
		}
	};

	/**
	 * 收藏
	 */
	private void doHttp() {
		// Set before sending, so a second tap while the request is pending is ignored.
		collectClick = true;
		CollectionRequest request = new CollectionRequest(sid,
				SpfsUtil.loadLogin());
		mOkHttpHelper = new OkHttpHelper<CollectionResponse>(
				getApplicationContext(), Constant.collection, null,
				mHttpResponseHandler);
		mOkHttpHelper.sendPost(request, CollectionResponse.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels whichever collect and comment-count requests are still held and drops the
		// references.
		if (null != mOkHttpHelper) {
			mOkHttpHelper.cancel();
			mOkHttpHelper = null;
		}
		if (null != httpHelper) {
			httpHelper.cancel();
			httpHelper = null;
		}
	}

	@Override
	protected void onStart() {
		// onStart runs on the first show and on every return to this screen, so the count is
		// fetched again each time.
		getCommentNum();
		super.onStart();
	}
}
