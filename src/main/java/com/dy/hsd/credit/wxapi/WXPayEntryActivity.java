/*
 * Shows the outcome of a WeChat payment returned through the WeChat SDK. onCreate inflates the
 * result layout, hides the three buttons and hands the launching intent to the SDK, which calls
 * back onResp; onNewIntent does the same for later intents. onResp sets the icon, texts and
 * visible buttons from the error code, with wording chosen by the shared static pageContent.
 * Clicks then finish, send a local "exitApp" broadcast, or open the order list through
 * jumpActivity.
 */
package com.dy.hsd.credit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.pay.PayWayWeChat;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.widget.StartActUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private IWXAPI api;
	
	private ImageView imageIcon;
	private TextView reTxtName,reTxtInfo;
	private Button btnMall,btnOrder,btnPay;
	
	private boolean payState;
	/**
	 * Tab number passed to jumpActivity: 0 by default, set to 2 by a successful response.
	 */
	private int dataPayState;
	
	/**
	 * Static, so it is shared by all instances for the life of the process. The values checked are
	 * 1, 2, 3, 4 and 21, and a success response rewrites 21 to 2.
	 */
	public static int pageContent=0;

    private View.OnClickListener onClick=new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()){
                // Back and the second button: with pageContent 3 they just finish, otherwise they
                // open the order list through jumpActivity.
                case R.id.img_back:
                case R.id.pay_state_btn2:
                    if(pageContent==3){
                        finish();
                    }else{
                        jumpActivity(dataPayState);
                    }
                    break;
                case R.id.pay_state_btn1:
                	if(pageContent==3){
	                    finish();
                	}else{
	                	// Sends "exitApp" with goWhere 2 to any local receivers; this branch does
	                	// not call finish itself.
	                	LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(WXPayEntryActivity.this);
	    				Intent intent=new Intent();
	    				intent.setAction("exitApp");
	    				intent.putExtra("goWhere", 2);
	    				lbm.sendBroadcast(intent);
                	}
                    break;
                case R.id.pay_state_btn3:
                	// Finishes for pageContent 1 to 4, and for 21, which a failure leaves
                	// unchanged.
                	if(pageContent==3){
                        finish();
                	}else if(pageContent==1){
                    	finish();
                	}else if(pageContent==2){
                    	finish();
                	}else if(pageContent==4||pageContent==21){
                    	finish();
                	}
                    break;
                default:
                    break;
            }
        }
    };
		
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_we_chat_result);	    
	    
		// The false argument turns off signature checking in the SDK.
		api = WXAPIFactory.createWXAPI(this, PayWayWeChat.APP_ID,false);
	      
		imageIcon=(ImageView)findViewById(R.id.pay_end_img);
		reTxtName=(TextView)findViewById(R.id.pay_end_txt0);
		reTxtInfo=(TextView)findViewById(R.id.pay_end_txt1);
		btnMall=(Button)findViewById(R.id.pay_state_btn1);
		btnOrder=(Button)findViewById(R.id.pay_state_btn2);
		btnPay=(Button)findViewById(R.id.pay_state_btn3);
    
        findViewById(R.id.img_back).setOnClickListener(onClick);
        ((TextView)findViewById(R.id.pay_title)).setText("微信支付");

        btnMall.setOnClickListener(onClick);
        btnOrder.setOnClickListener(onClick);
        btnPay.setOnClickListener(onClick);
        
        // All buttons start hidden, and onResp reveals the ones that fit the result.
        btnMall.setVisibility(View.GONE);btnOrder.setVisibility(View.GONE);btnPay.setVisibility(View.GONE);
        
        // For top-ups (pageContent 3) the first button shows a confirm label even before any
        // response arrives.
        if(pageContent==3){
        	btnMall.setVisibility(View.VISIBLE);
        	btnMall.setText("确定");
        }
        
     	try {
			// Any exception from the SDK is only logged, which leaves the screen as set up above.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}   
     	
	}

	
    /**
     * pageTab becomes the tab suffix. With pageTab 2, pageContent 1 gives "g2" and 2 gives
     * "build2", while 4 always uses "decorate0" and other values open nothing. Every path then
     * broadcasts "exitApp" with goWhere 2 and finishes.
     */
    private void jumpActivity(int pageTab) {
    	if(pageContent==3){
        	LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(WXPayEntryActivity.this);
			Intent intent=new Intent();
			intent.setAction("exitApp");
			intent.putExtra("goWhere", 2);
			lbm.sendBroadcast(intent);
	    	finish();
    	}else{
	        if(pageContent==1){
	            Bundle bundle = new Bundle();
	            bundle.putString("tab","g"+pageTab);
	            StartActUtil.start(this,OrderListActivity.class,bundle);
	        }else if(pageContent==2){
	            Bundle bundle = new Bundle();
	            bundle.putString("tab","build"+pageTab);
	            StartActUtil.start(this,OrderListActivity.class,bundle);
	        }else if(pageContent==4){
	            Bundle bundle = new Bundle();
	            bundle.putString("tab","decorate0");
	            StartActUtil.start(this,OrderListActivity.class,bundle);
	        }
	        
	        LocalBroadcastManager lbm=LocalBroadcastManager.getInstance(WXPayEntryActivity.this);
			Intent intent=new Intent();
			intent.setAction("exitApp");
			intent.putExtra("goWhere", 2);
			lbm.sendBroadcast(intent);
	        	        
	        finish();
    	}
    }
	
	
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current so later reads see the newest result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()){
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
		
		switch (resp.errCode) {
		// These codes change nothing, leaving the screen as onCreate set it.
		case BaseResp.ErrCode.ERR_UNSUPPORT:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		// A cancel shows the same failure screen as the default branch, with only the third button
		// visible.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			payState=false;
			btnPay.setVisibility(View.VISIBLE);
			imageIcon.setImageResource(R.mipmap.shibai);
       		if(pageContent==3){
       			reTxtName.setText("充值失败");
       			reTxtInfo.setText("您的充值支付失败！");
       		}else{
       			reTxtName.setText("支付失败！");
       			reTxtInfo.setText("您的订单支付未成功！");
       		}
			break;
		// Success shows the first two buttons and sets dataPayState to 2 for jumpActivity.
		case BaseResp.ErrCode.ERR_OK:
			btnMall.setVisibility(View.VISIBLE);
			btnOrder.setVisibility(View.VISIBLE);
			payState=true;
			dataPayState=2;
			imageIcon.setImageResource(R.mipmap.chenggong);
        	// Rewriting 21 to 2 makes later clicks open the "build2" tab.
        	if(pageContent==21){
        		pageContent=2;
    			reTxtName.setText("预约成功");
    			reTxtInfo.setText("支付成功！\n请保持电话畅通！方便商家与您联系！");
    		}else if(pageContent==3){
    			reTxtName.setText("充值成功");
    			reTxtInfo.setText("您的充值支付成功！");
    		}else{
    			reTxtName.setText("支付成功");
    			reTxtInfo.setText("您的订单支付成功！商家会尽快为您发货");
    		}
			break;
		// Any other error code shows the failure screen.
		default:
			btnPay.setVisibility(View.VISIBLE);
			payState=false;
			imageIcon.setImageResource(R.mipmap.shibai);
    		if(pageContent==3){
    			reTxtName.setText("充值失败");
    			reTxtInfo.setText("您的充值支付失败！");
    		}else{
    			reTxtName.setText("支付失败！");
    			reTxtInfo.setText("您的订单支付未成功！");
    		}
			break;
		}		
	}

	@SuppressWarnings("unused")
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		StringBuffer msg = new StringBuffer();
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}
}
