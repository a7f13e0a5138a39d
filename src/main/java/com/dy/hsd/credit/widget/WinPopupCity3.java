/*
 * Four-level area picker in a popup, with one wheel per level. Every level comes from the same
 * arealist request, keyed by the parent area id, and the top level uses "0". When a level loads,
 * its wheel is reset to the first item and the next level is requested for that item. When
 * scrolling ends on a wheel, the level below is requested for the new selection, so the levels
 * cascade from top to bottom. Replies whose parent is no longer selected are dropped. The confirm
 * tap reads all four selections and passes their ids and names to City3ListListener.
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.dy.AppConfig;
import android.dy.base.widget.PopupWindowBase;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.model.City3Adr;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import android.dy.base.widget.wheel.AbstractWheelTextAdapter;
import android.dy.base.widget.wheel.OnWheelChangedListener;
import android.dy.base.widget.wheel.OnWheelScrollListener;
import android.dy.base.widget.wheel.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * 城市、地区选择器
 */
public class WinPopupCity3 extends PopupWindowBase {


    private WheelView mWheel0;
    private WheelView mWheel1;
    private WheelView mWheel2;
    private WheelView mWheel3;

    /**
     * Display names per level, kept index-aligned with listCityN; the adapters hold these lists by
     * reference.
     */
    private List<String> listStr0 = new ArrayList<>();
    private List<String> listStr1 = new ArrayList<>();
    private List<String> listStr2 = new ArrayList<>();
    private List<String> listStr3 = new ArrayList<>();

    private AddressTextAdapter mAdapter0;
    private AddressTextAdapter mAdapter1;
    private AddressTextAdapter mAdapter2;
    private AddressTextAdapter mAdapter3;

    /**
     * Passed to each adapter as its current-item and default text sizes; setTextViewSize uses
     * sizeMin for items that are not selected.
     */
    private int maxsize = 15;
    private int sizeMin = 11;


    /**
     * Parsed areas per level; the item at index i on wheel N is listCityN.get(i), which is how a
     * wheel position is turned into an area id.
     */
    private List<City3Adr> listCity0 = new ArrayList<>();
    private List<City3Adr> listCity1 = new ArrayList<>();
    private List<City3Adr> listCity2 = new ArrayList<>();
    private List<City3Adr> listCity3 = new ArrayList<>();


    private City3ListListener citySelectListener;

    public WinPopupCity3(Context context, Activity parent) {
        super.createWindowView(context, parent);
        super.setPopuWinSize(0, 2);
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.win_select_city;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void createContentView(View view) {
        // Closes the popup without calling the listener.
        TextView mTxtClose = (TextView) view.findViewById(R.id.txt_no);
        mTxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView mTxtName = (TextView) view.findViewById(R.id.txt_name);
        mTxtName.setText("请选择");

        TextView mTxtTrue = (TextView) view.findViewById(R.id.txt_true);
        mTxtTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the selections are read, which still works because
                // the lists and wheels are fields and stay in place.
                dismiss();
                try {
                    if (citySelectListener != null) {
                        // If any level is empty, or its list is shorter than the wheel index, get
                        // throws. The user is then told, and the listener is not called.
                        City3Adr bean0 = listCity0.get(mWheel0.getCurrentItem());
                        City3Adr bean1 = listCity1.get(mWheel1.getCurrentItem());
                        City3Adr bean2 = listCity2.get(mWheel2.getCurrentItem());
                        City3Adr bean3 = listCity3.get(mWheel3.getCurrentItem());

                        // Names are joined with no separator, for example "A", "B", "C", "D" gives
                        // "ABCD".
                        String sAd = bean0.getArea_name() + bean1.getArea_name() + bean2.getArea_name() + bean3.getArea_name();
                        // Ids are passed from the top level down; the single name argument is the
                        // second level's name, not the deepest one.
                        citySelectListener.result(bean0.getArea_id(), bean1.getArea_id(), bean2.getArea_id(), bean3.getArea_id(), bean1.getArea_name(), sAd);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("选择所在地区有误,请重试！");
                }
            }
        });

        // The wheels must be assigned before initDataC runs, because its reply callbacks write to
        // these fields.
        mWheel0 = (WheelView) view.findViewById(R.id.wheel_view_c0);
        mWheel1 = (WheelView) view.findViewById(R.id.wheel_view_c1);
        mWheel2 = (WheelView) view.findViewById(R.id.wheel_view_c2);
        mWheel3 = (WheelView) view.findViewById(R.id.wheel_view_c3);


        mWheel0.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                // The cast holds because getItemText builds a String.
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter0);

                // Loads the second level for the newly selected top item. The lower wheels keep
                // their old contents until that reply arrives.
                initDataC1(listCity0.get(mWheel0.getCurrentItem()).getArea_id());
            }
        });


        // Unlike the other wheels, this one also resizes its text on every change while scrolling,
        // not only when scrolling ends.
        mWheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter1);
            }
        });
        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter1);
                initDataC2(listCity1.get(mWheel1.getCurrentItem()).getArea_id());
            }
        });

        mWheel2.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter2.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter2);
                initDataC3(listCity2.get(mWheel2.getCurrentItem()).getArea_id());
            }
        });
        mWheel3.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // The last level has nothing below it, so finishing a scroll here only updates the
            // text sizes.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter3.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter3);
            }
        });


        // Starts the cascade: the top level loads, then each loaded level requests the first child
        // of its first item.
        initDataC();
    }

    public void setCitySelectListener(City3ListListener citySelectListener) {
        this.citySelectListener = citySelectListener;
    }

    /**
     * Returns true only if the wheel's index lies inside parents and that entry's id equals
     * parentId; TextUtils.equals treats two nulls as equal. Example: a request is sent for id "X"
     * at index 2, the user scrolls to index 5 with id "Y", and when the reply comes "Y" is
     * compared with "X", so the reply is dropped.
     */
    private boolean isCurrentParent(List<City3Adr> parents, WheelView wheel, String parentId) {
        int i = wheel.getCurrentItem();
        return i >= 0 && i < parents.size() && TextUtils.equals(parents.get(i).getArea_id(), parentId);
    }

    private void initDataC() {
        // All four levels call this same endpoint; only the "id" parameter changes.
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Address&a=arealist");
        // "0" asks for the top level, which has no parent area.
        params.addBodyParameter("id", "0");

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // rtnMsg "1" means success; any other value shows result0 as the message to
                    // the user.
                    if (TextUtils.equals("1", rtnMsg)) {
                        // result0 must be a JSON array; each element is turned back into a string
                        // and mapped to City3Adr by Gson. A parse failure falls into the catch and
                        // shows the generic toast.
                        JSONArray array = new JSONArray(result0);
                        Gson gson = new Gson();

                        City3Adr bean;
                        String sObj;

                        // The lists are cleared first so a reload replaces the level instead of
                        // adding to it.
                        listCity0.clear();
                        listStr0.clear();

                        for (int i = 0; i < array.length(); i++) {
                            sObj = array.getJSONObject(i).toString();
                            bean = gson.fromJson(sObj, City3Adr.class);
                            listCity0.add(bean);
                            listStr0.add(bean.getArea_name());
                        }

                        // A new adapter is built on every load, with the selected index set to 0
                        // and the two text sizes.
                        mAdapter0 = new AddressTextAdapter(mContext, listStr0, 0, maxsize, sizeMin);
                        mWheel0.setVisibleItems(5);
                        mWheel0.setViewAdapter(mAdapter0);
                        mWheel0.setCyclic(false);
                        // Resetting to index 0 matches the child request below, which uses the
                        // first item's id.
                        mWheel0.setCurrentItem(0);

                        // When the result is empty, no child request is made, so the lower wheels
                        // keep what they showed before.
                        if (listCity0.size() > 0) {
                            initDataC1(listCity0.get(0).getArea_id());
                        }
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ladState, String strError) {
                // Only states 3 and 4 show strError; state 1 and any other state are ignored.
                if (ladState == 1) {

                } else if (ladState == 4 || ladState == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });

    }

    private void initDataC1(final String Parent_ID) {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Address&a=arealist");
        params.addBodyParameter("id", Parent_ID);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                // Checked before any list is touched, so a late reply for a parent that is no
                // longer selected cannot overwrite the current level.
                if (!isCurrentParent(listCity0, mWheel0, Parent_ID)) {
                    return;
                }
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result0);
                        Gson gson = new Gson();

                        City3Adr bean;
                        String sObj;

                        listCity1.clear();
                        listStr1.clear();
                        for (int i = 0; i < array.length(); i++) {
                            sObj = array.getJSONObject(i).toString();
                            bean = gson.fromJson(sObj, City3Adr.class);
                            listCity1.add(bean);
                            listStr1.add(bean.getArea_name());
                        }

                        mAdapter1 = new AddressTextAdapter(mContext, listStr1, 0, maxsize, sizeMin);
                        mWheel1.setVisibleItems(5);
                        mWheel1.setViewAdapter(mAdapter1);
                        mWheel1.setCyclic(false);
                        mWheel1.setCurrentItem(0);

                        // Continues the cascade with the first second-level item, so after a
                        // top-level change all lower wheels end up on their first entries.
                        if (listCity1.size() > 0) {
                            initDataC2(listCity1.get(0).getArea_id());
                        }
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ladState, String strError) {
                if (ladState == 1) {

                } else if (ladState == 4 || ladState == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });

    }

    private void initDataC2(final String Parent_ID) {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Address&a=arealist");
        params.addBodyParameter("id", Parent_ID);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                // The same stale-reply check as the second level, this time against the second
                // wheel's selection.
                if (!isCurrentParent(listCity1, mWheel1, Parent_ID)) {
                    return;
                }
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result0);
                        Gson gson = new Gson();

                        City3Adr bean;
                        String sObj;

                        listCity2.clear();
                        listStr2.clear();
                        for (int i = 0; i < array.length(); i++) {
                            sObj = array.getJSONObject(i).toString();
                            bean = gson.fromJson(sObj, City3Adr.class);
                            listCity2.add(bean);
                            listStr2.add(bean.getArea_name());
                        }

                        mAdapter2 = new AddressTextAdapter(mContext, listStr2, 0, maxsize, sizeMin);
                        mWheel2.setVisibleItems(5);
                        mWheel2.setViewAdapter(mAdapter2);
                        mWheel2.setCyclic(false);
                        mWheel2.setCurrentItem(0);

                        if (listCity2.size() > 0) {
                            initDataC3(listCity2.get(0).getArea_id());
                        }

                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ladState, String strError) {
                if (ladState == 1) {

                } else if (ladState == 4 || ladState == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });


    }

    private void initDataC3(final String Parent_ID) {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Address&a=arealist");
        params.addBodyParameter("id", Parent_ID);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                // Compares against the third wheel so that the last level always belongs to the
                // area currently selected there.
                if (!isCurrentParent(listCity2, mWheel2, Parent_ID)) {
                    return;
                }
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result0);
                        Gson gson = new Gson();

                        City3Adr bean;
                        String sObj;

                        listCity3.clear();
                        listStr3.clear();
                        for (int i = 0; i < array.length(); i++) {
                            sObj = array.getJSONObject(i).toString();
                            bean = gson.fromJson(sObj, City3Adr.class);
                            listCity3.add(bean);
                            listStr3.add(bean.getArea_name());
                        }

                        // This is the deepest level, so no further request follows once the
                        // adapter is set.
                        mAdapter3 = new AddressTextAdapter(mContext, listStr3, 0, maxsize, sizeMin);
                        mWheel3.setVisibleItems(5);
                        mWheel3.setViewAdapter(mAdapter3);
                        mWheel3.setCyclic(false);
                        mWheel3.setCurrentItem(0);

                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ladState, String strError) {
                if (ladState == 1) {

                } else if (ladState == 4 || ladState == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });


    }

    /**
     * Walks the item views the adapter currently holds and sets 15 sp on every view whose text
     * equals currentItemText, and sizeMin on the rest. Example: if the views show "A", "B", "C"
     * and "B" is selected, the sizes become 11, 15, 11. Two items with the same name would both be
     * enlarged.
     */
    public void setTextViewSize(String currentItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (currentItemText.equals(currentText)) {
                textvew.setTextSize(15);
            } else {
                textvew.setTextSize(sizeMin);
            }
        }
    }

    /**
     * Wheel adapter over one level's name list. The count and texts are read from the list each
     * time, so changes to the list are seen through it.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {

        List<String> list;

        protected AddressTextAdapter(Context context, List<String> list, int current, int currentSize, int defSize) {
            // Uses item_text_view0 for each row; setItemTextResource below tells the base class
            // which TextView in that layout receives the text.
            super(context, R.layout.item_text_view0, 0, current, currentSize, defSize);
            this.list = list;
            setItemTextResource(R.id.item_txt);
        }

        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The string concatenation turns a null name into "null" instead of a null text.
            return "" + list.get(index);
        }
    }

    /**
     * Called once per successful confirm, with the four area ids from the top level down, the
     * second level's name and the joined full address.
     */
    public interface City3ListListener {
        void result(String pId0, String pId1, String pId2, String pId3, String name, String fullAddress);
    }


}
