/*
 * Lists booking records in a RecyclerView and uses one placeholder row when the list is null or
 * empty. Unlike the other adapters here, type 1 is the placeholder and type 2 is a record. The
 * value from getItemViewType decides both the layout inflated in onCreateViewHolder and which
 * views ViewHolder looks up. Each record row shows the buyer name, the community, a formatted
 * booking time and a circular avatar. The placeholder keeps whatever text its layout holds,
 * because binding returns before touching it.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.glide.GlideCircleImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.ForemanMiss;

import java.util.List;

public class ForemanMissAdapter extends RecyclerView.Adapter<ForemanMissAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Read on every count, type and bind call; null and empty are handled the same way.
     */
    private List<ForemanMiss> list; //数据集合

    public ForemanMissAdapter(Context mCtx, List<ForemanMiss> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row exists.
        return list == null || list.size() < 1 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list == null || list.size() < 1 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = null;
        if(type == 1){
            view = inflater.inflate(R.layout.common_empty_view,viewGroup,false);
        }else {
            view = inflater.inflate(R.layout.decorate_item_record , viewGroup , false);
        }
        ViewHolder holder = new ViewHolder(view , type);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,  int i) {
        // The placeholder row has no looked-up views, so nothing is set on it.
        if(list == null || list.size() <1){
            return;
        }
        final ForemanMiss bean = list.get(i);
        viewHolder.txtName.setText(bean.getBuyer_name());
        viewHolder.txtMsg.setText(bean.getXiaoqu());
        String data = "";
        try {
            // The booking time is read as seconds and multiplied by 1000 into milliseconds for the
            // formatter, so "1000" becomes 1000000 ms. If parsing fails, including on null, the
            // exception is caught and the time shows as an empty string.
            long time = Long.parseLong(bean.getYuyue_time());
            data = DateUtil.init().format24d(time*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.txtTime.setText(data);

        ConstantImg.imgBts(mCtx,viewHolder.imgIcon,bean.getMember_avatar(),R.mipmap.ri_tx,new GlideCircleImageView(mCtx));
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View mAuthor;
        TextView txtName;
        ImageView imgIcon;
        TextView txtMsg;
        TextView txtTime;
        ViewHolder(View itemView , int type ) {
            super(itemView);
            // Placeholder holders look up no views, so every field stays null for type 1.
            if(type == 1){
                return;
            }
            imgIcon = (ImageView) itemView.findViewById(R.id.item_img);
            txtName = (TextView) itemView.findViewById(R.id.item_txt0);
            txtMsg = (TextView) itemView.findViewById(R.id.item_txt1);
            txtTime = (TextView) itemView.findViewById(R.id.item_txt2);
        }
    }

    /**设置web的数据**/
    private void setWebData(WebView mWeb,String goodsDesc) {
        // The "http" prefix test runs only after the empty check, and TextUtils.isEmpty also
        // covers null before startsWith is called.
        if(TextUtils.isEmpty(goodsDesc))/**设置404异常界面**/
            mWeb.loadUrl("file:///android_asset/html5/webview404.html");
        else if(goodsDesc.startsWith("http"))/**链接**/
            mWeb.loadUrl(goodsDesc);
        else/**html 代码**/ {
            // Bare markup is wrapped in a full page and then loaded with a null base URL.
            goodsDesc = getHtmlData(goodsDesc);
            mWeb.loadDataWithBaseURL(null, goodsDesc, "text/html", "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width and disables zoom, and the style
        // caps images at the container width so wide pictures don't overflow.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

}
