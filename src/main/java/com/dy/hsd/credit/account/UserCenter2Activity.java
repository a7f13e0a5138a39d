/*
 * Hosts a second group of account pages in a pager, with the intent's "tab" extra choosing the
 * first page: about, new address, the two wallet pages, new bank card or diary publishing,
 * defaulting to the about page. Fragments report clicks through operate(), which pushes cached
 * name, mail, phone, password or pay-key pages as children, or otherwise goes back. Permission and
 * activity results are forwarded to the diary-publish fragment when that is the tab. Activity
 * results also go to the wallet-get fragment whenever it exists.
 */
package com.dy.hsd.credit.account;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyBasePager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.account.pager.AddressNewFragment;
import com.dy.hsd.credit.account.pager.BankNewFragment;
import com.dy.hsd.credit.account.pager.DecorateDiaryPublishFragment;
import com.dy.hsd.credit.account.pager.SetMailFragment;
import com.dy.hsd.credit.account.pager.SetNameFragment;
import com.dy.hsd.credit.account.pager.SetPassWordFragment;
import com.dy.hsd.credit.account.pager.SetPayKeyFragment;
import com.dy.hsd.credit.account.pager.SetPhoneFragment;
import com.dy.hsd.credit.account.pager.SystemDescFragment;
import com.dy.hsd.credit.account.pager.WalletGetFragment;
import com.dy.hsd.credit.account.pager.WalletSetFragment;

public class UserCenter2Activity extends DyBaseActivityVp {
    private String dataTab;
    private SystemDescFragment fmDesc;
    private SetNameFragment fmSetName;
    private SetMailFragment fmMail;
    private SetPhoneFragment fmPhone;
    private SetPassWordFragment fmPassK;
    private SetPayKeyFragment fmPay;

    private AddressNewFragment fmAddress;
    private WalletGetFragment fmWalletGet;
    private WalletSetFragment fmWalletSet;
    private BankNewFragment fmBank;
    private DecorateDiaryPublishFragment fmDiaryP;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Compared case-sensitively by TextUtils.equals throughout this class; null or an unknown
        // value gives the about page.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Declared as DyBasePager so each branch can assign its fragment; the final else means
        // some branch always runs.
        DyBasePager page = null;
        if (TextUtils.equals("aboutUs", dataTab)) {
            if (fmDesc == null) {
                fmDesc = new SystemDescFragment();
                fmDesc.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmDesc.setArguments(getIntent().getExtras());
                }
            }
            page = fmDesc;
        } else if (TextUtils.equals("addressNew", dataTab)) {
            if (fmAddress == null) {
                fmAddress = new AddressNewFragment();
                fmAddress.setPageClickListener(this);
                fmAddress.setArguments(getIntent().getExtras());
            }
            page = fmAddress;
        } else if (TextUtils.equals("walletGet", dataTab)) {
            if (fmWalletGet == null) {
                fmWalletGet = new WalletGetFragment();
                fmWalletGet.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmWalletGet.setArguments(getIntent().getExtras());
                }
            }
            page = fmWalletGet;
        } else if (TextUtils.equals("walletSet", dataTab)) {
            if (fmWalletSet == null) {
                fmWalletSet = new WalletSetFragment();
                fmWalletSet.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmWalletSet.setArguments(getIntent().getExtras());
                }
            }
            page = fmWalletSet;
        } else if (TextUtils.equals("bank", dataTab)) {
            if (fmBank == null) {
                fmBank = new BankNewFragment();
                fmBank.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmBank.setArguments(getIntent().getExtras());
                }
            }
            page = fmBank;
        } else if (TextUtils.equals("diaryP", dataTab)) {
            if (fmDiaryP == null) {
                fmDiaryP = new DecorateDiaryPublishFragment();
                // The diary-publish page gets no intent arguments.
                fmDiaryP.setPageClickListener(this);
            }
            page = fmDiaryP;
        } else {
            if (fmDesc == null) {
                fmDesc = new SystemDescFragment();
                fmDesc.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmDesc.setArguments(getIntent().getExtras());
                }
            }
            page = fmDesc;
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
            // Name and mail pages are tagged with fixed strings, while the phone, password and
            // pay-key pages below use the caller's str0 as their tag.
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
            // setData() runs after adding on every instruct 24, including when the cached instance
            // is reused.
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
            if (pageCurrent > 0) {
                // From any later page, back goes straight to page 0 without animation, for example
                // page 3 to 0; on page 0 the activity finishes.
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // Without a pager, the default back handling runs and finish() is then called as well.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (TextUtils.equals("diaryP", dataTab)) {
            // Creating the fragment here if needed means the forward below never dereferences
            // null, even if results arrive before the first page was built.
            if (fmDiaryP == null) {
                fmDiaryP = new DecorateDiaryPublishFragment();
                fmDiaryP.setPageClickListener(this);
            }
            fmDiaryP.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.equals("diaryP", dataTab)) {
            if (fmDiaryP == null) {
                fmDiaryP = new DecorateDiaryPublishFragment();
                fmDiaryP.setPageClickListener(this);
            }
            fmDiaryP.onActivityResult(requestCode, resultCode, data);
        }
        // Checked independently of the tab, so the wallet-get page receives results whenever it
        // has been created.
        if (fmWalletGet != null) {
            fmWalletGet.onActivityResult(requestCode, resultCode, data);
        }
    }

}
