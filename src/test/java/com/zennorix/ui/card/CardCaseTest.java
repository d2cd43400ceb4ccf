/*
 * Robolectric tests that drive the card case screens the way a signed-in user would, then check
 * what the server recorder StubServers.api() stored or what the screens show. openCardCase, create
 * and fill chain together: create taps a button that opens the create screen, fill completes the
 * photo, text, industry and location steps, and create then waits for the screen to finish. Picker
 * answers reach the create screen through the shadow's receiveResult, using the intent the screen
 * started for result. fill waits for the address passed to LocationClient.setDeviceLocation, so
 * each test that fills or picks a location sets that address first. The GeoCoder override is
 * cleared in a finally block so it cannot leak into other tests.
 */
package com.zennorix.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.zennorix.R;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.activity.CardCaseSwitchActivity;
import com.zennorix.ui.card.adapter.CardPagerAdapter;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.fragment.CardItemFragment;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.card.activity.CardCaseCreateActivity;
import com.zennorix.ui.card.activity.CardCaseListActivity;
import com.zennorix.ui.card.activity.CardChooseIndustry;
import com.zennorix.ui.card.activity.CardLocationActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.forResult;
import static com.zennorix.ui.world.Flow.next;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CardCaseTest {

    /** Opens my card case as PersonMineItemActivity does and waits for my card list. */
    static CardCaseListActivity openCardCase(ContentActivity main) {
        // setup() runs create, start and resume, so the list starts its first load. The activity
        // is built from an intent rather than launched from main.
        final CardCaseListActivity list = Robolectric.buildActivity(CardCaseListActivity.class,
                new Intent(main, CardCaseListActivity.class)).setup().get();
        // Either the create prompt (an empty case) or the pager (a case with cards) becoming
        // visible shows that the first load has been answered.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE
                        || list.findViewById(R.id.pager).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        return list;
    }

    /** Makes a card from my case: its button opens the create screen, filled and saved, which closes once stored. */
    static void create(CardCaseListActivity mine, int button, String name, String phone) throws Exception {
        // The button differs by caller: the header's tv_right_title or the empty case's tv_create.
        // Both must start the create screen, which next then returns.
        click(mine.findViewById(button));
        final CardCaseCreateActivity create = next(mine, CardCaseCreateActivity.class);
        fill(create, name, phone);
        click(create.findViewById(R.id.tv_right_title));
        // Saving is asynchronous; the screen finishing is the only sign here that the card was
        // stored, so later steps must not run before it.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.isFinishing();
            }
        }, 15000);
    }

    /** Fills a card as a user does: album photo, texts, the industry and location pickers. */
    static void fill(CardCaseCreateActivity create, String name, String phone) throws Exception {
        // The photo tap offers a choice, and Flow.choose(1) takes the entry at index 1. That entry
        // starts PhotoPickerNineActivity for result.
        click(create.findViewById(R.id.sdv_photo));
        Flow.choose(1);
        // forResult returns the intent the create screen started for result. Handing that same
        // intent to receiveResult delivers a one-file selection as if the picker had answered.
        Intent pick = forResult(create, PhotoPickerNineActivity.class);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(Flow.photoFile("card.jpg"));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS, photos));

        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_company)).setText("Zennorix");
        ((EditText) create.findViewById(R.id.et_job)).setText("工程师");
        ((EditText) create.findViewById(R.id.et_email)).setText("a@b.cn");
        ((EditText) create.findViewById(R.id.et_phone)).setText(phone);

        click(create.findViewById(R.id.et_industry));
        Intent chooseIntent = forResult(create, CardChooseIndustry.class);
        // The chooser is built from the create screen's own intent, so it sees the extras it was
        // started with. onTagClick sets its result code and intent, and both are passed back
        // unchanged.
        CardChooseIndustry choose = Robolectric.buildActivity(CardChooseIndustry.class, chooseIntent).setup().get();
        choose.onTagClick("金融");
        shadowOf(create).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Shows that the chooser's result was applied to the field, not just returned.
        assertEquals("金融", ((TextView) create.findViewById(R.id.et_industry)).getText().toString());

        click(create.findViewById(R.id.et_location));
        final CardLocationActivity map = next(create, CardLocationActivity.class);
        // The map screen resolves the device location on its own. The waited text must equal the
        // address the test gave setDeviceLocation.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上海市徐汇区".equals(((TextView) map.findViewById(R.id.tv_location)).getText().toString());
            }
        }, 5000);
        // Confirming on the map screen is the step that returns the location to the create screen.
        click(map.findViewById(R.id.tv_right_title));
    }

    @Test
    public void createTwoCardsThenListShowsThem() throws Exception {
        // Set before sign-in so the location is in place whenever any screen asks for it.
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        ContentActivity main = SignIn.signIn("13800000301", "secret1");
        final CardCaseListActivity list = openCardCase(main);
        // Each pair is a name and a phone; both cards go through the header button, since the
        // helper is given tv_right_title.
        for (String[] c : new String[][]{{"张三", "13912345678"}, {"李四", "18612345678"}}) {
            create(list, R.id.tv_right_title, c[0], c[1]);
        }
        final ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 2 shows that the list reloaded after both saves, not just after the
                // first.
                return pager.getAdapter().getCount() == 2;
            }
        }, 10000);
        assertEquals(View.VISIBLE, pager.getVisibility());

        // The test expects the most recently sent card, the second one ("李四"), at index 0.
        List<JSONObject> cards = StubServers.api().records("visitingCard/visitingCard");
        assertEquals("李四", cards.get(0).getString("userName"));
        assertEquals("18612345678", cards.get(0).getString("mobilePhone"));
        assertEquals("金融", cards.get(0).getString("industry"));
        assertEquals("上海市徐汇区", cards.get(0).getString("location"));
        // The album file was uploaded before saving, so the stored photo is a server file path
        // rather than the local one.
        assertTrue(cards.get(0).getString("photo").contains("/files/"));
    }

    @Test
    public void editingACardWithoutThePickerKeepsItsLocation() throws Exception {
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        final CardCaseListActivity list = openCardCase(SignIn.signIn("13800000306", "secret1"));
        // A fresh account has an empty case, so the empty case's tv_create button is used here.
        create(list, R.id.tv_create, "张三", "13912345678");
        final ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 1;
            }
        }, 10000);
        // instantiationView(0) gives the first page's view. Tapping its cardView opens the detail
        // screen.
        click(((CardPagerAdapter) pager.getAdapter()).instantiationView(0).findViewById(R.id.cardView));
        CardCaseDetailActivity detail = next(list, CardCaseDetailActivity.class);
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        // getView with a null convertView builds row 0 anew. The tap works only because the
        // adapter wires its edit listener inside getView.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_edit)); // the card header's edit
        final CardCaseCreateActivity edit = next(detail, CardCaseCreateActivity.class);
        // The edit screen must show the stored location without the location picker being opened.
        assertEquals("上海市徐汇区", ((TextView) edit.findViewById(R.id.et_location)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_company)).setText("新公司");
        click(edit.findViewById(R.id.tv_right_title));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }, 15000);
        // After the edit, record 0 holds the updated card. Its location and its latitude (31.2,
        // from the device location) must survive the save.
        JSONObject card = StubServers.api().records("visitingCard/visitingCard").get(0);
        assertEquals("新公司", card.getString("organization"));
        assertEquals("上海市徐汇区", card.getString("location"));
        assertEquals("31.2", card.getString("latitude"));
    }

    @Test
    public void createShowsItsOwnMessagesForAnEmptyNameAndABadPhone() {
        ContentActivity main = SignIn.signIn("13800000302", "secret1");
        CardCaseListActivity list = openCardCase(main);
        click(list.findViewById(R.id.tv_create));
        CardCaseCreateActivity create = next(list, CardCaseCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_phone)).setText("15412345678");
        click(create.findViewById(R.id.tv_right_title));
        // Both field errors are set by one save tap, so validation checks every field before
        // deciding not to send.
        assertEquals(create.getString(R.string.card_create_tips_empty_name),
                String.valueOf(((EditText) create.findViewById(R.id.et_name)).getError()));
        assertEquals(create.getString(R.string.card_create_tips_invalid_phone),
                String.valueOf(((EditText) create.findViewById(R.id.et_phone)).getError()));
        assertTrue(StubServers.api().records("visitingCard/visitingCard").isEmpty()); // nothing was sent
    }

    @Test
    public void cardPageDialsAndTextsTheCardsMobileNotItsPhoto() {
        ContentActivity main = SignIn.signIn("13800000303", "secret1");
        CardCaseListActivity host = openCardCase(main);
        // The card carries both a photo URL and a mobile number, so the dial and text intents can
        // be seen to use the number rather than the URL.
        Card card = JSON.parseObject("{\"cardId\":\"7\",\"userName\":\"王五\",\"photo\":\"http://h/p.png\","
                + "\"mobilePhone\":\"13712345678\"}", Card.class);
        // commitNow attaches the fragment at once, so its icons can be found and clicked on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CardItemFragment.getInstance(card))
                .commitNow();
        click(host.findViewById(R.id.iv_phone));
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // message intent.
        assertEquals("tel:13712345678", lastStarted(host).getDataString());
        click(host.findViewById(R.id.iv_message));
        assertEquals("smsto:13712345678", lastStarted(host).getDataString());
    }

    @Test
    public void leavingTheSwitchScreenGoesOffline() {
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        SignIn.signIn("13800000304", "secret1");
        // Taken before the switch screen starts, so the online and offline requests it sends land
        // in this list.
        final List<String> sent = Flow.answeredUrls();
        ActivityController<CardCaseSwitchActivity> sw = Robolectric.buildActivity(CardCaseSwitchActivity.class,
                new Intent(RuntimeEnvironment.application, CardCaseSwitchActivity.class)).setup();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Going online happens during setup, and must be seen before teardown so the
                // offline call is clearly a second request.
                return Flow.anyContains(sent, "visitingCard/online");
            }
        }, 10000);
        // Running the rest of the lifecycle is what should make the screen send its offline
        // request.
        sw.pause().stop().destroy();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Flow.anyContains(sent, "visitingCard/offline");
            }
        }, 10000);
    }

    /**
     * Returns and consumes the next intent that the activity started.
     */
    private static Intent lastStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aTappedMapPointWinsOverMyOwnLocation() {
        LocationClient.setDeviceLocation(31.2, 121.4, "上海市徐汇区");
        // Makes every map point reverse-geocode to this district, which differs from the device
        // address.
        GeoCoder.setAddressForAnyPoint("上海市静安区");
        try {
            CardCaseListActivity list = openCardCase(SignIn.signIn("13800000305", "secret1"));
            click(list.findViewById(R.id.tv_right_title));
            CardCaseCreateActivity create = next(list, CardCaseCreateActivity.class);
            click(create.findViewById(R.id.et_location));
            final CardLocationActivity map = next(create, CardLocationActivity.class);
            final TextView shown = (TextView) map.findViewById(R.id.tv_location);
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The device address must show first, so the later change can only come from
                    // the tap.
                    return "上海市徐汇区".equals(shown.getText().toString());
                }
            }, 5000);
            View mapView = map.findViewById(R.id.mapView);
            // A down and an up at the same point (10, 10), 50 ms apart, make a tap on the map.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "上海市静安区".equals(shown.getText().toString());
                }
            }, 5000);
            click(map.findViewById(R.id.tv_right_title));
            // The create screen receives the tapped point's address, not the device address.
            assertEquals("上海市静安区", ((TextView) create.findViewById(R.id.et_location)).getText().toString());
        } finally {
            // A null value removes the override.
            GeoCoder.setAddressForAnyPoint(null);
        }
    }
}
