/*
 * Classifies the active network and checks whether it is connected. getAPNType maps the active
 * NetworkInfo to a private code: -1 for none, 1 for Wi-Fi, 2 or 3 for mobile depending on the
 * extra info, and 9 for Ethernet. Both isAvailable methods call it, look up the matching network's
 * state through ConnectivityManager, and return true only when that state is CONNECTED. When the
 * code is -1 they show a toast through ShowMsg; the second variant does so only when isTitle is
 * true.
 */
package android.dy.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NetStateUtils {
	 /**
	  * These are the return codes of getAPNType; ETHERNET also equals
	  * ConnectivityManager.TYPE_ETHERNET, which isAvailable passes to getNetworkInfo.
	  */
	 private static final int ETHERNET = 9;  
     private static final int CMNET = 3;  
     private static final int CMWAP = 2;  
     private static final int WIFI = 1;
     
     /**
	  * ip地址
	  * */
     public static String getIpAddress(){
    	 return "192.168.2.10";
     }

     
     
    @SuppressLint({"DefaultLocale", "LongLogTag"})
    public static int getAPNType(Context context){  
          ConnectivityManager connMgr = (ConnectivityManager) context  
                  .getSystemService(Context.CONNECTIVITY_SERVICE);  
          // -1 is returned both when there is no active network and when the active network's type
          // is none of the handled ones, so isAvailable treats both cases alike.
          int netType = -1;
          NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();  
          if(networkInfo==null){  
              return netType;  
          }
          int nType = networkInfo.getType();  
          Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "  
                  + networkInfo.getExtraInfo());  
          System.err.println("=------------===="+nType );
          // A mobile network counts as CMNET only when its extra info, lowercased, equals cmnet;
          // any other or null extra info gives CMWAP.
          if(nType==ConnectivityManager.TYPE_MOBILE){
              Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "  
                      + networkInfo.getExtraInfo());  
              if(networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){  
                  netType = CMNET;  
              } else {  
                  netType = CMWAP;  
              }  
          }  else if(nType==ConnectivityManager.TYPE_WIFI){  
              netType = WIFI;  
          }else if(nType==-1){
              if(networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){  
                  netType = CMNET;  
              } else {  
                  netType = CMWAP;  
              }  
          }else {
              if(nType == ETHERNET){
                  netType = ETHERNET;
              }
          }
          return netType;  
      } 
    
    public static boolean isAvailable(Context mctx){
		boolean netAval = false;
	    int type = NetStateUtils.getAPNType(mctx);
	    ConnectivityManager connMgr =   (ConnectivityManager) mctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // The case labels are the literal values of the code constants: 1 checks the Wi-Fi
	    // network, 2 and 3 both check the mobile network, and 9 checks Ethernet.
	    switch(type){
	    // With no network a toast message is shown and the result stays false.
	    case -1:
	    	ShowMsg(mctx,"\u5bf9\u4e0d\u8d77\uff0c\u5f53\u524d\u6ca1\u6709\u6709\u6548\u7684\u7f51\u7edc\u8fde\u63a5\uff01");
	    	break;
	    case 1:
	    	State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	        if(State.CONNECTED == wifiState){
	        	netAval = true;
	        }
	        break;
	    case 2:
	        State cmwapState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        if(State.CONNECTED == cmwapState){
	        	netAval = true;
	        }
	        break;
	    case 3:
	        State cmnetState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        if(State.CONNECTED == cmnetState){
	        	netAval = true;
	        }
	        break;
	    case 9:
	    	State etherState = connMgr.getNetworkInfo(ETHERNET).getState();
	        if(State.CONNECTED == etherState){
	        	netAval = true;
	        }
	        break;
	    default:
	    	break;
	    }
		return netAval;
	}
    
    /**
     * Runs the same checks as isAvailable(Context), but shows the no-network toast only when
     * isTitle is true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static boolean isAvailable(Context mctx,boolean isTitle){
		boolean netAval = false;
	    int type = NetStateUtils.getAPNType(mctx);
	    ConnectivityManager connMgr =   (ConnectivityManager) mctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    switch(type){
	    case -1:
	    	if(isTitle){
	    		ShowMsg(mctx,"\u5bf9\u4e0d\u8d77\uff0c\u5f53\u524d\u6ca1\u6709\u6709\u6548\u7684\u7f51\u7edc\u8fde\u63a5\uff01");
	    	}
	    	break;
	    case 1:
	    	State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	        if(State.CONNECTED == wifiState){
	        	netAval = true;
	        }
	        break;
	    case 2:
	        State cmwapState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        if(State.CONNECTED == cmwapState){
	        	netAval = true;
	        }
	        break;
	    case 3:
	        State cmnetState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        if(State.CONNECTED == cmnetState){
	        	netAval = true;
	        }
	        break;
	    case 9:
	    	State etherState = connMgr.getNetworkInfo(ETHERNET).getState();
	        if(State.CONNECTED == etherState){
	        	netAval = true;
	        }
	        break;
	    default:
	    	break;
	    }
		return netAval;
	}
	
	public static void ShowMsg(Context mctx,String mes){
		Toast.makeText(mctx, mes,Toast.LENGTH_SHORT).show();
	}

}
