/*
 * Fixes the personal-centre entries as enum constants. Each constant binds a label string, an icon
 * drawable and a screen class, passed in through the constructor and read back through the
 * getters.
 */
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

    /**
     * values() returns the constants in declaration order, so moving one here moves it wherever
     * values() is iterated.
     */
    JIFEN(R.string.function_jifen, R.drawable.daka, MyCreditsActivity.class),
    VIP(R.string.function_vip, R.drawable.notice_huiyuan, MyVipActivity.class),
    WALLET(R.string.function_wallet, R.drawable.notice_yajin, MyWalletActivity.class),
    COLLECTION(R.string.function_collection, R.drawable.shoucang_black, MyCollectionActivity.class),
    WANTREAD(R.string.function_wantread, R.drawable.shudan, WantReadActivity.class),
    SHARE(R.string.function_share, R.drawable.fenxaing, ShareActivity.class);

    private final int nameRes;
    private final int iconRes;
    /**
     * Stored as given; the constructor does not check it, so a null screen is possible.
     */
    private final Class activity;

    PersonCenterFunction(int nameRes, int iconRes, Class activity) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.activity = activity;
    }

    /**
     * The string resource of the label shown under the icon.
     */
    public int getNameRes() {
        return nameRes;
    }

    /**
     * A drawable resource id for the grid icon.
     */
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
