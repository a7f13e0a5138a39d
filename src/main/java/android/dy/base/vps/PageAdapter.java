/*
 * Pager adapter that builds each page through a new Holder from holderCreator. The holder makes
 * the view and fills it with the item at that position, and the view itself is what
 * instantiateItem returns. Because the view is the page key, isViewFromObject compares by identity
 * and destroyItem just removes it.
 */
package android.dy.base.vps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a list of data through Holders made by a ViewHolderCreator.
 */
public class PageAdapter<T> extends PagerAdapter {
    private ViewHolderCreator<Holder<T>> holderCreator;
    private List<T> mDatas;

    public PageAdapter(ViewHolderCreator<Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No holder is reused; every page shown gets a fresh holder and a fresh view.
        Holder<T> holder = holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
