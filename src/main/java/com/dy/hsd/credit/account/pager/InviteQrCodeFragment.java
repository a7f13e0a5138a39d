/*
 * Shows an invite page with a QR code and three share buttons, and fills the share text from a
 * server call. onCreateViewContent draws a QR image with createCode and wires the buttons, while
 * fromNetGetData calls initData only while dataDesc is still empty. initData's success callback
 * writes dataDesc, dataCode and dataImg, which the button handlers read later, and it may replace
 * the QR image with a server picture. If a button is pressed before the response arrives, the
 * handler fills in default text itself, and dataImg is still null for the QQ share.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.ShareQqUtil;
import com.dy.hsd.credit.account.WeChatUtils;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 邀请好友
 */

public class InviteQrCodeFragment extends DyBasePager {

    /**
     * Share summary and title, written by initData's success callback or by a button's defaults
     * and read by all three share handlers.
     */
    private String dataDesc;
    private String dataCode;
    /**
     * Image link for the QQ share; only initData sets it, so it is null until a successful
     * response.
     */
    private String dataImg;
    private TextView mTxtCode;
    ImageView ivCode;


    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("推荐好友");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // Back closes the hosting activity directly instead of reporting to
                // pageClickListener as the other pages do.
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_invite_qr_code;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mTxtCode = (TextView) view.findViewById(R.id.txt_code);
        ivCode = (ImageView) view.findViewById(R.id.iv_code);
        // The QR code encodes this fixed link, not the user's recommend code.
        String code = "http://www.mall.example/share/share.html";
        // A 600x600 request gives a 360,000-entry pixel buffer in createCode; if encoding fails
        // the bitmap is null and the ImageView is left empty.
        Bitmap bitmap = createCode(600, 600, code);
        ivCode.setImageBitmap(bitmap);
        view.findViewById(R.id.btn_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults are stored back into the fields, so once any button is pressed a later
                // fromNetGetData sees a non-empty dataDesc and skips the request.
                if(TextUtils.isEmpty(dataDesc)){
                    dataDesc = "一带一路，乐享购网上商城！造福千万实体店铺；给用户一个有保障的购物导航；让新零售改变我们的生活方式！";
                }
                if(TextUtils.isEmpty(dataCode)){
                    dataCode = "邀请您加入乐享购";
                }
                ShareQqUtil shareQq = new ShareQqUtil(mContext,getActivity());
                // Sends title, summary, app name, image link and the download page; dataImg may
                // still be null here if initData has not succeeded.
                shareQq.share(dataCode,dataDesc,getString(R.string.app_name),dataImg,AppConfig.url_download);
            }
        });

        view.findViewById(R.id.btn_share_we).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(dataDesc)){
                    dataDesc = "一带一路，乐享购网上商城！造福千万实体店铺；给用户一个有保障的购物导航；让新零售改变我们的生活方式！";
                }
                if(TextUtils.isEmpty(dataCode)){
                    dataCode = "邀请您加入乐享购";
                }
                WeChatUtils wc = new WeChatUtils(mContext);
                // The last argument is the only difference from the btn_share_w2 handler, which
                // passes 0 instead of 1.
                wc.shareHtml(dataCode,dataDesc,AppConfig.url_download,R.mipmap.ic_launcher,1);

            }
        });


        view.findViewById(R.id.btn_share_w2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(dataDesc)){
                    dataDesc = "一带一路，乐享购网上商城！造福千万实体店铺；给用户一个有保障的购物导航；让新零售改变我们的生活方式！";
                }
                if(TextUtils.isEmpty(dataCode)){
                    dataCode = "邀请您加入乐享购";
                }
                WeChatUtils wc = new WeChatUtils(mContext);
                wc.shareHtml(dataCode,dataDesc,AppConfig.url_download,R.mipmap.ic_launcher,0);
            }
        });

    }


    @Override
    protected void fromNetGetData() {
        // Any text in dataDesc, from a response or a button default, means no request is made.
        if(TextUtils.isEmpty(dataDesc)){
            initData();
        }
    }

    private void initData() {
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Recommend&a=index";
        // The member id comes from the preference stored under "uId" and is posted as member_id.
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", uId);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // rtnMsg "1" marks success; any other value shows the raw result as a toast
                    // and leaves the fields unchanged.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        dataDesc =   jObj.optString("title");
                        // optString gives "" for a missing key and the text null for a JSON null,
                        // so both fall back to a fixed description, which is also shown in
                        // mTxtCode.
                        if(TextUtils.isEmpty(dataDesc) || TextUtils.equals("null",dataDesc)){
                            dataDesc = "一带一路，乐享购网上商城！造福千万实体店铺；给用户一个有保障的购物导航；";
                        }
                        mTxtCode.setText(dataDesc);
                        String strImg = jObj.optString("pic");
                        if(!TextUtils.isEmpty(strImg) && !TextUtils.equals("null",strImg)){
                            // A server picture, when present, replaces the locally drawn QR code
                            // in ivCode.
                            ConstantImg.loadImage(mContext,ivCode,strImg);
                        }

                        dataImg = jObj.optString("img_url");
                        // An empty img_url falls back to a fixed icon link.
                        if(TextUtils.isEmpty(dataImg)){
                            dataImg = "http://www.mall.example/Public/admin/images/ic_launcher.png";
                        }
                        // The title wraps the recommend code between a fixed prefix and suffix,
                        // e.g. code A12 gives the prefix, A12, then the suffix; a missing code
                        // gives one fixed invite line.
                        dataCode = jObj.optString("RecommendCode");
                        if(!TextUtils.isEmpty(dataCode) && !TextUtils.equals("null",dataCode)){
                            dataCode = "好友"+dataCode+"邀请您";
                        }else{
                            dataCode = "好友邀请您加入乐享购";
                        }
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }

                } catch (Exception e) {
                    // A parse failure is only printed; fields assigned before the failing step
                    // keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loader is hidden on every state and shown again only for state 1; states 3
                // and 4 toast strError, other states just leave it hidden.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Encodes str as a QR code of width by heigh pixels with ZXing and copies the module matrix
     * into a bitmap, returning null if encoding throws.
     */
    private Bitmap createCode(int width, int heigh, String str) {
        Bitmap bitmap =null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = multiFormatWriter.encode(str, BarcodeFormat.QR_CODE,
                    width, heigh);
            // Row-major buffer: pixel (x, y) is at y * width + x, e.g. x = 5, y = 2 at width 600
            // is index 1205.
            int[] pixels = new int[width * heigh];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果

            for (int y = 0; y < heigh; y++) {
                for (int x = 0; x < width; x++)
                    if (bitMatrix.get(x, y)) {
                        // Set modules get 0x00000000 and clear ones opaque white; RGB_565 keeps no
                        // alpha, so set modules come out black.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

            }
            // 生成二维码图片的格式，使用RGB_565
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, heigh, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e){

        }
        // Both exception paths reach here with bitmap still null.
        return bitmap;
    }


}
