/*
 * Builds a shared screen frame for subclass activities: onCreate stacks a title bar over a
 * RelativeLayout that holds the subclass layout, then calls initView and initPresenter in that
 * order. Public setters change the title bar after onCreate. The root container swaps its single
 * child between the content view and a lazily inflated empty view chosen by an EmptyType code. A
 * loading dialog is held in one field, each new one dismissing the previous, and it is closed in
 * onDestroy. Each activity registers with AppManager before its layout is set and is handed back
 * to it on destroy.
 */
package com.lannovia.sharereader.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.utils.ViewUtil;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.utils.statusbarutil.StatusBarCompat;
import com.zhy.autolayout.AutoRelativeLayout;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Codes for showEmptyView; each picks the image set on iv_empty, and any other value leaves
	 * the image as it was.
	 */
	public static final int EmptyType_NETWORK = 2003;
	public static final int EmptyType_SHOUCANG = 2004;
	public static final int EmptyType_SEARCH = 2005; //搜索
	public static final int EmptyType_BOOK = 2006;  //书架
	public static final int EmptyType_MSG = 2007;  //消息
	/**
	 * Id given to the inflated title view so the content container can be placed BELOW it; it only
	 * has to be unique among rl_base's children.
	 */
	private int TITLE_ID = 1;
	private ImageView mBackView;
	public Context mContext;
	private TextView mTitleText;
	private ImageView mRightImg;
	private LayoutInflater inflater;
	private View mContentView;
	private View mEmptyView;
	private View titleView;
	private RelativeLayout rl_base, rootView;
	private View titleLine;
	private AlertDialog loadingDialog;
	private int count;
	private TextView mRightText;
	private AutoRelativeLayout titleLayout;
	private ImageView mRightImg2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view is set, because requestWindowFeature inside it throws once content
		// has been added.
		doBeforeSetcontentView();

		inflater = LayoutInflater.from(this);
		titleView = inflater.inflate(R.layout.title, null);
		titleLayout = (AutoRelativeLayout) titleView.findViewById(R.id.rl_title);
		mTitleText = (TextView) titleView.findViewById(R.id.tv_title_text);
		// The id must be set here, before rootParams.addRule reads it through getId().
		titleView.setId(TITLE_ID);
		mBackView = (ImageView) titleView.findViewById(R.id.iv_back);
		mBackView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mRightImg = (ImageView) titleView.findViewById(R.id.title_right_img);
		mRightImg2 = (ImageView) titleView.findViewById(R.id.title_right_img2);
		mRightText = (TextView) titleView.findViewById(R.id.title_right_text);
		titleLine = titleView.findViewById(R.id.title_line);

		rl_base = new RelativeLayout(this);

		rootView = new RelativeLayout(this);
		rootView.setPadding(0, 0, 0, 0);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rl_base.addView(titleView, params);

		titleView.setVisibility(View.VISIBLE);

		// initLayout is called here, so a subclass's layout id must be ready before initView runs;
		// the inflated view is kept in mContentView for showContentView to restore.
		mContentView = inflater.inflate(initLayout(), null);
		rootView.addView(mContentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the container under the title bar, so subclass content starts below it rather
		// than at the top of rl_base.
		rootParams.addRule(RelativeLayout.BELOW, titleView.getId());
		rl_base.addView(rootView, rootParams);

		setContentView(rl_base, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Called before mContext is assigned, so a subclass override of SetStatusBarColor cannot
		// rely on mContext.
		SetStatusBarColor(getResources().getColor(R.color.transparent_50));
		mContext = this;

		// mContext and all title views exist by now; initView runs before initPresenter, so a
		// presenter can use views the subclass has already found.
		initView();
		initPresenter();
	}

	private void doBeforeSetcontentView() {
		// 把actvity放到application栈中管理
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		// 设置竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 隐藏标题栏
	 */
	public void hideTitleView() {
		titleView.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 */
	public void showTitleView(String title) {
		titleView.setVisibility(View.VISIBLE);
		mTitleText.setText(title);
	}

	/**
	 * Returning the title view also makes the title bar visible, undoing an earlier hideTitleView.
	 */
	public TextView getTitleTextView() {
		titleView.setVisibility(View.VISIBLE);
		return mTitleText;
	}



	public RelativeLayout getRootView() {
		return rootView;
	}

	/**
	 * 设置标题字体颜色
	 */
	public void setTitleTextColor(int color) {
		mTitleText.setTextColor(color);
	}
    /**
	 * 设置标题布局颜色
	 */
	public void setTitleLayoutColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	/**
	 * 设置标题右边图标
	 */
	public void setTitleRightResource(int resId) {
		mRightImg.setImageResource(resId);
	}

	/**
	 * 设置标题右边图标点击事件
	 */
	public void setTitleRightClick(View.OnClickListener lis) {
		mRightImg.setOnClickListener(lis);
	}
	/**
	 * 设置标题右边图标2
	 */
	public void setTitleRightResource2(int resId) {
		mRightImg2.setImageResource(resId);
	}

	/**
	 * 设置标题右边图标点击事件2
	 */
	public void setTitleRightClick2(View.OnClickListener lis) {
		mRightImg2.setOnClickListener(lis);
	}

	/**
	 * 获取返回按钮的View
	 */
	public ImageView getBackView() {
		return mBackView;
	}

	/**
	 * 设置左边返回按钮图标的颜色
	 */
	public void setTitleLeftColor(int color) {
		mBackView.setColorFilter(color);
	}

	/**
	 * 设置标题右边文字
	 */
	public void setTitleRightText(String text) {
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(text);
	}

	/**
	 * 设置标题右边文字颜色
	 */
	public void setTitleRightColor(int color) {
		mRightText.setTextColor(color);
	}

	/**
	 * 设置标题右边文字的点击事件
	 */
	public void setTitleRightTextClick(View.OnClickListener lis) {
		mRightText.setOnClickListener(lis);
	}

	/**
	 * 设置标题线是否可见
	 */
	public void setTitleLineVisible(int visbility) {
		titleLine.setVisibility(visbility);
	}


	public void showLoadingDialog() {
		showLoadingDialog("请稍等");
	}


	/**
	 * 加载对话框
	 */
	public void showLoadingDialog(String text) {
		// Closes any dialog still held in loadingDialog, so only the newest one stays referenced.
		dismissDialog();
		loadingDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would otherwise replace the custom view.
		loadingDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);
		TextView tipView = (TextView) view
				.findViewById(R.id.tipTextView);
		// A null or empty text hides the tip view entirely rather than showing a blank line.
		if (TextUtils.isEmpty(text)) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(text);
		}
		loadingDialog.setContentView(view);
		// Touches outside the dialog do not close it; the cancelable flag is left as is, so the
		// back key still can.
		loadingDialog.setCanceledOnTouchOutside(false);
		Window window = loadingDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Both sides use the display width, giving a square one third of the screen width: on a
		// 1080-pixel-wide display the dialog is 360 by 360.
		layoutParams.height = getWindowManager().getDefaultDisplay().getWidth() * 1 / 3;
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() * 1 / 3;
		window.setAttributes(layoutParams);
		loadingDialog.show();
	}

	/**
	 * 杀死Dialog
	 */
	public void dismissDialog() {
		// Does nothing when no dialog is held; if dismiss throws, the error is ignored and the
		// field keeps the old dialog.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Exception e) {

			}
		}
	}


	/**
	 * 初始化布局
	 */
	public abstract int initLayout();

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 初始化
	 */
	public abstract void initPresenter();





	/********************************************
	 * 显示正常内容
	 ********************************************/
	public void showContentView() {
		// Returns early when the content is already child 0, so repeated calls do not rebuild the
		// layout.
		if (rootView.getChildCount() > 0
				&& mContentView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		// Runs before addView because a view that still has a parent cannot be added again.
		ViewUtil.removeSelfFromParent(mContentView);
		rootView.addView(mContentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/********************************************
	 * 显示空的View
	 ********************************************/
	public void showEmptyView(int type) {
		// While the empty view is child 0 the call returns here, so a second call with a different
		// type does not change the image.
		if (rootView.getChildCount() > 0
				&& mEmptyView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		// Inflated once and reused for every later empty-state call.
		if (mEmptyView == null)
			initEmptyView();
		ImageView iv = (ImageView) mEmptyView.findViewById(R.id.iv_empty);
		switch (type) {
			case EmptyType_NETWORK:
				iv.setImageResource(R.drawable.meiyouwang);
				break;
			case EmptyType_SHOUCANG:
				iv.setImageResource(R.drawable.shoucang);
				break;
			case EmptyType_SEARCH:
				iv.setImageResource(R.drawable.wusousuo);
				break;
			case EmptyType_BOOK:
				iv.setImageResource(R.drawable.shujiakong);
				break;
			case EmptyType_MSG:
				iv.setImageResource(R.drawable.wuxiaoxi);
				break;
			default:
				//没有
				break;
		}
		ViewUtil.removeSelfFromParent(mEmptyView);
		rootView.addView(mEmptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/********************************************
	 * 显示空的View
	 ********************************************/
	public void showEmptyView(int type, int imgWidth, int imgHeight) {
		// Same early return as above: if the empty view is already showing, the new size and type
		// are not applied.
		if (rootView.getChildCount() > 0
				&& mEmptyView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		if (mEmptyView == null)
			initEmptyView();
		ImageView iv = (ImageView) mEmptyView.findViewById(R.id.iv_empty);
		// Sizes are in pixels as passed; these params stay on the reused image view and so also
		// apply to later showEmptyView(int) calls.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		iv.setLayoutParams(params);
		switch (type) {
			case EmptyType_NETWORK:
				iv.setImageResource(R.drawable.meiyouwang);
				break;
			case EmptyType_SHOUCANG:
				iv.setImageResource(R.drawable.shoucang);
				break;
			case EmptyType_SEARCH:
				iv.setImageResource(R.drawable.wusousuo);
				break;
			case EmptyType_BOOK:
				iv.setImageResource(R.drawable.shujiakong);
				break;
			case EmptyType_MSG:
				iv.setImageResource(R.drawable.wuxiaoxi);
				break;
			default:
				//没有
				break;
		}
		ViewUtil.removeSelfFromParent(mEmptyView);
		rootView.addView(mEmptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Uses the inflater set in onCreate, so it must not be called before onCreate.
	 */
	public void initEmptyView() {
		mEmptyView = inflater.inflate(R.layout.view_empty, null);
	}


	protected void SetStatusBarColor(int color) {
		StatusBarCompat.setStatusBarColor(this, color);
	}

	protected void SetStatusBarColor(int color, int alpha) {
		StatusBarCompat.setStatusBarColor(this, color, alpha);
	}

	protected void SetTranslanteBar() {
		StatusBarCompat
				.translucentStatusBar(this, true);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		// Every result goes to XPermissionUtils first and then to the framework, whatever the
		// request code.
		XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// A loading dialog still showing would leak its window.
		dismissDialog();
		super.onDestroy();
		// Runs after super.onDestroy and pairs with addActivity in doBeforeSetcontentView.
		AppManager.getAppManager().finishActivity(this);
	}
}
