package com.lannovia.sharereader.UI.bookshelf;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookshelf.adapter.AdapterFragmentBookChapter;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.base.BaseActivity;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a book's chapters in two lists, split on is_punch: "1" goes to the read list and anything
 * else to the unread list. Punching an unread chapter moves it to the read list and then offers a
 * share dialog.
 */
public class AllChapterActivity extends BaseActivity implements BookShelfChapterListView, ReturnStringView, IDetailView<ShareBean> {

    private XRecyclerView recyclerViewIsRead, recyclerViewNoread;
    private List<BookShelfChaperListBean.InfoBean> isReadChapterList = new ArrayList<>();
    private List<BookShelfChaperListBean.InfoBean> noReadChapterList = new ArrayList<>();

    private String title, bookCityId, bookId, description;
    private AdapterFragmentBookChapter isReadAdapter, noReadAdapter;
    private boolean showIsRead = true;

    private LinearLayout isReadLayout;
    private ImageView zhanKaiImg;

    private BookShelfChapterPresenter chapterPresenter;
    private BookShelfPunchPresenter punchPresenter;
    private Intent intent;
    /**
     * The chapters whose punch is on its way, in tap order; each reply (or failure) takes the
     * first, since the reply names no chapter.
     */
    private List<BookShelfChaperListBean.InfoBean> punchChapters = new ArrayList<>();
    private SharePresenter sharePresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_all_chapter;
    }

    @Override
    public void initPresenter() {
        // These extras must be read before the request below, because bookId and bookCityId are
        // sent with it.
        title = getIntent().getStringExtra("title");
        bookCityId = getIntent().getStringExtra("bookCityId");
        bookId = getIntent().getStringExtra("bookId");
        description = getIntent().getStringExtra("description");
        chapterPresenter = new BookShelfChapterPresenter(this);
        punchPresenter = new BookShelfPunchPresenter(this);
        sharePresenter = new SharePresenter(this);
        chapterPresenter.getBookShelfChapterList(MyApplication.token, bookId, bookCityId);
    }

    @Override
    public void initView() {
        showTitleView("全部章节");
        isReadLayout = findViewById(R.id.activity_bookchapter_isread_layout);
        isReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showIsRead is true, the read list is currently collapsed. It is made
                // visible before scaling up, and is only set to GONE after the collapse animation
                // ends.
                if (showIsRead) {
                    AnimationZhanKaiImgFrom180();
                    recyclerViewIsRead.setVisibility(View.VISIBLE);
                    hideOrShowRecyclerView(showIsRead, 0, 1.0f);
                    showIsRead = false;
                } else {
                    AnimationZhanKaiImgFrom0();
                    hideOrShowRecyclerView(showIsRead, 1.0f, 0.0f);
                    showIsRead = true;
                }
            }
        });
        zhanKaiImg = findViewById(R.id.activity_bookchapter_isread_img);

        recyclerViewNoread = findViewById(R.id.activity_bookchapter_noread_recyclerview);
        recyclerViewNoread.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNoread.setPullRefreshEnabled(false);
        recyclerViewNoread.setLoadingMoreEnabled(false);

        recyclerViewIsRead = findViewById(R.id.activity_bookchapter_isread_recyclerview);
        recyclerViewIsRead.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewIsRead.setPullRefreshEnabled(false);
        recyclerViewIsRead.setLoadingMoreEnabled(false);

        isReadAdapter = new AdapterFragmentBookChapter(this, isReadChapterList);
        noReadAdapter = new AdapterFragmentBookChapter(this, noReadChapterList);

        noReadAdapter.setBookChapterSignInterface(new AdapterFragmentBookChapter.bookChapterSignInterface() {
            @Override
            public void bookChapterSign(int position) {
                // The punch reply carries no chapter, so getString takes it from this queue, and a
                // second tap before the first reply keeps both.
                punchChapters.add(noReadChapterList.get(position));
                punchPresenter.bookShelfPunch(MyApplication.token, bookId, bookCityId, noReadChapterList.get(position).getId());
            }
        });
        recyclerViewNoread.setAdapter(noReadAdapter);
        recyclerViewIsRead.setAdapter(isReadAdapter);
    }

    @Override
    public void getString(String string) {
        // The reply is for the first chapter still waiting. It is marked and added to the read
        // list, then removed from the unread one.
        BookShelfChaperListBean.InfoBean chapter = punchChapters.remove(0);
        chapter.setIs_punch("1");
        isReadChapterList.add(chapter);
        isReadAdapter.notifyDataSetChanged();
        // The read list just grew, so its height is recomputed; it may cross the 5-item threshold.
        setRecyclerViewHeight(recyclerViewIsRead, isReadChapterList.size());

        // remove(Object) drops the first equal element.
        noReadChapterList.remove(chapter);
        noReadAdapter.notifyDataSetChanged();

        NoticeDialog.showCancleNoticeDialog(this, R.drawable.daka, "恭喜你！已阅读了" + string, "《" + title + "》", "分享给好友或朋友圈可赚取积分", "立即分享", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                // Sharing only starts when the stored is_bank_phone value is "1". Otherwise the
                // login screen opens, and FLAG_ACTIVITY_NEW_TASK is required because the start
                // goes through the application context.
                if ("1".equals(SpUtil.getString("is_bank_phone"))) {
                    sharePresenter.share("1", MyApplication.token, bookId, bookCityId);
                } else {
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    @Override
    public void upDataBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> beanList) {
    }

    @Override
    public void getBookShelfChapterList(List<BookShelfChaperListBean.InfoBean> beanList) {
        // Chapters are appended to the existing lists, keeping the server order within each list.
        for (BookShelfChaperListBean.InfoBean bean : beanList) {
            if ("1".equals(bean.getIs_punch())) {
                isReadChapterList.add(bean);
            } else {
                noReadChapterList.add(bean);
            }
        }
        noReadAdapter.notifyDataSetChanged();
        isReadAdapter.notifyDataSetChanged();
        setRecyclerViewHeight(recyclerViewIsRead, isReadChapterList.size());
        MoveToPosition((LinearLayoutManager) recyclerViewIsRead.getLayoutManager(), recyclerViewIsRead, isReadChapterList.size() - 1);
        recyclerViewNoread.refreshComplete();
        recyclerViewIsRead.refreshComplete();
    }

    @Override
    public void onError() {

    }

    @Override
    public void noMoreData() {
        recyclerViewNoread.setNoMore(true);
        recyclerViewIsRead.setNoMore(true);
    }

    @Override
    public void getDetailSuccess(final ShareBean detail) {
        XPermissionUtils.requestPermissions(this, 8, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                new ShareTools().shareBoard(AllChapterActivity.this,
                        detail.getShare_url(),
                        title,
                        detail.getThumb(),
                        description);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
            }
        });
    }

    @Override
    public void getDetailError() {

    }

    @Override
    public void getStringError() {
        punchChapters.remove(0);
    }


    /**
     * Scales the read list vertically over 200 ms. A pivot of 0 makes it grow and shrink from its
     * top edge. Pass isShow false to collapse: the view becomes GONE at the end, unless it was
     * expanded again meanwhile, so it stops taking space once invisible.
     */
    public void hideOrShowRecyclerView(final boolean isShow, float startScale, float endScale) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerViewIsRead, "scaleY", startScale, endScale);
        recyclerViewIsRead.setPivotY(0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A tap that expanded the list again during the collapse keeps it shown.
                if (!isShow && showIsRead) {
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

    public void AnimationZhanKaiImgFrom0() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_180);
        // Fill-after keeps the icon in its rotated state; without it the icon snaps back when the
        // animation ends.
        operatingAnim.setFillAfter(true);
        zhanKaiImg.startAnimation(operatingAnim);
    }

    public void AnimationZhanKaiImgFrom180() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_180_reset);
        operatingAnim.setFillAfter(true);;
        zhanKaiImg.startAnimation(operatingAnim);
    }

    /**
     * Brings item n into view. If n is at or before the first visible item, or past the last one,
     * it jumps with scrollToPosition. If n is already visible, it scrolls by that child's top
     * offset to align it with the top edge. Example: first visible 3, n 5 gives child index 2.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {

        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void setRecyclerViewHeight(XRecyclerView recyclerView, int size) {
        // More than 5 items gives a fixed height from convertPixel(494); 5 or fewer wraps the
        // content. LinearLayout params assume the list's parent is a LinearLayout.
        if (size > 5) {
            int hight = (int) DisplayUtils.convertPixel(this, 494);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hight));
        } else {
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from each of the three presenters created in initPresenter.
        punchPresenter.detachView(this);
        chapterPresenter.detachView(this);
        sharePresenter.detachView(this);
    }
}
