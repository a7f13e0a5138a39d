/*
 * Wheel adapter base that turns item texts into views. getItem makes or reuses a row view, finds
 * its TextView, and sets the subclass's text and a size that depends on whether the index equals
 * currentIndex. Row views come either from a layout resource or, with TEXT_VIEW_ITEM_RESOURCE,
 * from a plain TextView styled in code. Every TextView it fills is remembered in arrayList for
 * getTestViews, and data set observers are only stored and removed here.
 */
package android.dy.base.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 文字滚轮适配器; the item at currentItem gets maxsize text, the others minsize. Every text view
 * it fills is kept, so callers can restyle them (getTestViews).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** Item resource meaning "a plain TextView made in code". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    /**
     * Set once in the constructor and changed nowhere in this class, so text sizes don't follow
     * the wheel's current item.
     */
    private int currentIndex;
    private int maxsize;
    private int minsize;
    private ArrayList<View> arrayList = new ArrayList<>();
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        // Code-made TextViews that are their own text view. currentItem -1 matches no index, so
        // every row gets size 16.
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE, -1, 20, 16);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, which the wheel treats as an empty row.
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) convertView = getView(itemResourceId, parent);
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // The contains check keeps reused views from being added twice; each new view still
            // adds one entry.
            if (!arrayList.contains(textView)) arrayList.add(textView);
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // setTextSize without a unit takes sp.
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
            // Only code-made rows are styled here; inflated layouts keep their own look.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) configureTextView(textView);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // emptyItemResourceId starts at 0, which is NO_RESOURCE, so unless a subclass sets it, a
        // null convertView stays null here.
        if (convertView == null) convertView = getView(emptyItemResourceId, parent);
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView)
            configureTextView((TextView) convertView);
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        // Padding values are in pixels.
        view.setPadding(0, 12, 0, 12);
    }

    private TextView getTextView(View view, int textResource) {
        // With NO_RESOURCE the row view is the text view itself, if it is one; otherwise the id is
        // looked up inside the row.
        if (textResource == NO_RESOURCE && view instanceof TextView) return (TextView) view;
        if (textResource != NO_RESOURCE) return (TextView) view.findViewById(textResource);
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == NO_RESOURCE) return null;
        if (resource == TEXT_VIEW_ITEM_RESOURCE) return new TextView(context);
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) datasetObservers = new ArrayList<>();
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) datasetObservers.remove(observer);
    }
}
