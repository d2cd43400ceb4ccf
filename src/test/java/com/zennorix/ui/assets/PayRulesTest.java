/*
 * Checks what the transfer screen does with the amount before a payment is sent. A zero amount is
 * stopped on the screen with no password dialog. A positive amount leads to the dialog and to a
 * request whose decrypted parameters carry the typed password's MD5, the amount exactly as typed,
 * and the payee's id. Wallet.sent reads that request back from the app's printed log.
 */
package com.zennorix.ui.assets;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.assets.transfer.TransferActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.utils.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What a balance payment sends: the MD5 of the six digits typed, the amount as typed; no amount, no password asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PayRulesTest {

    @Test
    public void transferSendsThePayPasswordMd5AndTheTypedAmountOnlyForAPositiveAmount() {
        final String phone = "13900001101";
        // The pay password 654321 is stored as its MD5 on the stub account, so the digits typed
        // below must match it.
        ContentActivity main = Wallet.signIn(phone, "654321");
        StubServers.api().addAccount("13900001102", "secret1", "戊");
        TransferActivity.startAction(main, StubServers.api().account("13900001102").userId, "戊", "");
        final TransferActivity transfer = Wallet.next(main, TransferActivity.class);
        EditText price = (EditText) transfer.findViewById(R.id.et_price);

        price.setText("0.00");
        Wallet.click(transfer, R.id.tv_next);
        // "0.00" is refused before any dialog opens; the check can follow at once because
        // Wallet.click already gave the looper its turn.
        assertEquals(transfer.getString(R.string.transfer_tips_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentPasswordDialog);

        price.setText("8.8");
        Wallet.click(transfer, R.id.tv_next);
        JSONObject sent = Wallet.sent(phone, "pay/booking/transferAccounts", new Runnable() {
            @Override
            public void run() {
                Wallet.typePassword("654321");
            }
        });
        assertEquals(StrUtil.getMD5("654321"), sent.getString("payPassword"));
        // "8.8" comes back unchanged, not padded to two decimals, so the app sends the text as
        // typed.
        assertEquals("8.8", sent.getString("money"));
        assertEquals(StubServers.api().account("13900001102").userId, sent.getString("toUserId"));
    }
}
