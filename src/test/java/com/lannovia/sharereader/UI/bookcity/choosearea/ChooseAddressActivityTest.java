/*
 * Walks the hand-picked place chooser level by level: each tap on a ChooseAddressActivity list
 * starts a new ChooseAddressActivity, which the test builds from the started intent, until a
 * district tap opens a dialog asking for a street. Confirming a street geocodes it, writes the
 * place into Constant and finishes every chooser level, after which BookCityActivity, handed its
 * result directly, reloads stores near the new place. The place fields in Constant are emptied
 * before each test, so every value checked there was written by the chooser during that test.
 */
package com.lannovia.sharereader.UI.bookcity.choosearea;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.global.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import static com.lannovia.sharereader.Screens.all;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a place by hand, province -> city -> district -> street, back to the book city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChooseAddressActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void noPlace() {
        Constant.Latitude = Constant.Longitude = Constant.AREANAME = Constant.CITYNAME = Constant.STREETNAME = "";
    }

    /** Taps row `name` of a level and opens the next level with the intent the tap started. */
    private static ChooseAddressActivity pick(ChooseAddressActivity level, String name) {
        ListView list = level.findViewById(R.id.activity_chooseareastatus_listview);
        TestServer.idleUntil("the areas", () -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(indexOf(list, name));
        Intent next = shadowOf(level).getNextStartedActivity();
        return Robolectric.buildActivity(ChooseAddressActivity.class, next).setup().get();
    }

    /**
     * Throws instead of returning -1, so a missing place fails the test with its name rather than
     * with a click on a wrong row.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.lannovia.sharereader.model.bean.AddressInfo.areaItem) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Returns the dialog so a caller can check it stayed open after an empty street was refused.
     */
    private static Dialog street(ChooseAddressActivity districts, String district, String street) {
        ListView list = districts.findViewById(R.id.activity_chooseareastatus_listview);
        TestServer.idleUntil("the districts", () -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(indexOf(list, district));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_dialog_et)).setText(street);
        dialog.findViewById(R.id.email_dialog_sure_tv).performClick();
        return dialog;
    }

    @Test
    public void aStreetInAKnownDistrictMovesTheBookCityThere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With no location to report, BookCityActivity opens the location dialog, whose confirm
        // starts the chooser for a result.
        LocationClient.setLocation(null);
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        TestServer.idleUntil("the location dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        Intent chooser = shadowOf(city).getNextStartedActivityForResult().intent;

        ChooseAddressActivity provinces = Robolectric.buildActivity(ChooseAddressActivity.class, chooser).setup().get();
        ChooseAddressActivity cities = pick(provinces, "浙江省");
        // The first level passes its choice on: the place text with a trailing space, the area id
        // in two forms and a type of "2"; the next level steps the type to "3".
        assertEquals(Arrays.asList("浙江省 ", "33,", "33", "2"), Arrays.asList(cities.getIntent().getStringExtra("curPlaceText"),
                cities.getIntent().getStringExtra("areaIDText"), cities.getIntent().getStringExtra("areaid"), cities.getIntent().getStringExtra("type")));
        ChooseAddressActivity districts = pick(cities, "杭州市");
        assertEquals("3", districts.getIntent().getStringExtra("type"));
        assertEquals("浙江省 杭州市 ", texts(districts.getWindow().getDecorView(), R.id.activity_chooseareastatus_curplace_tv).get(0));

        // An empty street is refused with a toast and leaves the dialog open.
        Dialog dialog = street(districts, "西湖区", "");
        TestServer.idleUntil("the toast", () -> "请输入街道名称".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        street(districts, "西湖区", "文三路");
        TestServer.idleUntil("the geocode", () -> districts.isFinishing());
        assertEquals(Arrays.asList("30.2595", "120.13", "西湖区", "文三路"),
                Arrays.asList(Constant.Latitude, Constant.Longitude, Constant.AREANAME, Constant.STREETNAME));
        // Choosing the street closes the whole chooser stack but not the book city beneath it.
        assertTrue("every level above the book city is closed", cities.isFinishing() && provinces.isFinishing());
        assertFalse(city.isFinishing());

        // the result reaches the book city as Android would deliver it; Robolectric's receiveResult can't be
        // used, as it matches results to requests by intent filter and the deeper levels' intents replace the
        // book city's request
        deliverResult(city, 3001);
        TestServer.idleUntil("the stores near the new place", () -> all(city.findViewById(R.id.recycleview_bookcity), R.id.tv_collection).size() == 3);
        assertEquals("西湖书房", texts(city.findViewById(R.id.recycleview_bookcity), R.id.tv_address).get(0));
        assertEquals(Arrays.asList("西湖区"), texts(city.findViewById(R.id.title_view), R.id.tv_address));
    }

    /**
     * Calls the book city's onActivityResult through reflection with RESULT_CANCELED and no data,
     * so whatever the book city shows afterwards comes from state the chooser set, not from the
     * intent.
     */
    private static void deliverResult(Activity activity, int requestCode) {
        try {
            Method onResult = BookCityActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so a changed signature fails the test
            // plainly.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPlaceTheGeocoderDoesNotKnowIsRefused() {
        // No intent is given, so the chooser opens at the province level.
        ChooseAddressActivity districts = pick(pick(Robolectric.buildActivity(ChooseAddressActivity.class).setup().get(), "浙江省"), "宁波市");
        street(districts, "海曙区", "中山路");
        // An unknown street still closes the district level, with the refusal toast, and the
        // latitude stays empty as @Before left it.
        TestServer.idleUntil("the refusal", () -> districts.isFinishing());
        assertEquals("查询不到该地址", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constant.Latitude);
    }
}
