package com.dy.hsd.credit.base.recycler.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增item从左侧滑入，移除item向左侧滑出；移动和变化沿用默认动画
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth());
        slide(holder, 0, true);
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        slide(holder, -holder.itemView.getRootView().getWidth(), false);
        return false;
    }

    private void slide(final RecyclerView.ViewHolder holder, float toX, final boolean add) {
        final View view = holder.itemView;
        mRunning.add(holder);
        if (add) {
            dispatchAddStarting(holder);
        } else {
            dispatchRemoveStarting(holder);
        }
        view.animate().translationX(toX).setDuration(add ? getAddDuration() : getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        finish(holder, add);
                    }
                }).start();
    }

    private void finish(RecyclerView.ViewHolder holder, boolean add) {
        if (!mRunning.remove(holder)) {
            return;
        }
        holder.itemView.setTranslationX(0);
        if (add) {
            dispatchAddFinished(holder);
        } else {
            dispatchRemoveFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (mRunning.contains(item)) {
            item.itemView.animate().cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mRunning.isEmpty() || super.isRunning();
    }
}
