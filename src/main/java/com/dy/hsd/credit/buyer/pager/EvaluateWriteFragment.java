/*
 * Lets a buyer write and submit an evaluation of an order. The order number and a source context
 * come from the fragment arguments, and the context decides which star rows show, what the submit
 * view does and which order-list tab opens afterwards. Each rating bar copies its score into a
 * paired text view, whose tag is later read as the value to submit. Images picked through the
 * camera helper are kept as paths in a list that the horizontal recycler displays. openCamera
 * stores the tapped slot before the helper starts, so onActivityResult knows whether to replace an
 * image or add one.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 描述：评价
 */

public class EvaluateWriteFragment extends DyBasePager {

    /**
     * dataOrderSn and dataWhere are read from the "orderSn" and "context" arguments, and both stay
     * null when there are no arguments.
     */
    private String dataOrderSn, dataWhere;

    private EditText editText;
    /**
     * Each rating bar is paired with the text view of the same number, and that text view's tag
     * holds the bar's current score.
     */
    private RatingBar ratingBar1, ratingBar2, ratingBar3;
    private TextView textView1, textView2, textView3;
    private View starLayout1, starLayout2, viewEval;

    private RecyclerView imgRecycler;
    private ImgRecyclerAdapter imgAdapter;
    /**
     * The adapter is built on this same list instance, so code that changes the list must then
     * notify the adapter.
     */
    private List<String> imgList = new ArrayList<>();

    private PhoneCameraUtil cameraUtil;

    /**
     * The slot index and path of the image item last tapped, saved by openCamera and read when the
     * picture result arrives.
     */
    private int imgWhere;
    private String imgPath;

    /**
     * 标题栏
     */
    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // Tapping the title finishes the host activity.
                getActivity().finish();
            }
        });
        title.setTxtTitleName("评价");
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // With no arguments, every TextUtils.equals check against dataWhere is false, so all star
        // rows stay visible and the submit view does nothing.
        if (getArguments() != null) {
            dataOrderSn = getArguments().getString("orderSn");
            dataWhere = getArguments().getString("context");
        }
        return R.layout.buyer_activity_evaluate;
    }

    @Override
    protected void onCreateViewContent(View view) {
        editText = view.findViewById(R.id.eval_edt);
        starLayout1 = view.findViewById(R.id.star_layout1);
        starLayout2 = view.findViewById(R.id.star_layout2);
        viewEval = view.findViewById(R.id.view_eval);

        // For "decorate" only the third rating row stays visible, and it is the only score that
        // initDataDecorate sends.
        if(TextUtils.equals(dataWhere, "decorate")) {
            starLayout1.setVisibility(View.GONE);
            starLayout2.setVisibility(View.GONE);
        }

        ratingBar1 = view.findViewById(R.id.rating1);
        textView1 = view.findViewById(R.id.eval_score_txt1);
        // The tag starts as the string "5.0", so a bar the user never moves is still submitted as
        // 5.0.
        textView1.setTag("5.0");
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is joined with the unit text, e.g. 3.5 shows "3.5分". The tag then
                // holds a Float whose toString gives "3.5" for the request.
                textView1.setText(rating + "分");
                textView1.setTag(rating);
            }
        });
        ratingBar2 = view.findViewById(R.id.rating2);
        textView2 = view.findViewById(R.id.eval_score_txt2);
        textView2.setTag("5.0");
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                textView2.setText(rating + "分");
                textView2.setTag(rating);
            }
        });
        ratingBar3 = view.findViewById(R.id.rating3);
        textView3 = view.findViewById(R.id.eval_score_txt3);
        textView3.setTag("5.0");
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                textView3.setText(rating + "分");
                textView3.setTag(rating);
            }
        });

        // The submit view only acts when the source is "decorate"; for any other source the click
        // is ignored.
        viewEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(dataWhere, "decorate")) {
                    initDataDecorate();
                }
            }
        });

        //图片
        imgRecycler = view.findViewById(R.id.recycler_img);
        imgAdapter = new ImgRecyclerAdapter(mContext, imgList, 1);
        LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
        // Horizontal orientation lays the selected images out in a single row.
        popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(popularManager);
        imgRecycler.setAdapter(imgAdapter);
        //回调
        imgAdapter.setAdapterClick(new OnAdapterListener() {
            @Override
            public void click(View v, int y, String path) {
                // The adapter passes the tapped position and that item's path, which openCamera
                // uses to decide between replacing and adding.
                openCamera(y, path);
            }
        });
    }

    /**
     * Nothing is loaded from the network when the page opens; all requests happen on submit.
     */
    @Override
    protected void fromNetGetData() {

    }

    /**
     * 选择评价图片
     */
    private void openCamera(int where, String path) {
        // Both values are stored before the dialog opens because the picked image arrives later,
        // in onActivityResult.
        imgWhere = where;
        imgPath = path;
        // The helper and its dialog are built once. The listener routes by the clicked view's tag:
        // "camera" goes through the permission request, "PhotoAlbum" opens the gallery, and any
        // other non-null tag is treated as an image path to preview.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (TextUtils.equals("camera", v.getTag().toString())) {
                            //拍照
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                            //从相册选择
                            cameraUtil.getImagePicture();
                        } else {
                            //预览
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        // The dialog is shown on every call and receives the path of the tapped item.
        cameraUtil.dialogShow(imgPath);
    }

    /**
     * 权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before the first openCamera call the helper is null, so permission results are ignored.
        // Otherwise the helper handles them, and any message it reports is shown as a toast.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strAllow) {
                    ToastUtils.getInstance().msg(strAllow);
                }
            });
        }
    }

    /**
     * 图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    // State 1 with a non-empty string means the string is the new image path. In
                    // any other case the string is a message to show.
                    if (state == 1 && !TextUtils.isEmpty(data)) {
                        if (imgWhere >= 0 && imgWhere < imgList.size()) {
                            // An in-range index replaces the image at that slot; any other index,
                            // such as -1, appends it.
                            imgList.set(imgWhere, data);
                        } else {
                            imgList.add(data);
                        }
                        // The list is changed in place, so notifyDataSetChanged is what makes the
                        // recycler redraw. For example, with three images, index 2 replaces the
                        // last one and index 3 adds a fourth.
                        imgAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    private void initDataDecorate() {
        // The trimmed text is used only for this check, so input that is only spaces is rejected.
        // The untrimmed text is what gets sent.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入评价信息");
        } else if(imgList == null || imgList.size()<1) {
            ToastUtils.getInstance().msg("请选择评价图片");
        } else {
            String sUrl = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=gorderpingjia";
            RequestParams params = new RequestParams(sUrl);
            params.addParameter("order_sn", dataOrderSn);
            params.addParameter("seval_content", editText.getText().toString());
            // The score sent is the third tag, either the initial "5.0" or the last rating. The
            // else branch sends "0" when the tag is null.
            if(textView3.getTag() != null) {
                params.addParameter("seval_satrt", textView3.getTag().toString());
            }else {
                params.addParameter("seval_satrt", "0");
            }

            // Empty paths are skipped while the counter only grows for files actually added, so
            // the names stay continuous. For example, ["a", "", "b"] becomes file1=a and file2=b.
            int index = 1;
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i))) {
                    params.addBodyParameter("file" + index, new File(imgList.get(i)));
                    index++;
                }
            }

            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    try {
                        // An rtnMsg of "1" means success. Any other value shows result0 as the
                        // error text.
                        if (TextUtils.equals("1", rtnMsg)) {
                            String bbb = "评价成功";
                            ToastUtils.getInstance().msg(bbb);

                            // A local "exitApp" broadcast with goWhere 2 is sent before the order
                            // list opens.
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                            Intent intent = new Intent();
                            intent.setAction("exitApp");
                            intent.putExtra("goWhere", 2);
                            lbm.sendBroadcast(intent);

                            Intent inOrder = new Intent(mContext, OrderListActivity.class);
                            // The source picks the tab: "build" gives build0, "mall" gives g0 and
                            // "decorate" gives decorate0. Any other source returns here after the
                            // toast and broadcast, so the page stays open.
                            if (TextUtils.equals(dataWhere, "build")) {//建材
                                inOrder.putExtra("tab", "build0");
                            } else if(TextUtils.equals(dataWhere, "mall")) {//商城
                                inOrder.putExtra("tab", "g0");
                            } else if(TextUtils.equals(dataWhere, "decorate")) {//装修
                                inOrder.putExtra("tab", "decorate0");
                            } else {
                                return;
                            }
                            startActivity(inOrder);
                            getActivity().finish();

                        } else {
                            ToastUtils.getInstance().msg(result0);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling a successful response ends in this
                        // fixed toast.
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // Loading is hidden first and shown again only for state 1. States 3 and 4
                    // show the error text, and other states just leave loading hidden.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });

        }
    }

    /**
     * Only the text is validated here, with no image required. All three scores are sent under
     * separate keys, and at most one file is attached.
     */
    private void initDataEvaluate() {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入评价信息");
        } else {
            String sUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=evaluate";
            RequestParams params = new RequestParams(sUrl);
            params.addParameter("order_sn", dataOrderSn);
            params.addParameter("seval_content", editText.getText().toString());
            if(textView1.getTag() != null) {
                params.addParameter("store_desccredit", textView1.getTag().toString());
            }else {
                params.addParameter("store_desccredit", "0");
            }
            if(textView2.getTag() != null) {
                params.addParameter("store_deliverycredit", textView2.getTag().toString());
            }else {
                params.addParameter("store_deliverycredit", "0");
            }
            if(textView3.getTag() != null) {
                params.addParameter("store_servicecredit", textView3.getTag().toString());
            }else {
                params.addParameter("store_servicecredit", "0");
            }
            // The image path here is read from the edit text's tag rather than from imgList, and
            // is sent only when that tag is non-empty.
            if(editText.getTag() != null && !TextUtils.isEmpty(editText.getTag().toString())) {
                params.addParameter("file", new File(editText.getTag().toString()));
            }

            Log.i("SDH", "OrderEvaluate=" + dataOrderSn);
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            // Here the success toast comes from the "message" field of the result
                            // JSON. A missing field or invalid JSON throws, which leads to the
                            // "网络故障101" toast.
                            JSONObject jsonObject = new JSONObject(result0);
                            String bbb = jsonObject.getString("message");
                            ToastUtils.getInstance().msg(bbb);

                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                            Intent intent = new Intent();
                            intent.setAction("exitApp");
                            intent.putExtra("goWhere", 2);
                            lbm.sendBroadcast(intent);

                            Intent inOrder = new Intent(mContext, OrderListActivity.class);
                            // This uses the same tab choice as the decorate submit, including the
                            // early return for an unknown source.
                            if (TextUtils.equals(dataWhere, "build")) {//建材
                                inOrder.putExtra("tab", "build0");
                            } else if(TextUtils.equals(dataWhere, "mall")) {//商城
                                inOrder.putExtra("tab", "g0");
                            } else if(TextUtils.equals(dataWhere, "decorate")) {//装修
                                inOrder.putExtra("tab", "decorate0");
                            } else {
                                return;
                            }
                            startActivity(inOrder);
                            getActivity().finish();

                        } else {
                            ToastUtils.getInstance().msg(result0);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // Loading is handled the same way as in the decorate request: hidden, then
                    // shown for state 1, with the error shown for states 3 and 4.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });

        }
    }
}
