/*
 * Shows categories as tappable tabs. Selected ones get a red bottom-line background and the others
 * an empty bottom-line background. Tapping a row tags the view "pa" and passes the position and
 * stc_id to OnAdapterListener. Each name is rewritten so that every pair of characters is
 * separated by a non-breaking space, and ScaleXSpan then scales each of those spaces to zero
 * width.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.CommodityCategory;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class CommodityCateAdapter extends RecyclerView.Adapter<CommodityCateAdapter.ViewHolder> {
    private Context mCtx;
    private List<CommodityCategory> mList;
    private OnAdapterListener adapterListener;

    public CommodityCateAdapter(Context context, List<CommodityCategory> list) {
        this.mCtx = context;
        this.mList = list;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.build_item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CommodityCategory iBean = mList.get(position);

        if (iBean.isSelect()) {
            holder.txtCate.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
        } else {
            holder.txtCate.setBackgroundResource(R.drawable.line_bg_bottom_null_layer);
        }

        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapterListener != null) {
                    v.setTag("pa");
                    adapterListener.click(v, position, iBean.getStc_id());
                }
            }
        });
        // A null or empty name is set as it is, skipping the spacing steps.
        String strInfo = iBean.getStc_name();
        if (TextUtils.isEmpty(strInfo)) {
            holder.txtCate.setText(iBean.getStc_name());
        } else {
            // Inserts U+00A0 between characters but not after the last one. For example, "ABC"
            // becomes "A B C" with length 5, and the inserted spaces sit at odd indexes 1 and 3.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strInfo.length(); i++) {
                builder.append(strInfo.charAt(i));
                if (i + 1 < strInfo.length()) {
                    builder.append("\u00A0");
                }
            }
            //利用SpannableString通过ScaleXSpan()来控制字间的间距
            SpannableString finalText = new SpannableString(builder.toString());
            // A one-character name has length 1 and gets no spans.
            if (builder.toString().length() > 1) {
                // Steps through odd indexes only, so each span covers exactly one inserted space.
                // For "A B C" the spans cover indexes 1 and 3, and a scale of 0 gives those spaces
                // zero width.
                for (int i = 1; i < builder.toString().length(); i += 2) {
                    finalText.setSpan(new ScaleXSpan((float) 0), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The SPANNABLE buffer type keeps the spans attached to the text.
            holder.txtCate.setText(finalText, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View linear;
        private TextView txtCate;

        public ViewHolder(View vi) {
            super(vi);
            linear = vi.findViewById(R.id.item_view);
            txtCate = vi.findViewById(R.id.item_txt);
        }
    }
}
