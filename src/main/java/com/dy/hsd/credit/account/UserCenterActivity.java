/*
 * Hosts the main account pages in a pager. The intent's "tab" extra chooses the first page from
 * diary, address, coupon, wallet, bank card, capital log, invite QR code, join application, user
 * info or settings, with user info as the default. Fragments call operate() to push cached name,
 * mail, phone, password or pay-key pages as children; any other instruct goes back. Permission and
 * activity results are forwarded only to the fragment matching the current tab, and permission
 * results also go to settings whenever it exists.
 */
package com.dy.hsd.credit.account;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.dy.hsd.credit.account.enter.JoinApplyFragment;
import com.dy.hsd.credit.account.pager.AddressFragment;
import com.dy.hsd.credit.account.pager.BankCardFragment;
import com.dy.hsd.credit.account.pager.CapitalJournalFragment;
import com.dy.hsd.credit.account.pager.CouponDiscountFragment;
import com.dy.hsd.credit.account.pager.DecorateDiaryFragment;
import com.dy.hsd.credit.account.pager.InviteQrCodeFragment;
import com.dy.hsd.credit.account.pager.SetMailFragment;
import com.dy.hsd.credit.account.pager.SetNameFragment;
import com.dy.hsd.credit.account.pager.SetPassWordFragment;
import com.dy.hsd.credit.account.pager.SetPayKeyFragment;
import com.dy.hsd.credit.account.pager.SetPhoneFragment;
import com.dy.hsd.credit.account.pager.UserDataFragment;
import com.dy.hsd.credit.account.pager.UserSetFragment;
import com.dy.hsd.credit.account.pager.WalletFragment;

public class UserCenterActivity extends DyBaseActivityVp {
    private String dataTab;
    /**
     * Cached fragments: each is created at most once per activity instance and reused on later
     * requests.
     */
    private UserDataFragment fmUser;
    private SetNameFragment fmSetName;
    private SetMailFragment fmMail;
    private SetPhoneFragment fmPhone;
    private SetPassWordFragment fmPassK;
    private SetPayKeyFragment fmPay;
    private BankCardFragment fmBank;
    private CapitalJournalFragment fmCapitalLog;
    private CouponDiscountFragment fmDiscount;
    private DecorateDiaryFragment fmDiary;
    private AddressFragment fmAddress;
    private WalletFragment fmWallet;
    private InviteQrCodeFragment fmInvite;
    private JoinApplyFragment fmJoin;
    private UserSetFragment fmSystem;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Read once; every tab comparison below, including those in result forwarding, uses this
        // value, and a missing or unknown tab opens user info.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Assigned in every branch, including the final else, so a Fragment is always returned.
        Fragment page;
        if (TextUtils.equals("diary", dataTab)) { //DecorateDiary
            if (fmDiary == null) {
                fmDiary = new DecorateDiaryFragment();
                fmDiary.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmDiary.setArguments(getIntent().getExtras());
                }
            }
            page = fmDiary;
        } else if (TextUtils.equals("address", dataTab)) { //address
            if (fmAddress == null) {
                fmAddress = new AddressFragment();
                fmAddress.setPageClickListener(this);
                fmAddress.setArguments(getIntent().getExtras());
            }
            page = fmAddress;
        } else if (TextUtils.equals("coupon", dataTab)) { //coupon
            if (fmDiscount == null) {
                fmDiscount = new CouponDiscountFragment();
                fmDiscount.setPageClickListener(this);
                fmDiscount.setArguments(getIntent().getExtras());
            }
            page = fmDiscount;
        } else if (TextUtils.equals("myWallet", dataTab)) { //Wallet
            if (fmWallet == null) {
                fmWallet = new WalletFragment();
                // The wallet page is built without the intent's extras.
                fmWallet.setPageClickListener(this);
            }
            page = fmWallet;
        } else if (TextUtils.equals("bank", dataTab)) { //Bank
            if (fmBank == null) {
                fmBank = new BankCardFragment();
                fmBank.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmBank.setArguments(getIntent().getExtras());
                }
            }
            page = fmBank;
        } else if (TextUtils.equals("Capital", dataTab)) {
            if (fmCapitalLog == null) {
                fmCapitalLog = new CapitalJournalFragment();
                fmCapitalLog.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmCapitalLog.setArguments(getIntent().getExtras());
                }
            }
            page = fmCapitalLog;
        } else if (TextUtils.equals("invite", dataTab)) {
            if (fmInvite == null) {
                fmInvite = new InviteQrCodeFragment();
                fmInvite.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmInvite.setArguments(getIntent().getExtras());
                }
            }
            page = fmInvite;
        } else if (TextUtils.equals("joinEnter", dataTab)) {
            if (fmJoin == null) {
                fmJoin = new JoinApplyFragment();
                fmJoin.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmJoin.setArguments(getIntent().getExtras());
                }
            }
            page = fmJoin;
        } else if (TextUtils.equals("userInfo", dataTab)) { //UserInfo
            if (fmUser == null) {
                fmUser = new UserDataFragment();
                fmUser.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmUser.setArguments(getIntent().getExtras());
                }
            }
            page = fmUser;
        } else if (TextUtils.equals("sysSet", dataTab)) { //sysSet
            if (fmSystem == null) {
                fmSystem = new UserSetFragment();
                fmSystem.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmSystem.setArguments(getIntent().getExtras());
                }
            }
            page = fmSystem;
        } else {
            // Shares fmUser with the "userInfo" branch, so both paths produce one instance; here
            // the extras are set without checking them for null.
            if (fmUser == null) {
                fmUser = new UserDataFragment();
                fmUser.setPageClickListener(this);
                if (getIntent() != null) {
                    fmUser.setArguments(getIntent().getExtras());
                }
            }
            page = fmUser;
        }
        return page;
    }

    @Override
    public void operate(int instruct, String str0) {
        if (instruct == 21) {
            if (fmSetName == null) {
                fmSetName = new SetNameFragment();
                fmSetName.setPageClickListener(this);
            }
            // Fixed tags for name and mail; the phone, password and pay-key pages below are tagged
            // with str0 from the caller.
            super.dyPagesAddChild(fmSetName, "name");
        } else if (instruct == 23) {
            if (fmMail == null) {
                fmMail = new SetMailFragment();
                fmMail.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmMail, "mail");
        } else if (instruct == 24) {
            if (fmPhone == null) {
                fmPhone = new SetPhoneFragment();
                fmPhone.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmPhone, str0);
            // Runs after the page is added, on every instruct 24, including reuse of the cached
            // fragment.
            fmPhone.setData();
        } else if (instruct == 25) {
            if (fmPassK == null) {
                fmPassK = new SetPassWordFragment();
                fmPassK.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmPassK, str0);
        } else if (instruct == 26) {
            if (fmPay == null) {
                fmPay = new SetPayKeyFragment();
                fmPay.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmPay, str0);
        } else if (TextUtils.equals(str0, "index")) {
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            // A later page returns straight to page 0 without animation, for example page 2 goes
            // to 0 rather than 1; page 0 finishes the activity.
            if (pageCurrent > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on dyPagesAddIndex having already created fmUser for this tab, since the field is
        // used without a null check.
        if (TextUtils.equals("userInfo", dataTab)) {

            fmUser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (TextUtils.equals("joinEnter", dataTab)) {
            // Same precondition applies to fmJoin under the "joinEnter" tab.
            fmJoin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The settings page receives permission results whenever it exists, independent of the
        // tab.
        if (fmSystem != null)
            fmSystem.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to at most one fragment, picked by the launch tab; pages pushed through
        // operate() and the other tabs receive none here.
        if (TextUtils.equals("userInfo", dataTab)) {
            fmUser.onActivityResult(requestCode, resultCode, data);
        } else if (TextUtils.equals("bank", dataTab)) {
            // The bank tab requires fmBank to have been built by dyPagesAddIndex.
            fmBank.onActivityResult(requestCode, resultCode, data);
        } else if (TextUtils.equals("joinEnter", dataTab)) {
            fmJoin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
