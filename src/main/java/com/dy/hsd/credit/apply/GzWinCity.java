/*
 * Shows a bottom-floating dialog in which the user picks a province, then a city, then a county
 * from lists fetched from the area endpoint, and reports the three names to an
 * OnAddress3CityListener. The three header TextViews hold the chosen names, and their tags hold
 * the chosen area ids. Whichever tag is still null decides which level a tap or a network reply
 * belongs to. strAreaId carries the last chosen id as the parent for the next request, and
 * listCounties is the single list the adapter renders, refilled in place. Call setInfo before show
 * so the top level gets loaded.
 */
package com.dy.hsd.credit.apply;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespArea;
import com.dy.hsd.credit.apply.entity.OnAddress3CityListener;
import com.dy.hsd.credit.apply.entity.ProvinceCCountiesBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择地区
 */

public class GzWinCity {

    /**
     * The list fields and clickListen declared further down are initialized before this body runs,
     * so initDialog can already hand listCounties to the adapter.
     */
    public GzWinCity(Context context) {
        mCtx = context;
        initDialog();
    }

    private String uId;

    /**
     * Resets every level to empty and the parent id to "0", then fills the list with the top
     * level. On first use it comes from the network; afterwards it is copied from listAdr1 without
     * a request. Clearing the tags of txtArea1 and txtArea2 is what makes the next tap and the
     * next reply count as a province again.
     */
    public GzWinCity setInfo(String uid) {
        uId = uid;
        txtArea1.setText("");
        txtArea2.setText("");
        txtArea3.setText("");
        strAreaId = "0";
        txtArea1.setTag(null);
        txtArea2.setTag(null);
        if (listAdr1.size() < 1) {
            initDataArea();
        } else {
            listCounties.clear();
            listCounties.addAll(listAdr1);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    private OnAddress3CityListener listener;

    public GzWinCity setResultListener(OnAddress3CityListener resultListen) {
        listener = resultListen;
        return this;
    }

    private Dialog dialog;
    private TextView txtArea1, txtArea2, txtArea3;
    ProvinceCcAdapter mAdapter;

    /**
     * Acts as a toggle: if the dialog is showing it is dismissed, otherwise it is shown.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Builds the dialog from the layout and wires its header, background, OK button and list. The
     * adapter receives listCounties itself, so later refills must change that list in place rather
     * than replace it.
     */
    private void initDialog() {
        View win = LayoutInflater.from(mCtx).inflate(R.layout.apply_win_provice_city, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(win);
        dialog.setCanceledOnTouchOutside(true);
        txtArea1 = (TextView) win.findViewById(R.id.join_tv_p1);
        txtArea2 = (TextView) win.findViewById(R.id.join_tv_c1);
        txtArea3 = (TextView) win.findViewById(R.id.join_tv_c2);
        // Tapping the province header restarts the whole selection from the top level.
        txtArea1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInfo(uId);
            }
        });
        // A tap on join_dialog closes the dialog without reporting anything.
        win.findViewById(R.id.join_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button btnOk = (Button) win.findViewById(R.id.join_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt1 = txtArea1.getText().toString();
                String txt2 = txtArea2.getText().toString();
                String txt3 = txtArea3.getText().toString();
                // The checks run in order, so only the first missing level is prompted.
                if (TextUtils.isEmpty(txt1)) {
                    ToastUtils.getInstance().msg("请选择省份");
                } else if (TextUtils.isEmpty(txt2)) {
                    ToastUtils.getInstance().msg("请选择市区");
                } else if (TextUtils.isEmpty(txt3)) {
                    ToastUtils.getInstance().msg("请选择县区");
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The fourth argument is the matched name itself when the province text
                    // contains one of these four names, first match in this order (province 北京市
                    // gives 北京). Otherwise it is the city text, so province 广东 with city 广州 gives
                    // 广州.
                    if (listener != null) {
                        if (TextUtils.indexOf(txt1, "北京") > -1) {
                            listener.result(txt1, txt2, txt3, "北京");
                        } else if (TextUtils.indexOf(txt1, "上海") > -1) {
                            listener.result(txt1, txt2, txt3, "上海");
                        } else if (TextUtils.indexOf(txt1, "重庆") > -1) {
                            listener.result(txt1, txt2, txt3, "重庆");
                        } else if (TextUtils.indexOf(txt1, "天津") > -1) {
                            listener.result(txt1, txt2, txt3, "天津");
                        } else {
                            listener.result(txt1, txt2, txt3, txt2);
                        }

                    }
                }
            }
        });
        final RecyclerView rView = (RecyclerView) win.findViewById(R.id.recycler_area);
        // A one-column grid, so items stack as a single vertical list.
        rView.setLayoutManager(new GridLayoutManager(mCtx, 1));
        mAdapter = new ProvinceCcAdapter(listCounties);
        rView.setAdapter(mAdapter);
    }

    /**
     * Parent id sent with the next get_area call; "0" after setInfo requests the top level.
     */
    private String strAreaId;
    /**
     * Cache of the top-level list, so a later setInfo skips the request once this is filled.
     */
    private List<ProvinceCCountiesBean> listAdr1 = new ArrayList<>();
    /**
     * Shared with mAdapter; everything the list shows is copied into this list.
     */
    private List<ProvinceCCountiesBean> listCounties = new ArrayList<>();
    private Context mCtx;

    /**
     * Requests the children of strAreaId for uId on the io scheduler. Results are delivered on the
     * main thread, so the callback can touch the views and the adapter list directly.
     */
    private void initDataArea() {
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
        request.get_area(uId, strAreaId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespArea>() {
                    @Override
                    public void call(RespArea respArea) {
                        // A null reply, or a code other than 1, leaves the current list unchanged.
                        if (respArea == null) {
                            return;
                        }
                        if (respArea.getCode() == 1) {
                            // With no province chosen yet, the reply is the top level and is also
                            // cached in listAdr1. Once a province tag is set, the reply replaces
                            // the list with the children of the last chosen id.
                            if (txtArea1.getTag() == null) {
                                listAdr1.clear();
                                listAdr1.addAll(respArea.getContent().getArea());
                                listCounties.clear();
                                listCounties.addAll(listAdr1);
                                mAdapter.notifyDataSetChanged();
                            } else if (txtArea2.getTag() == null) {
                                listCounties.clear();
                                listCounties.addAll(respArea.getContent().getArea());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                listCounties.clear();
                                listCounties.addAll(respArea.getContent().getArea());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the message is written into the province field, and the list
                        // stays as it was.
                        txtArea1.setText("获取地址失败");
                    }
                });
    }

    /**
     * Handles item taps, where the item view's tag is its adapter position. The chosen name and id
     * go into the first header whose tag is null, the next level's tag is cleared, and that
     * level's children are fetched. For example, tapping 广东 tags txtArea1 with its id and loads
     * its cities; a city tap then fills txtArea2 and loads counties. A county tap only fills
     * txtArea3, and once all three tags are set, further taps do nothing until setInfo.
     */
    private View.OnClickListener clickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            int pos = (int) v.getTag();
            String txt = listCounties.get(pos).getArea_name();
            // strAreaId is set before the branches so that initDataArea below asks for the
            // children of this item.
            strAreaId = listCounties.get(pos).getArea_id();
            if (txtArea1.getTag() == null) {
                txtArea1.setText(txt);
                txtArea1.setTag(strAreaId);
                txtArea2.setTag(null);
                initDataArea();
            } else if (txtArea2.getTag() == null) {
                txtArea2.setText(txt);
                txtArea2.setTag(strAreaId);
                txtArea3.setTag(null);
                initDataArea();
            } else if (txtArea3.getTag() == null) {
                txtArea3.setText(txt);
                txtArea3.setTag(strAreaId);
            }
        }
    };

    /**
     * Renders area names from the shared list; each bound row gets its position as tag and the
     * shared clickListen.
     */
    class ProvinceCcAdapter extends RecyclerView.Adapter<ProvinceCcAdapter.MyViewHolder> {

        private List<ProvinceCCountiesBean> list;

        public ProvinceCcAdapter(List<ProvinceCCountiesBean> data) {
            list = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mCtx, R.layout.item_text_view, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProvinceCCountiesBean data = list.get(position);
            holder.txtName.setText(data.getArea_name());
            // clickListen reads this position back to index listCounties, which works because the
            // adapter's list is listCounties itself.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListen);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;

            MyViewHolder(View itemView) {
                super(itemView);
                txtName = (TextView) itemView.findViewById(R.id.item_txt);
            }
        }

    }
}
