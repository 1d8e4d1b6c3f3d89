/*
 * Builds a RelativeLayout root once and keeps it across view recreation, so initLayout, initView
 * and initPresenter run once per fragment instance. The root holds one child at a time, swapped
 * among the content view, a lazily inflated loading view and a lazily inflated empty view whose
 * image follows an EmptyType code. setUserVisibleHint and onViewCreated together turn ViewPager
 * visibility changes into onFragmentVisibleChange calls. Two flags make them skip callbacks before
 * the view exists and report a hide only after a show.
 */
package com.lannovia.sharereader.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.utils.ViewUtil;

public abstract class BaseFragment extends Fragment {
	public static final int EmptyType_NETWORK = 2003;
	public static final int EmptyType_SHOUCANG = 2004;
	public static final int EmptyType_SEARCH = 2005; //搜索
	public static final int EmptyType_BOOK = 2006; //书架
	public static final int EmptyType_MSG = 2007;  //消息

	private boolean isFragmentVisible;//用来判断Fragment是否可见
	/**
	 * Set true only in setUserVisibleHint once the root exists; until then onViewCreated reports
	 * the first visible state itself.
	 */
	private boolean hasCreateView;//用来判断 Fragment 是否已经初始化
	// 空的View
	private View mEmptyView;
	// 正常的View
	private View mContentView;
	// 加载的View
	protected LinearLayout mLoadView = null;
	// Fragment根布局
	private RelativeLayout rootView;
	/**
	 * Taken from the latest onCreateView and used by the lazy inflate methods, so those need a
	 * view to have been created first.
	 */
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		// The root is built only on the first call; later calls return the same views and skip
		// initLayout, initView and initPresenter.
		if (rootView == null) {
			rootView = new RelativeLayout(getActivity());
			mContentView = initLayout();
			rootView.addView(mContentView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// This returns at once because mContentView is already child 0, added above with the
			// same MATCH_PARENT params it would give.
			showContentView();
			initView();
			initPresenter();
		}

		// Fragment从显示到隐藏再到显示时，避免多次初始化
		ViewUtil.removeSelfFromParent(rootView);
		return rootView;
	}

	//Fragment 的View加载完毕的时候调用
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//对于第一个显示的 Fragment，因为会比 setUserVisibleHint 的调用要晚，所以，让第一个显示的 Fragment 走下面的流程。
		if (!hasCreateView && getUserVisibleHint()) {
			onFragmentVisibleChange(true);
			isFragmentVisible = true;
		}
	}

	/**
	 * 初始化根布局
	 */
	public abstract View initLayout();

	/**
	 * 初始化控件
	 */
	public abstract void initView();


	/**
	 * 初始化
	 */
	public abstract void initPresenter();

	private void initVariable() {
		hasCreateView = false;
		isFragmentVisible = false;
	}

	/**
	 * 显示或隐藏 Fragment 时调用
	 *
	 * @param isVisibleToUser 为 true 表示显示 Fragment ，为 false 表示隐藏 Fragment 。
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//解决ViewPager使 setUserVisibleHint 执行先于 Fragment 的 onCreateView 问题
		if (rootView == null) {
			return;
		}
		// From now on onViewCreated no longer sends the visible callback; only this method reports
		// changes.
		hasCreateView = true;
		if (isVisibleToUser) {
			onFragmentVisibleChange(true);
			isFragmentVisible = true;
			return;
		}
		// A hide is reported only after a reported show, so a page that was never visible gets no
		// hide callback.
		if (isFragmentVisible) {
			onFragmentVisibleChange(false);
			isFragmentVisible = false;
		}
	}

	/**
	 * Empty hook for subclasses; isVisible is true when shown and false when hidden after having
	 * been shown.
	 */
	protected void onFragmentVisibleChange(boolean isVisible) {

	}

	/********************************************
	 * 显示正常内容
	 ********************************************/
	public void showContentView() {
		if (rootView.getChildCount() > 0
				&& mContentView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		ViewUtil.removeSelfFromParent(mContentView);
		rootView.addView(mContentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/********************************************
	 * 初始化加载的View
	 ********************************************/
	public void initLoadView() {
		// Uses the inflater field, so calling this before onCreateView fails; the layout's root
		// must be a LinearLayout for the cast to hold.
		mLoadView = (LinearLayout) inflater.inflate(R.layout.view_loading_dialog, null);
		mLoadView.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/********************************************
	 * 显示加载的View
	 ********************************************/
	public void showLoadView() {
		if (rootView.getChildCount() > 0
				&& mLoadView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		if (mLoadView == null)
			initLoadView();
		ViewUtil.removeSelfFromParent(mLoadView);
		// Added without params, so it uses the MATCH_PARENT params set in initLoadView.
		rootView.addView(mLoadView);
	}

	/********************************************
	 * 显示空的View
	 ********************************************/
	public void showEmptyView(int type) {
		// An empty view already at child 0 returns here and keeps its image, even if type differs.
		if (rootView.getChildCount() > 0
				&& mEmptyView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		if (mEmptyView == null)
			initEmptyView();
		ImageView iv = (ImageView) mEmptyView.findViewById(R.id.iv_empty);
		switch (type) {
			case EmptyType_NETWORK:
				iv.setImageResource(R.drawable.meiyouwang);
				break;
			case EmptyType_SHOUCANG:
				// This overload uses shoucang_empty for EmptyType_SHOUCANG, while the sized
				// overload below uses shoucang.
				iv.setImageResource(R.drawable.shoucang_empty);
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
	public void showEmptyView(int type,int imgWidth,int imgHeight) {
		if (rootView.getChildCount() > 0
				&& mEmptyView == rootView.getChildAt(0))
			return;
		rootView.removeAllViews();
		if (mEmptyView == null)
			initEmptyView();
		ImageView iv = (ImageView) mEmptyView.findViewById(R.id.iv_empty);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		// These params stay on the reused image view, so later showEmptyView(int) calls keep this
		// size.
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
	 * Inflated once per fragment and reused; needs the inflater from onCreateView.
	 */
	public void initEmptyView() {
		mEmptyView = inflater.inflate(R.layout.view_empty, null);
	}
}
