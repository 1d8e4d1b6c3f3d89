package com.lannovia.sharereader.UI.bookshelf.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookshelf.AllChapterActivity;
import com.lannovia.sharereader.UI.bookshelf.adapter.AdapterFragmentBookChapter;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookShelfChaperListBean;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.presenter.BookShelfChapterPresenter;
import com.lannovia.sharereader.presenter.BookShelfPunchPresenter;
import com.lannovia.sharereader.presenter.SharePresenter;
import com.lannovia.sharereader.utils.DisplayUtils;
import com.lannovia.sharereader.utils.ShareTools;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.BookShelfChapterListView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.widget.CustomViewpager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class FragmentBookChapter extends BaseFragment implements
        View.OnClickListener,BookShelfChapterListView,ReturnStringView,IDetailView<ShareBean>{
    private XRecyclerView recyclerViewIsRead;
    private XRecyclerView recyclerViewNoread;
    private TextView zhanKaiTv;
    private ImageView zhanKaiImg;
    private TextView lookAllTv;
    private TextView borrowStatusTv;//借阅状态
    private TextView borrowNumberTv;//借阅编号
    private TextView borrowTimeTv;//借阅时间
    private TextView buyTimeTv;//购买时间
    private TextView buyTypeTv;//购买方式
    private TextView browserNameTv;//书店名称
    private LinearLayout isReadLayout;
    private List<BookShelfChaperListBean.InfoBean> isReadChapterList = new ArrayList<>();
    private List<BookShelfChaperListBean.InfoBean> noReadChapterList = new ArrayList<>();
    private AdapterFragmentBookChapter isReadAdapter;
    private AdapterFragmentBookChapter noReadAdapter;
    /**
     * true means the read list is collapsed and the next tap on its header expands it.
     */
    private boolean showIsRead = true;
    private CustomViewpager viewPager;
    public FragmentBookChapter(CustomViewpager viewPager){
        this.viewPager = viewPager;
    }
    // The system recreates the fragment (after a rotation or a process restore) through this one,
    // without a pager; the screen then builds new pages from the factories below.
    public FragmentBookChapter(){
    }
    private BookShelfChapterPresenter chapterPresenter;
    private BookShelfPunchPresenter punchPresenter;
    private SharePresenter sharePresenter;
    private Intent intent;
    private String bookCityId;
    private String bookId;
    private String title;
    private View view;
    /**
     * The chapters whose punch is on its way, in tap order; each reply (or failure) takes the
     * first, since the reply names no chapter.
     */
    private List<BookShelfChaperListBean.InfoBean> punchChapters = new ArrayList<>();
    private String description;
    private String type;
    private String browser_name;
    private View line_all;
    @Override
    public View initLayout() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bookchapter_layout,null);
        // Registers this page's view with the pager for position 0, when it was given one.
        if (viewPager != null) {
            viewPager.setObjectForPosition(view,0);
        }
        return view;
    }

    @Override
    public void initPresenter() {
        // The key is "bookCityId" even though the factories take it as cityId. These keys must
        // match the ones the factories put in the bundle.
        bookCityId = getArguments().getString("bookCityId");
        bookId = getArguments().getString("bookId");
        chapterPresenter = new BookShelfChapterPresenter(this);
        punchPresenter = new BookShelfPunchPresenter(this);
        sharePresenter = new SharePresenter(this);
        chapterPresenter.getBookShelfChapterList(MyApplication.token,bookId,bookCityId);
    }

    @Override
    public void initView() {
        title = getArguments().getString("title");
        description = getArguments().getString("description");
        type = getArguments().getString("type");
        browser_name = getArguments().getString("browser_name");
        borrowStatusTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_borrowstatus_tv);
        borrowNumberTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_borrownumber_tv);
        borrowTimeTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_borrowtime_tv);
        buyTimeTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_buytime_tv);
        buyTypeTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_buytype_tv);
        browserNameTv = (TextView) view.findViewById(R.id.activity_bookshelfdetail_browsername_tv);
        isReadLayout = (LinearLayout) view.findViewById(R.id.fragment_bookchapter_isread_layout);
        isReadLayout.setOnClickListener(this);
        zhanKaiImg = (ImageView) view.findViewById(R.id.fragment_bookchapter_isread_img);
        zhanKaiTv = (TextView) view.findViewById(R.id.fragment_bookchapter_isread_tv);
        lookAllTv = (TextView) view.findViewById(R.id.fragment_bookchapter_lookall_tv);
        lookAllTv.setOnClickListener(this);
        String borrowTime = getArguments().getString("borrowTime");
        String backTime = getArguments().getString("backTime");
        String startTime = getArguments().getString("startTime");
        String odd = getArguments().getString("odd");
        browserNameTv.setText("书店名称 "+browser_name);
        // A null type makes this String switch throw NullPointerException, so every caller must
        // supply it. A value other than "0" to "4" leaves all labels except the bookstore name at
        // their layout defaults.
        switch (type){
            case "0":
                borrowStatusTv.setText("书籍信息（已预约）");
                borrowNumberTv.setText("借阅编号 "+odd);
                borrowTimeTv.setText("预约时间 "+startTime);
                break;
            case "1":
                borrowStatusTv.setText("书籍信息（已借阅）");
                borrowNumberTv.setText("借阅编号 "+odd);
                borrowTimeTv.setText("借阅时间 "+borrowTime);
                break;
            case "2":
                borrowStatusTv.setText("书籍信息（已归还）");
                borrowNumberTv.setText("借阅编号 "+odd);
                borrowTimeTv.setText("归还时间 "+backTime);
                break;
            case "3":
            // Types 3 and 4 share the purchase layout, and only they make the buy time and buy
            // type rows visible.
            case "4":
                borrowStatusTv.setText("书籍信息（已购买）");
                // oid, buyTime and buyType are only put in the bundle by getInstanceIsBuy. If
                // getInstanceNoBuy was used, these come back null and concatenate as "null".
                String oid = getArguments().getString("oid");
                String buyTime = getArguments().getString("buyTime");
                String buyType = getArguments().getString("buyType");
                buyTimeTv.setVisibility(View.VISIBLE);
                buyTypeTv.setVisibility(View.VISIBLE);
                borrowNumberTv.setText("订单编号 "+oid);
                borrowTimeTv.setText("借阅时间 "+borrowTime);
                buyTimeTv.setText("购买时间 "+buyTime);
                buyTypeTv.setText("支付方式 "+buyType);
                break;
        }
        recyclerViewNoread = (XRecyclerView) view.findViewById(R.id.fragment_bookchapter_noread_recyclerview);
        recyclerViewNoread.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewNoread.setPullRefreshEnabled(false);
        recyclerViewNoread.setLoadingMoreEnabled(false);
        recyclerViewIsRead = (XRecyclerView) view.findViewById(R.id.fragment_bookchapter_isread_recyclerview);
        recyclerViewIsRead.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewIsRead.setPullRefreshEnabled(false);
        recyclerViewIsRead.setLoadingMoreEnabled(false);
        isReadAdapter = new AdapterFragmentBookChapter(getActivity(),isReadChapterList);
        noReadAdapter = new AdapterFragmentBookChapter(getActivity(),noReadChapterList);
        noReadAdapter.setBookChapterSignInterface(new AdapterFragmentBookChapter.bookChapterSignInterface() {
            @Override
            public void bookChapterSign(int position) {
                // The chapter itself waits for its reply, so a second tap before the first reply
                // keeps both. position indexes noReadChapterList, because this listener is set
                // only on the unread adapter.
                punchChapters.add(noReadChapterList.get(position));
                punchPresenter.bookShelfPunch(MyApplication.token,bookId,bookCityId,noReadChapterList.get(position).getId());
            }
        });
        recyclerViewNoread.setAdapter(noReadAdapter);
        recyclerViewIsRead.setAdapter(isReadAdapter);
        line_all = view.findViewById(R.id.line_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_bookchapter_isread_layout:
                if (showIsRead){
                    AnimationZhanKaiImgFrom180();
                    recyclerViewIsRead.setVisibility(View.VISIBLE);
                    // The list is made visible before its scale animation runs. Otherwise the grow
                    // from 0 to 1 would play on a hidden view.
                    hideOrShowRecyclerView(showIsRead,0f,1f);
                    showIsRead = false;
                }else {
                    AnimationZhanKaiImgFrom0();
                    hideOrShowRecyclerView(showIsRead,1f,0f);
                    showIsRead = true;
                }
                break;
            case R.id.fragment_bookchapter_lookall_tv:
                intent = new Intent(getActivity(), AllChapterActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("bookId",bookId);
                intent.putExtra("bookCityId",bookCityId);
                intent.putExtra("description",description);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void getBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> list) {
        // Only an is_punch of exactly "1" counts as read. Null or any other value puts the chapter
        // in the unread list. Results are appended, and nothing clears either list first.
        for (BookShelfChaperListBean.InfoBean bean:list) {
            if ("1".equals(bean.getIs_punch())){
                isReadChapterList.add(bean);
            }else {
                noReadChapterList.add(bean);
            }
        }
        // line_all is hidden once no unread chapters remain. Nothing shown here makes it visible
        // again.
        if (noReadChapterList.size()<=0){
            line_all.setVisibility(View.GONE);
        }
        noReadAdapter.notifyDataSetChanged();
        isReadAdapter.notifyDataSetChanged();
        setRecyclerViewHeight(recyclerViewIsRead,isReadChapterList.size());
        setRecyclerViewHeight(recyclerViewNoread,noReadChapterList.size());
        MoveToPosition((LinearLayoutManager) recyclerViewIsRead.getLayoutManager(),recyclerViewIsRead,isReadChapterList.size() - 1);
        recyclerViewNoread.refreshComplete();
        recyclerViewIsRead.refreshComplete();
    }

    @Override
    public void upDataBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> list) {
        for (BookShelfChaperListBean.InfoBean bean:list) {
            if ("1".equals(bean.getIs_punch())){
                isReadChapterList.add(bean);
            }else {
                noReadChapterList.add(bean);
            }
        }
        noReadAdapter.notifyDataSetChanged();
        isReadAdapter.notifyDataSetChanged();
        recyclerViewNoread.loadMoreComplete();
        recyclerViewIsRead.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        // Both lists are marked as having no more data together, since one response feeds both.
        recyclerViewNoread.setNoMore(true);
        recyclerViewIsRead.setNoMore(true);
    }

    @Override
    public void getString(String string) {
        // The reply is for the first chapter still waiting. It is flagged and appended to the end
        // of the read list before it is removed. Removal goes by object, which takes out the first
        // equal element.
        BookShelfChaperListBean.InfoBean chapter = punchChapters.remove(0);
        chapter.setIs_punch("1");
        isReadChapterList.add(chapter);
        isReadAdapter.notifyDataSetChanged();
        setRecyclerViewHeight(recyclerViewIsRead,isReadChapterList.size());
        noReadChapterList.remove(chapter);
        noReadAdapter.notifyDataSetChanged();
        if (noReadChapterList.size()<=0){
            line_all.setVisibility(View.GONE);
        }
        setRecyclerViewHeight(recyclerViewNoread,noReadChapterList.size());

        NoticeDialog.showCancleNoticeDialog(getActivity(),R.drawable.daka,"恭喜你！已阅读了"+string,"《"+title+"》","分享给好友或朋友圈可赚取积分","立即分享", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                // Sharing needs is_bank_phone to be "1". Otherwise the login screen opens instead.
                if ("1".equals(SpUtil.getString("is_bank_phone"))){
                    sharePresenter.share("1",MyApplication.token,bookId,bookCityId);
                }else {
                    // Starting an activity from the application context rather than an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    @Override
    public void getStringError() {
        punchChapters.remove(0);
    }

    @Override
    public void getDetailSuccess(final ShareBean shareBean) {
        // Sharing only proceeds once storage write permission is granted under request code 8. A
        // denial does nothing.
        XPermissionUtils.requestPermissions(getActivity(), 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                new ShareTools().shareBoard(getActivity(), shareBean.getShare_url(), title, shareBean.getThumb(), description);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
            }
        });
    }

    @Override
    public void getDetailError() {

    }
    //第三方回调调用
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the UMeng share SDK can finish its third-party login or share
        // flow.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from all three presenters, since each was created with this
        // fragment as its view.
        chapterPresenter.detachView(this);
        punchPresenter.detachView(this);
        sharePresenter.detachView(this);
    }

    /**
     * isShow receives showIsRead from before the click, so true means the list is expanding and
     * false means it is collapsing. Only the collapse hides the view, and only once its animation
     * ends with the list still collapsed.
     */
    public void hideOrShowRecyclerView(final boolean isShow, float startScale, float endScale){
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerViewIsRead,"scaleY",startScale,endScale);
        // The pivot is at the top edge, so the list grows and shrinks from just under its header
        // instead of from its middle.
        recyclerViewIsRead.setPivotY(0);
        // Both directions take 200 ms, scaling scaleY from startScale to endScale.
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                //收起动画结束后隐藏已读列表，期间又展开的除外
                if (!isShow && showIsRead){
                    recyclerViewIsRead.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
    public void AnimationZhanKaiImgFrom0(){
        // fillAfter keeps the arrow in its rotated pose after the animation, and the label
        // switches to the expand text.
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.rotate_180);
        animation.setFillAfter(true);
        zhanKaiImg.startAnimation(animation);
        zhanKaiTv.setText("展开");
    }
    public void AnimationZhanKaiImgFrom180(){
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.rotate_180_reset);
        // Resets the arrow from the rotated pose and shows the collapse label while the read list
        // is open.
        animation.setFillAfter(true);
        zhanKaiImg.startAnimation(animation);
        zhanKaiTv.setText("收起");
    }
    /**
     * n is an adapter position. Positions above the visible range or below it are reached with
     * scrollToPosition. Inside the range the list scrolls by the child's top offset, which brings
     * it to the top. The child index is relative to the first visible item, so with first = 2 and
     * n = 4 it is child 2.
     */
    public void MoveToPosition(LinearLayoutManager manager,RecyclerView recyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem ){
            recyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        }else{
            recyclerView.scrollToPosition(n);
        }
    }
    public static FragmentBookChapter getInstanceIsBuy(CustomViewpager viewPager, String cityId, String bookId,String title,String borrowTime,String backTime,String startTime,String oid,String odd,String buyTime,String buyType,String description,String type,String browser_name){
        FragmentBookChapter fragmentBookChapter = new FragmentBookChapter(viewPager);
        Bundle bundle = new Bundle();
        bundle.putString("bookCityId",cityId);
        bundle.putString("bookId",bookId);
        bundle.putString("title",title);
        bundle.putString("borrowTime",borrowTime);
        bundle.putString("backTime",backTime);
        bundle.putString("startTime",startTime);
        bundle.putString("oid",oid);
        bundle.putString("odd",odd);
        bundle.putString("buyTime",buyTime);
        bundle.putString("buyType",buyType);
        bundle.putString("description",description);
        bundle.putString("type",type);
        bundle.putString("browser_name",browser_name);
        fragmentBookChapter.setArguments(bundle);
        return fragmentBookChapter;
    }
    public static FragmentBookChapter getInstanceNoBuy(CustomViewpager viewPager,String cityId,String bookId,String title,String borrowTime,String backTime,String startTime,String odd,String description,String type,String browser_name){
        FragmentBookChapter fragmentBookChapter = new FragmentBookChapter(viewPager);
        Bundle bundle = new Bundle();
        bundle.putString("bookCityId",cityId);
        bundle.putString("bookId",bookId);
        bundle.putString("title",title);
        bundle.putString("borrowTime",borrowTime);
        bundle.putString("backTime",backTime);
        bundle.putString("startTime",startTime);
        bundle.putString("odd",odd);
        bundle.putString("description",description);
        bundle.putString("type",type);
        bundle.putString("browser_name",browser_name);
        fragmentBookChapter.setArguments(bundle);
        return fragmentBookChapter;
    }

    /**
     * Used for both lists. With more than 5 items the height is fixed
     * to DisplayUtils.convertPixel(494), so 6 items scroll inside that box. With 5 or fewer the
     * list wraps its content.
     */
    private void setRecyclerViewHeight(XRecyclerView recyclerView,int size) {
        if (size > 5){
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.convertPixel(getActivity(),494)));
        }else {
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
