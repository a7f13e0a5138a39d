/*
 * Tests a logged-in member's wallet screens: balance and a paged money log, a withdrawal with a
 * pay password, a recharge that ends unpaid, adding and deleting a bank card, coupons, and invite
 * sharing. The balance is read from mUser, the login record, so the withdrawal is checked by
 * comparing it before and after. wallet() builds UserCenter2Activity with tab, useId and money
 * extras for the withdraw and recharge forms. popupRow finds a clickable item in the latest shown
 * PopupWindow list, and lookups and waits reuse ProfileTest's static helpers.
 */
package com.dy.hsd.credit.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.dy.util.MD5Util;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static com.dy.hsd.credit.account.ProfileTest.findRecycler;
import static com.dy.hsd.credit.account.ProfileTest.open;
import static com.dy.hsd.credit.account.ProfileTest.rowWith;
import static com.dy.hsd.credit.account.ProfileTest.type;
import static com.dy.hsd.credit.account.ProfileTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, bank cards, coupons and inviting friends, from the Account tab of a logged-in member. */
public class WalletTest extends AppTestBase {

    private JsonObject mUser;

    @Before
    public void logIn() {
        mUser = login("zhaoliu");
    }

    private String balance() {
        // Returns the balance in its stored string form, which the screen's text must match
        // exactly.
        return mUser.get("available_money").getAsString();
    }

    /**
     * useId 56001 and money are passed as extras; callers pass the current balance as money.
     */
    private static Activity wallet(String tab, String money) {
        return Robolectric.buildActivity(UserCenter2Activity.class, new Intent().putExtra("tab", tab)
                .putExtra("useId", "56001").putExtra("money", money)).setup().get();
    }

    @Test
    public void walletBalanceAndLog() {
        Activity a = open(UserCenterActivity.class, "myWallet");
        waitFor("balance", () -> balance().equals(((TextView) a.findViewById(R.id.tv_money_yue)).getText().toString()));
        JsonObject log = new JsonObject();
        log.addProperty("member_id", "56001");
        log.addProperty("lg_add_time", "2018-06-01 08:00");
        log.addProperty("lg_av_amount", "8.80");
        log.addProperty("lg_desc", "退款56");
        server().add("moneylog", "lg_id", log);
        // Ten copies follow the first entry, 11 in all, numbered 56 to 66 in lg_desc, and add
        // gives each copy its own lg_id.
        for (int i = 1; i <= 10; i++) {
            JsonObject newer = log.deepCopy();
            newer.addProperty("lg_desc", "退款" + (56 + i));
            server().add("moneylog", "lg_id", newer);
        }

        // the oldest entry is on the journal's second page
        Activity journal = open(UserCenterActivity.class, "Capital");
        RecyclerView rv = findRecycler(journal.getWindow().getDecorView());
        // The newest entry, 66, is on the first page and the oldest, 56, is on the second. With 11
        // entries this means a page holds at most 10.
        waitFor("money log", () -> rowWith(rv, "退款66") != null);
        lay(rv, 400);
        // Scrolling far past the end asks for the next page.
        rv.scrollBy(0, 100000);
        waitFor("its next page", () -> rowWith(rv, "退款56") != null);
    }

    @Test
    public void withdrawToCardWithPayPassword() {
        // Stores the hash of 135790 as the member's pay password, so typing 135790 later is the
        // correct entry.
        mUser.addProperty("member_paypass", MD5Util.Md5("135790"));
        BigDecimal before = new BigDecimal(balance());
        Activity a = wallet("walletGet", balance());
        a.findViewById(R.id.txt_bank_name).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("bank", pick.getStringExtra("tab"));
        // Answers the bank-picker request with code 411 and a card's id, name and number, as the
        // picker screen would.
        shadowOf(a).receiveResult(pick, 411, new Intent().putExtra("bankId", "2")
                .putExtra("bankName", "中国建设银行").putExtra("bankNo", "6227000000000560014"));
        type(a.getWindow().getDecorView(), R.id.edt_txt, "12.50");
        // Submitting opens the pay-password dialog.
        a.findViewById(R.id.btn_submit).performClick();

        Dialog key = ShadowDialog.getLatestDialog();
        // The wrong PIN is typed and confirmed again on each poll until the refusal toast shows,
        // so a confirm that has not been answered yet is retried.
        waitFor("wrong pay password refused", () -> {
            type(key.getWindow().getDecorView(), R.id.edt_password, "000000");
            key.findViewById(R.id.tv_ok).performClick();
            return "支付密码错误!".equals(ShadowToast.getTextOfLatestToast());
        });
        type(key.getWindow().getDecorView(), R.id.edt_password, "135790");
        key.findViewById(R.id.tv_ok).performClick();
        waitToast("提现申请已提交");
        // The expected balance is the old one minus 12.50, as plain text with two decimals; a
        // balance of 100 gives 87.50. setScale(2) would throw if the result needed rounding.
        assertEquals(before.subtract(new BigDecimal("12.50")).setScale(2).toPlainString(), balance());
    }

    @Test
    public void rechargeWithAlipayStaysUnpaid() {
        String before = balance();
        Activity a = wallet("walletSet", before);
        type(a.getWindow().getDecorView(), R.id.edt_txt, "50");
        a.findViewById(R.id.btn_submit).performClick();
        View alipay = ShadowDialog.getLatestDialog().findViewById(R.id.pay_item_txt0);
        // Waits until the first payment choice is shown and measured before clicking it.
        waitFor("payment choices shown", () -> alipay.isShown() && alipay.getHeight() > 0);
        alipay.performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor("pay result page", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals("payResult", result.getStringExtra("tab"));
        // The payment does not complete, so the result page gets a failure state and the balance
        // stays the same.
        assertEquals("支付失败", result.getStringExtra("state"));
        assertEquals(before, balance());
    }

    @Test
    public void bankCardsListDeleteAndAdd() {
        Activity a = open(UserCenterActivity.class, "bank");
        RecyclerView rv = findRecycler(a.getWindow().getDecorView());
        // The member must already have a card from the bank named here listed.
        waitFor("cards", () -> rowWith(rv, "中国建设银行") != null);

        // The add-card form is UserCenter2Activity opened with the same bank tab.
        Activity add = open(UserCenter2Activity.class, "bank");
        View root = add.getWindow().getDecorView();
        type(root, R.id.bank_add_name, "赵六");
        type(root, R.id.bank_add_card_id, "11010519491231002X");
        type(root, R.id.bank_add_no, "6222020000000000562");
        add.findViewById(R.id.bank_add_select).performClick();
        // The bank and province choices come in popup lists that load asynchronously, so each one
        // is awaited before clicking.
        waitFor("bank list", () -> popupRow("中国农业银行") != null);
        popupRow("中国农业银行").performClick();
        add.findViewById(R.id.bank_add_adr).performClick();
        waitFor("province list", () -> popupRow("广东省") != null);
        popupRow("广东省").performClick();
        add.findViewById(R.id.bank_add_submit).performClick();
        waitFor("card added", add::isFinishing);
        // Result code 401 tells the calling screen that a card was added.
        assertEquals(401, shadowOf(add).getResultCode());
        JsonObject card = server().find("bank_cards", "bank_num", "6222020000000000562");
        assertNotNull(card);
        assertEquals("中国农业银行", card.get("bank_name").getAsString());

        // A fresh list must show the new card; clicking it and confirming the dialog deletes the
        // card.
        Activity again = open(UserCenterActivity.class, "bank");
        RecyclerView rv2 = findRecycler(again.getWindow().getDecorView());
        waitFor("new card listed", () -> rowWith(rv2, "中国农业银行") != null);
        rowWith(rv2, "中国农业银行").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("card deleted", () -> server().find("bank_cards", "bank_num", "6222020000000000562") == null);
    }

    private static View popupRow(String text) {
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null while no popup is showing, so waits can call this repeatedly. A matching
        // row gives its item_txt view, which is the view that gets clicked.
        if (win == null || !win.isShowing()) return null;
        RecyclerView rv = win.getContentView().findViewById(R.id.recycler_view);
        View row = rowWith(rv, text);
        return row == null ? null : row.findViewById(R.id.item_txt);
    }

    @Test
    public void myCoupons() {
        Activity a = open(UserCenterActivity.class, "coupon");
        RecyclerView rv = findRecycler(a.getWindow().getDecorView());
        waitFor("coupons", () -> rowWith(rv, "店铺满50减5") != null);
        assertNotNull(rowWith(rv, "满50元可用"));
    }

    @Test
    public void inviteQrCodeAndShares() {
        Activity a = open(UserCenterActivity.class, "invite");
        ImageView code = a.findViewById(R.id.iv_code);
        // The QR code is already set as a bitmap right after setup, before the invite text
        // arrives.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        waitFor("invite text", () -> ((TextView) a.findViewById(R.id.txt_code)).getText().length() > 0);

        a.findViewById(R.id.btn_share_qq).performClick();
        // With the share apps not installed, each share shows an error toast. The second toast is
        // checked at once, without waiting.
        waitToast("onError: QQ未安装");
        a.findViewById(R.id.btn_share_we).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
