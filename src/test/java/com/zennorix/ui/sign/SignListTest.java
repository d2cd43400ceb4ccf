/*
 * Tests that the sign list loads a page of ten and then the next page. It seeds twelve sign
 * records for the signed-in user and one for another user in the stub server, then opens the list
 * through AssistantUtil with the assistant's id. The first load must show exactly ten rows. Laying
 * the list out so its last row is visible must trigger a second load that brings the count to
 * twelve. The Wallet helpers handle sign-in, building the started activity, waiting and layout.
 */
package com.zennorix.ui.sign;

import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.sign.activity.SignListActivity;
import com.zennorix.utils.AssistantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** 签到 list: the first page of ten, the next page once the list shows its last row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignListTest {

    @Test
    public void signListLoadsItsNextPageAtTheEnd() {
        ContentActivity main = Wallet.signIn("13900000902", "123456");
        String me = StubServers.api().account("13900000902").userId;
        // Twelve records is two more than a page of ten, so exactly one further page of two is
        // expected.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> sign = new HashMap<String, Object>();
            sign.put("userId", me);
            sign.put("signRemark", "第" + i + "天");
            StubServers.api().addRecord("pay/sign", sign);
        }
        // A record belonging to another user; the final count of 12 shows the list leaves it out.
        StubServers.api().addRecord("pay/sign", Collections.singletonMap("userId", "someone-else"));
        AssistantUtil.startAction(main, "100000000000000006");
        SignListActivity sign = Wallet.next(main, SignListActivity.class);
        final ListView list = (ListView) sign.findViewById(R.id.lv_sign);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 10;
            }
        });
        assertEquals(android.view.View.GONE, sign.findViewById(R.id.tv_empty).getVisibility());
        // Laying the list out makes its last row visible, which is what asks for the next page;
        // without it the count would stay at 10.
        Wallet.layout(list);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        // A second layout creates views for the two rows that were added, so getChildAt(11)
        // exists.
        Wallet.layout(list);
        assertEquals(12, list.getAdapter().getCount());
        // The record added first ends up in the last row.
        assertEquals("第0天", ((android.widget.TextView) list.getChildAt(11).findViewById(R.id.tv_remark)).getText().toString());
    }
}
