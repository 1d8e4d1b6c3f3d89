package com.lannovia.sharereader.value;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.ShareActivity;
import com.lannovia.sharereader.UI.person.MyCollectionActivity;
import com.lannovia.sharereader.UI.person.MyCreditsActivity;
import com.lannovia.sharereader.UI.person.MyWalletActivity;
import com.lannovia.sharereader.UI.person.WantReadActivity;
import com.lannovia.sharereader.UI.vip.MyVipActivity;

/**
 * The entries of the personal-centre grid: each has the label and icon AdapterPersonGridview
 * shows and the screen PersonCenterActivity opens when it is tapped (a null screen would mean
 * "not available yet").
 */
public enum PersonCenterFunction {

    JIFEN("我的积分", R.drawable.daka, MyCreditsActivity.class),
    VIP("会员中心", R.drawable.notice_huiyuan, MyVipActivity.class),
    WALLET("我的钱包", R.drawable.notice_yajin, MyWalletActivity.class),
    COLLECTION("我的收藏", R.drawable.shoucang_black, MyCollectionActivity.class),
    WANTREAD("我想读", R.drawable.shudan, WantReadActivity.class),
    SHARE("分享", R.drawable.fenxaing, ShareActivity.class);

    private final String name;
    private final int iconRes;
    private final Class activity;

    PersonCenterFunction(String name, int iconRes, Class activity) {
        this.name = name;
        this.iconRes = iconRes;
        this.activity = activity;
    }

    /**
     * The label shown under the icon.
     */
    public String getNameRes() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The screen this entry opens.
     */
    public Class getActivity() {
        return activity;
    }
}
