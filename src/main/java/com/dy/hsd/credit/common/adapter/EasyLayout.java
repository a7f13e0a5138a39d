/*
 * Builds its whole layout in code: a vertical LinearLayout with a fixed-height blank TextView on
 * top, then a horizontal RecyclerView. The list shows 20 generated labels, each as a button from
 * the nested MyAdapter. Tapping a button shows a toast with its position. When the RecyclerView
 * itself gains focus, focus moves to its first child view. The adapter holds the same list object
 * as the layout, so both share one data set.
 */
package com.dy.hsd.credit.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.hsd.credit.R;

import java.util.ArrayList;
import java.util.List;

public class EasyLayout extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private List<String> mDatas = new ArrayList<>();

    public EasyLayout(Context context) {
        super(context);

        // The list is filled before createLayout, so the adapter starts with 20 labels for indexes
        // 0 to 19.
        for (int i = 0; i < 20; i++) {
            String s = "图片:" + i;
            mDatas.add(s);
        }

        setBackgroundColor(Color.parseColor("#407EAf"));
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        createLayout();
    }


    private void createLayout() {
        TextView te = new TextView(mContext);
        // The height is given in pixels, since LayoutParams takes raw pixel values.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 160);
        addView(te, lp);
        mRecyclerView = new RecyclerView(mContext);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRecyclerView, lp1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Passes mDatas itself, so later edits to it show after the adapter is notified.
        mAdapter = new MyAdapter(mContext,mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setmOnItemClickLitener(new MyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(mContext, "点击了图片:" + position, Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * 获得焦点时交给第一个子项
         */
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // getChildCount counts only attached child views, so an empty list skips the move.
                // Child 0 is the first laid-out view, which after scrolling may not be item 0.
                if (hasFocus && mRecyclerView.getChildCount() > 0) {
                    mRecyclerView.getChildAt(0).requestFocus();
                }

            }
        });
    }


    public static class MyAdapter extends  RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> mDatas;
        private LayoutInflater mInflater;
        private Context mContext;

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public MyAdapter(Context context,List<String> data_lists) {
            mContext = context;
            mDatas = data_lists;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Must be set before rows are bound, because onBindViewHolder attaches a click handler
         * only when a listener exists at bind time.
         */
        public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private OnItemClickLitener mOnItemClickLitener;

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root layout_* attributes of mall_img_photo are not
            // applied and the RecyclerView supplies default params.
            View view = mInflater.inflate(R.layout.mall_img_photo, null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }




        public class ViewHolder extends  RecyclerView.ViewHolder {

            Button btn;

            public ViewHolder(View view) {
                super(view);
                // Relies on a Button with id button in mall_img_photo; any other view type fails
                // the cast.
                btn = (Button) view.findViewById(R.id.button);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            viewHolder.btn.setText(mDatas.get(position));
            // The single-argument setTextSize uses sp units.
            viewHolder.btn.setTextSize(40);
            viewHolder.btn.setGravity(Gravity.CENTER);
            //如果设置了回调,则设置点击事件
            if(mOnItemClickLitener != null) {
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of using the bound position,
                        // so a row that has moved reports its current place.
                        int pos = viewHolder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(viewHolder.btn, pos);
                    }
                });
            }
        }

    }

}
