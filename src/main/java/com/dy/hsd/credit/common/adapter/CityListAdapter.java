/*
 * Builds a city list whose row 0 is the located city, or "定位中" while none is known, followed by
 * the given cities in the order given. For each first letter it records the first row where that
 * letter appears. getView shows a letter header only on that row, getLetterPosition lets an index
 * jump to it, and clicks go to onLocateClick for row 0 and to onCityClick with the name for any
 * other row.
 */
package com.dy.hsd.credit.common.adapter;

import android.content.Context;
import android.dy.util.BaiDuLocation;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.model.City;
import com.dy.hsd.credit.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表：首行为定位城市，其后按拼音首字母分组
 */
public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    private List<City> mCities = new ArrayList<>();
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;

    public interface OnCityClickListener {
        void onLocateClick();

        void onCityClick(String name);
    }

    public CityListAdapter(Context context, List<City> cities) {
        mContext = context;
        // Reads the static BaiDuLocation.localCity once, so row 0 keeps this text until a new
        // adapter is built.
        String locCity = TextUtils.isEmpty(BaiDuLocation.localCity) ? "定位中" : BaiDuLocation.localCity;
        mCities.add(new City(locCity, "0"));
        if (cities != null) mCities.addAll(cities);
        for (int i = 0; i < mCities.size(); i++) {
            String letter = PinyinUtils.getFirstLetter(mCities.get(i).getPinyin());
            // Only the first row of each letter is stored, so headers group correctly only if the
            // cities come sorted by pinyin. If getFirstLetter gives B for beijing and baoding and
            // C for chengdu in rows 1 to 3, the map gets B→1 and C→3, and row 2 shows no header.
            if (!letterIndexes.containsKey(letter)) letterIndexes.put(letter, i);
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    /**
     * 字母在列表中的第一行，没有该字母时为 -1
     */
    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city_listview, parent, false);
        }
        TextView txtLetter = view.findViewById(R.id.tv_item_city_letter);
        TextView txtName = view.findViewById(R.id.tv_item_city_name);
        final City city = mCities.get(position);
        String letter = PinyinUtils.getFirstLetter(city.getPinyin());
        txtLetter.setText(letter);
        // The header shows only on the first row of its letter; later rows of that letter use
        // GONE, so no space is left.
        txtLetter.setVisibility(getLetterPosition(letter) == position ? View.VISIBLE : View.GONE);
        txtName.setText(city.getName());
        // A new listener is set on each bind so it captures this row's position and city,
        // replacing the one left on a reused view.
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) return;
                if (position == 0) {
                    onCityClickListener.onLocateClick();
                } else {
                    onCityClickListener.onCityClick(city.getName());
                }
            }
        });
        return view;
    }
}
