/*
 * Shows a bottom popup where the user picks one value per spec group and a quantity for a goods
 * item, then reports the choice to a listener. initDataGoods must be called first: it resets
 * state, fills the header, builds one row of value buttons per group and queues a default pick of
 * the first value in each group. Default picks and taps both go through the same handler message,
 * which records the pick, restyles the row and, once every group has a pick, posts a price
 * request. That response fills mAttrSpec, which the cart and buy buttons need before they report a
 * complete spec.
 */
package com.dy.hsd.credit.mall.pager;

import android.app.Activity;
import android.content.Context;
import android.dy.AppConfig;
import android.dy.base.widget.PopupWindowBase;
import android.dy.util.ConstantImg;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.mall.bean.AttrSpec;
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.mall.bean.GoodsSpName;
import com.dy.hsd.credit.mall.bean.GoodsSpVal;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.widget.AutoFlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格弹出
 */
public class WinAddCartPopup extends PopupWindowBase implements View.OnClickListener {
    
    private TextView txtSelect;
    private TextView txtGPrice;
    private TextView txtGName;
    private TextView txtGNum;
    private TextView txtGType;
    private TextView txtNum;
    private TextView txtNum1;
    private ImageView imgG;
    private ImageView imgReduce;
    private ImageView imgAdd;
    private LinearLayout mLayoutAttr;
    private OnItemString3Listener onSelectListener;
    /**
     * Caller-supplied position, passed back unchanged in every listener call.
     */
    private int dataPi;
    private String dataGid;
    /**
     * Number of spec groups; it sizes mAryName, mAryCode and mItemList and is 0 when the goods has
     * no specs.
     */
    private int listSize;
    
    /**
     * Per-group selected value name and value id, indexed by group; null until that group gets a
     * pick.
     */
    private String[] mAryName;
    private String[] mAryCode;
    /**
     * One list of value TextViews per group, in the same order as mListSpName, so the handler can
     * restyle a row by group index.
     */
    private List<List<TextView>> mItemList;
    private final List<GoodsSpName> mListSpName = new ArrayList<>();
    /**
     * Result of the latest price request; null while a request is pending or after a reset, which
     * makes cart and buy report an incomplete spec.
     */
    private AttrSpec mAttrSpec;
    /**
     * Identity of the latest request's parameter map, used to drop responses from older requests.
     */
    private Map<String, Object> mSpecParams;
    
    AutoFlowLayout.LayoutParams layoutParams;
    /**
     * Every selection goes through message 100 with arg1 as the group index and arg2 as the value
     * index within that group.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100 && mListSpName != null) {
                int group = msg.arg1;
                int child = msg.arg2;
                GoodsSpVal spItem;
                // Scans the group's values for index child; if child is out of range, the stored
                // pick for that group is left as it was.
                for (int i = 0; i < mListSpName.get(group).getSp_val().size(); i++) {
                    spItem = mListSpName.get(group).getSp_val().get(i);
                    if (child == i) {
                        mAryCode[group] = spItem.getSp_val_id();
                        mAryName[group] = spItem.getSp_val_name();
                    }
                }
                
                String spVal = "";
                String spName = "";
                int selectedCount = 0;
                // A single pass restyles only the tapped group's row and rebuilds both summaries
                // from every group's stored pick. For example, picks with ids 11 and 25 give spVal
                // "11,25" and selectedCount 2.
                for (int i = 0; i < listSize; i++) {
                    if (group == i) {
                        int tIndex = 0;
                        for (int k = 0; k < mItemList.get(group).size(); k++) {
                            tIndex = k;
                            if (child == tIndex) {
                                mItemList.get(group).get(tIndex).setTextColor(Color.parseColor("#e60012"));
                                mItemList.get(group).get(tIndex).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
                            } else {
                                mItemList.get(group).get(tIndex).setTextColor(Color.parseColor("#A2A2A2"));
                                mItemList.get(group).get(tIndex).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mAryCode[i])) {
                        if (i > 0) {
                            spVal += ",";
                        }
                        spVal += (mAryCode[i]);
                        selectedCount++;
                    }
                    if (!TextUtils.isEmpty(mAryName[i])) {
                        if (i > 0) {
                            spName += "\r";
                        }
                        spName += (mAryName[i]);
                    }
                }
            

                txtSelect.setText("" + spName);
                if (onSelectListener != null) {
                    // Each change reports code 101 with the current quantity text and the joined
                    // names, even before all groups are picked.
                    onSelectListener.operate(dataPi, 101, txtNum.getText().toString(), dataGid, spName);
                }
                // The price is requested only when every group has a pick. With two groups, the
                // first default message gives a count of 1 and no request; the second gives 2 and
                // triggers the request.
                if (selectedCount == listSize) {
                    initDataGoodsSpec(dataGid, spVal);
                }
            }
        }
    };
    
    public void setOnSelectListener(OnItemString3Listener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    
    public WinAddCartPopup(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, -1);
    }
    
    /**
     * Anchors the popup at the bottom of the window that holds view, then calls the base class's
     * lightOff.
     */
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }
    
    @Override
    protected int onCreateViewId() {
        return R.layout.mall_cart_select_popup;
    }
    
    @Override
    protected void createContentView(View view) {
        view.findViewById(R.id.view_close).setOnClickListener(this);
        View vClose = view.findViewById(R.id.img_close);
        mLayoutAttr = (LinearLayout) view.findViewById(R.id.attr_layout);
        txtSelect = (TextView) view.findViewById(R.id.txt_selected);
        vClose.setOnClickListener(this);
        
        txtGPrice = (TextView) view.findViewById(R.id.txt_goods_price);
        txtGName = (TextView) view.findViewById(R.id.txt_goods_name);
        txtGNum = (TextView) view.findViewById(R.id.txt_goods_num);
        txtGType = (TextView) view.findViewById(R.id.txt_goods_type);
        imgG = (ImageView) view.findViewById(R.id.img_goods);
        txtNum1 = (TextView) view.findViewById(R.id.txt_num_hint);
        txtNum = (TextView) view.findViewById(R.id.txt_num);
        imgReduce = (ImageView) view.findViewById(R.id.img_reduce);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgReduce.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        
        Button btnCart = (Button) view.findViewById(R.id.btn_cart);
        Button btnBuy = (Button) view.findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        
    }
    
    @Override
    public void initData() {
    
    }
    
    @Override
    public void onClick(View v) {
        // The quantity text starts at "1" from initDataGoods. The add button steps it up by one,
        // and the reduce button never takes it below 1.
        int numAdd;
        int numReduce;
        switch (v.getId()) {
            case R.id.view_close:
            case R.id.img_close:
                dismiss();
                break;
            case R.id.img_add:
                numAdd = Integer.parseInt(txtNum.getText().toString());
                if (numAdd > 0) {
                    numAdd++;
                    txtNum.setText(numAdd + "");
                }
                break;
            case R.id.img_reduce:
                numReduce = Integer.parseInt(txtNum.getText().toString());
                if (numReduce > 1) {
                    numReduce--;
                    txtNum.setText(numReduce + "");
                }
                break;
            // Listener codes: 1 for the cart button and 3 for the buy button, each with the spec
            // id, or null when there are no specs. Code 2 with an empty spec id means some group
            // lacks a picked price. The popup stays open only in that incomplete case.
            case R.id.btn_cart:
                if (onSelectListener != null) {
                    if (mListSpName != null && mListSpName.size() > 0) {//存在规格信息
                        if (mAttrSpec != null) {//已选择完整的规格信息
                            dismiss();
                            onSelectListener.operate(dataPi, 1, txtNum.getText().toString(), dataGid, mAttrSpec.getId());
                        } else {//未选择完整的规格信息
                            onSelectListener.operate(dataPi, 2, "2".toString(), dataGid, "");
                        }
                    } else {//不存在规格信息
                        dismiss();
                        onSelectListener.operate(dataPi, 1, txtNum.getText().toString(), dataGid, null);
                    }
                }
                
                break;
            case R.id.btn_buy:
                if (onSelectListener != null) {
                    if (mListSpName != null && mListSpName.size() > 0) {//存在规格信息
                        if (mAttrSpec != null) {//已选择完整的规格信息
                            dismiss();
                            onSelectListener.operate(dataPi, 3, txtNum.getText().toString(), dataGid, mAttrSpec.getId());
                        } else {//未选择完整的规格信息
                            onSelectListener.operate(dataPi, 2, "2".toString(), dataGid, "");
                        }
                    } else {//不存在规格信息
                        dismiss();
                        onSelectListener.operate(dataPi, 3, txtNum.getText().toString(), dataGid, null);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    private void setGoodsData(GoodsDetailBean iBean) {
        if (iBean != null) {
            txtGPrice.setText(iBean.getGoods_price());
            txtGName.setText(iBean.getGoods_name());
            txtGNum.setText("库存:" + iBean.getGoods_storage() + "件");
            // The raw storage value is also kept as the view's tag.
            txtGNum.setTag(iBean.getGoods_storage());
            txtGType.setText(iBean.getGoods_body());
            ConstantImg.loadImage(mContext, imgG, iBean.getGoods_image(), R.mipmap.z_img_def_ic);
        }
    }
    
    /**
     * Must be called before the popup is used for a goods item. It clears the previous result and
     * request marker, so a late response for an earlier item is ignored.
     */
    public void initDataGoods(int position, GoodsDetailBean iBean, List<GoodsSpName> list, String goodsId) {
        dataGid = goodsId;
        mAttrSpec = null;
        mSpecParams = null;
        dataPi = position;
        setGoodsData(iBean);
        if (list != null && list.size() > 0) {
            mListSpName.clear();
            mListSpName.addAll(list);
            listSize = mListSpName.size();
            mItemList = new ArrayList<>();
            mAryName = new String[listSize];
            mAryCode = new String[listSize];
            List<GoodsSpName> listSpName = new ArrayList<>();
            // Queues a pick of value 0 for each group. When called on the handler's own thread,
            // these messages are handled only after this method returns, so setLayoutAttr has
            // already filled mItemList by then.
            for (int i = 0; i < listSize; i++) {
                listSpName.add(mListSpName.get(i));
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = i;
                msg.arg2 = 0;
                mHandler.sendMessage(msg);
            }
            
            // One shared params object is used for every value view, so it must exist before
            // setLayoutAttr runs.
            layoutParams = new AutoFlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 15;
            layoutParams.topMargin = 9;
            layoutParams.bottomMargin = 9;
            
            setLayoutAttr(listSpName, 0);
        } else {
            // With no spec groups, the row area is emptied and listSize becomes 0. The handler
            // then has nothing to pick, and the buttons take the no-spec branch.
            txtSelect.setText("默认规格");
            mListSpName.clear();
            listSize = 0;
            if (mLayoutAttr != null) {
                mLayoutAttr.removeAllViews();
            }
        }
        txtNum.setText("1");
    }
    
    
    /**
     * @param arySp     规格
     * @param position1 规格下标
     */
    private void setLayoutAttr(List<GoodsSpName> arySp, int position1) {
        if (mLayoutAttr != null) {
            mLayoutAttr.removeAllViews();
            if (arySp != null) {
                for (int i = 0; i < arySp.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.mall_cart_select_attr, null);
                    TextView txtName = (TextView) view.findViewById(R.id.item_txt);
                    AutoFlowLayout mFlowView = (AutoFlowLayout) view.findViewById(R.id.item_flow);
                    mFlowView.removeAllViews();
                    txtName.setText(arySp.get(i).getSp_name());
                    final List<GoodsSpVal> listSp = arySp.get(i).getSp_val();
                    final List<TextView> ltTxt = new ArrayList<>();
                    for (int j = 0; j < listSp.size(); j++) {
                        GoodsSpVal bean = listSp.get(j);
                        TextView mTvName = new TextView(mContext);
                        ltTxt.add(mTvName);
                        mTvName.setText(bean.getSp_val_name());
                        if (j == position1) {
                            mTvName.setTextColor(Color.parseColor("#e60012"));
                            mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
                        } else {
                            mTvName.setTextColor(Color.parseColor("#A2A2A2"));
                            mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                        }
                        mTvName.setOnClickListener(new ItemClick(i, j));
                        mFlowView.addView(mTvName, layoutParams);
                    }
                    mItemList.add(ltTxt);
                    mLayoutAttr.addView(view);
                }
            }
        }
    }
    
    /**
     * Routes a tap through the handler, so taps follow the same path as the default picks.
     */
    class ItemClick implements View.OnClickListener {
        int pp;
        int cc;
        
        public ItemClick(int group, int child) {
            pp = group;
            cc = child;
        }
        
        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.what = 100;
            msg.arg1 = pp;
            msg.arg2 = cc;
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * 获取规格数据
     */
    private void initDataGoodsSpec(String goodsId, String spVal) {
        // Each call builds a new params map and stores it in mSpecParams. In onSuccess, only the
        // callback whose map is still the current one updates mAttrSpec, so an earlier response
        // arriving late cannot overwrite a newer pick.
        mAttrSpec = null;
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getprice";
        final Map<String, Object> params = new HashMap<>();
        params.put("gid", goodsId);
        params.put("sp_val", spVal);
        mSpecParams = params;
        DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                if (params != mSpecParams) {
                    return;
                }
                try {
                    // A message of "1" means success, and result0 is parsed as the spec. Any other
                    // message shows result0 as a toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        mAttrSpec = gson.fromJson(result0, AttrSpec.class);
                        if (mAttrSpec != null) {
                            txtGPrice.setText(mAttrSpec.getPrice());
                            ConstantImg.loadImage(mContext, imgG, mAttrSpec.getImage(), R.mipmap.z_img_def_ic);
                        }
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().msg("网络故障404");
                }
            }
            
            @Override
            public void onLoadState(int state, String strError) {
                if (state == 1) {//正在加载数据...
                
                } else if (state == 4 || state == 5) {//连接超时，连接错误
                    ToastUtils.getInstance().msg(strError);
                }
            }
            
        });
        
    }
}
