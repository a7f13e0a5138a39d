/*
 * Drives a bottom dialog for choosing a province, then a city, then a county, one level at a time
 * from a single list. Each tap writes the picked name into one of three text views and its area id
 * into that view's tag. For the first two levels, the tap then requests the next level's areas
 * with that id. The tags decide both which level a tap fills and where a response goes. Confirming
 * needs province and county text, and it passes the joined names to the listener.
 */
package com.dy.hsd.credit.apply;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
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
import com.dy.hsd.credit.apply.entity.ProvinceCCountiesBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 省，市，县
 */

public class WinProvinceCityCounties {

    private Context mCtx;
    /**
     * Area id sent with the next area request. setInfo resets it to "0" for the top level, and
     * each tap replaces it with the tapped item's id.
     */
    private String strAreaId;
    private TextView txtArea1;
    private TextView txtArea2;
    private TextView txtArea3;
    private Dialog dialog;
    private OnOperateListener listener;
    private String uId;
    /**
     * Top-level list cached across setInfo calls, so reopening the picker reuses it instead of
     * requesting it again.
     */
    private List<ProvinceCCountiesBean> listProvince = new ArrayList<ProvinceCCountiesBean>();
    private List<ProvinceCCountiesBean> listCity = new ArrayList<ProvinceCCountiesBean>();
    /**
     * List on screen. The adapter holds this same object, so it is always cleared and refilled in
     * place, followed by notifyDataSetChanged.
     */
    private List<ProvinceCCountiesBean> listCounties = new ArrayList<ProvinceCCountiesBean>();
    ProvinceCcAdapter mAdapter;

    public WinProvinceCityCounties(Context context) {
        this.mCtx = context;
        initDialog();
    }

    /**
     * Resets the picker for reuse. It clears all three names and the province and county tags; the
     * city tag is cleared later, when a province is picked. It then shows the cached province
     * list, or requests it if there is none. The uId kept here is sent with every later area
     * request.
     */
    public WinProvinceCityCounties setInfo(String uid) {
        this.uId = uid;
        txtArea1.setText("");
        txtArea2.setText("");
        txtArea3.setText("");

        strAreaId = "0";
        txtArea1.setTag(null);
        txtArea3.setTag(null);
        if(listProvince.size()<1) {
            initDataArea();
        }else{
            listCounties.clear();
            listCounties.addAll(listProvince);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public WinProvinceCityCounties setOnOperateListener(OnOperateListener operateListener) {
        this.listener = operateListener;
        return this;
    }

    /**
     * Toggles the dialog: calling this while it is showing dismisses it.
     */
    public void show() {
        if (this.dialog == null) initDialog();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            this.dialog.show();
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.apply_win_provice_city, null);
        this.dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);

        this.txtArea1 = (TextView) view.findViewById(R.id.join_tv_p1);
        this.txtArea2 = (TextView) view.findViewById(R.id.join_tv_c1);
        this.txtArea3 = (TextView) view.findViewById(R.id.join_tv_c2);

        ((View) view.findViewById(R.id.join_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
            }
        });

        Button btnOk = (Button) view.findViewById(R.id.join_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strArea1 = txtArea1.getText().toString();
                String strArea2 = txtArea2.getText().toString();
                String strArea3 = txtArea3.getText().toString();
                // Only province and county are checked; the city text goes into the joined string
                // as it stands, empty or not.
                if (TextUtils.isEmpty(strArea1)) {
                    ToastUtils.getInstance().msg("请选择省份");
                } else if (TextUtils.isEmpty(strArea3)) {
                    ToastUtils.getInstance().msg("请选择县区");
                } else {
                    if (dialog != null) dialog.dismiss();
                    if (listener != null)
                        listener.operate(0, strArea1 + strArea2 + strArea3, "");
                }
            }
        });

        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_area);
        // A grid with one column, so the areas appear as a single vertical list.
        GridLayoutManager manager = new GridLayoutManager(mCtx, 1);
        recycler.setLayoutManager(manager);
        mAdapter = new ProvinceCcAdapter(listCounties);
        recycler.setAdapter(mAdapter);

    }

    private View.OnClickListener clickListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in onBindViewHolder; views without a tag are
            // ignored.
            if (view.getTag() != null) {
                int position = (int) view.getTag();
                String name = listCounties.get(position).getArea_name();
                strAreaId = listCounties.get(position).getArea_id();

                // The first level without a tag decides what the tap fills, and clearing the next
                // level's tag makes the following tap fill that level. Example: once province and
                // city are tagged, the list holds counties, and every further tap only overwrites
                // the county.
                if (txtArea1.getTag() == null) {
                    txtArea1.setText(name);
                    txtArea1.setTag(strAreaId);
                    txtArea2.setTag(null);
                    initDataArea();
                } else if (txtArea1.getTag() != null && txtArea2.getTag() == null) {
                    txtArea2.setText(name);
                    txtArea2.setTag(strAreaId);
                    txtArea3.setTag(null);
                    initDataArea();
                } else {
                    txtArea3.setText(name);
                    txtArea3.setTag(strAreaId);
                }
            }
        }
    };

    class ProvinceCcAdapter extends RecyclerView.Adapter<ProvinceCcAdapter.MyViewHolder>{
        private List<ProvinceCCountiesBean> list;
        public ProvinceCcAdapter(List<ProvinceCCountiesBean> lt) {
            this.list = lt;
        }

        @Override
        public ProvinceCcAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mCtx, R.layout.item_text_view, null);
            return new ProvinceCcAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProvinceCcAdapter.MyViewHolder myViewHolder, int i) {
            ProvinceCCountiesBean iB = (ProvinceCCountiesBean) list.get(i);
            myViewHolder.txtName.setText(iB.getArea_name());
            // Tagging the row with its position lets one shared listener work out which entry was
            // tapped.
            myViewHolder.itemView.setTag(i);
            myViewHolder.itemView.setOnClickListener(clickListen);
        }
        @Override
        public int getItemCount() {
            return list != null ? this.list.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;
            MyViewHolder(View itemView) {
                super(itemView);
                this.txtName = (TextView) itemView.findViewById(R.id.item_txt);
            }
        }
    }

    /**
     * Requests the areas under strAreaId and routes the reply by the tags as they are when it
     * arrives. No province tag means the reply is the top-level list, which is also cached. A
     * province tag with no city tag means a city list; otherwise it is the county list. Every case
     * replaces the shown list.
     */
    private void initDataArea() {
        DataApply eService = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
        eService.get_area(uId,strAreaId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespArea>() {
                    @Override
                    public void call(RespArea resp) {

                        // A null response or any code other than 1 undoes the pending pick, but
                        // unlike the error path it shows no toast.
                        if(resp == null || resp.getCode() != 1){
                            revertPendingLevel();
                            return;
                        }

                        if(txtArea1.getTag() == null){
                            listProvince.clear();
                            listProvince.addAll(resp.getContent().getArea());

                            listCounties.clear();
                            listCounties.addAll(listProvince);
                            mAdapter.notifyDataSetChanged();
                        }else if(txtArea1.getTag() != null && txtArea2.getTag()==null ){
                            listCity.clear();
                            listCity.addAll(resp.getContent().getArea());

                            listCounties.clear();
                            listCounties.addAll(resp.getContent().getArea());
                            mAdapter.notifyDataSetChanged();
                        }else{
                            listCounties.clear();
                            listCounties.addAll(resp.getContent().getArea());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the pending level is undone and the message is shown as a toast.
                        revertPendingLevel();
                        ToastUtils.getInstance().msg("获取地址失败");
                    }
                });
    }

    /**
     * Undoes the level picked by the tap whose list request did not succeed, so the shown list
     * and the tags agree again.
     */
    private void revertPendingLevel() {
        // Example: after a province tap, the province tag is set and the city tag is null. If the
        // city-list request then fails, the province is cleared, and the province list still on
        // screen can be tapped again.
        if (txtArea1.getTag() != null && txtArea2.getTag() == null) {
            txtArea1.setText("");
            txtArea1.setTag(null);
        } else if (txtArea2.getTag() != null && txtArea3.getTag() == null) {
            txtArea2.setText("");
            txtArea2.setTag(null);
        }
    }
}
