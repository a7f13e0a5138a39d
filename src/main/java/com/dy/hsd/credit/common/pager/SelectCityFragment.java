/*
 * Lists every city from a local database in a letter-indexed list and reports the tapped city.
 * onCreateViewContent builds the adapter, the list and the side letter bar. A tap goes to the
 * listener registered through setOnLocalAddressListener, or, when none is set, is stored in
 * BaiDuLocation.city before the activity finishes with result code 1. The listener must be set
 * before a tap for the callback path to be used.
 */
package com.dy.hsd.credit.common.pager;

import android.dy.base.DyBasePager;
import android.dy.util.BaiDuLocation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.adapter.CityListAdapter;
import com.dy.hsd.credit.common.model.City;
import com.dy.hsd.credit.util.DBManager;
import com.dy.hsd.credit.util.OnLocalAddressListener;
import com.dy.hsd.credit.util.SideLetterBar;

import java.util.List;

public class SelectCityFragment extends DyBasePager {
    /**
     * Stored by the setter and sent back as text in the third onResult argument.
     */
    private int backType;
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    private SideLetterBar mLetterBar;
    private DBManager dbManager;
    private List<City> mAllCities;
    private OnLocalAddressListener onLocalAddressListener;

    /**
     * backType:确定返回数据时，是由哪个选择返回的
     */
    public void setOnLocalAddressListener(int backType, OnLocalAddressListener onLocalAddressListener) {
        this.backType = backType;
        this.onLocalAddressListener = onLocalAddressListener;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.app_address_city_select;
    }


    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected void onCreateViewContent(View view) {
        // copyDBFile is called ahead of getAllCities, so the query runs after it each time the
        // view is created.
        dbManager = new DBManager(mContext);
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        mCityAdapter = new CityListAdapter(mContext, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onLocateClick() {
            }

            @Override
            public void onCityClick(String name) {

                if (onLocalAddressListener != null) {
                    // Reports "select", the city name, backType as text and "0" to the listener,
                    // and the screen stays open.
                    onLocalAddressListener.onResult("select", name, backType + "", "0");
                } else {
                    // Without a listener the choice goes into the static BaiDuLocation.city field
                    // and the activity closes with result code 1.
                    BaiDuLocation.city = name;
                    getActivity().setResult(1);
                    getActivity().finish();
                }
            }
        });

        mListView = (ListView) view.findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        TextView overlay = (TextView) view.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) view.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Moves the list to the position the adapter returns for the touched letter.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
    }


}
