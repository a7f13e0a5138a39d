package android.dy.base.widget.wheel.widget;

import android.dy.base.widget.wheel.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：滑动控件接口类
 * 类名：IWheelView
 */
public interface IWheelView<T> {

    /**
     * Interface constants are implicitly public static final. These give the defaults: three
     * visible rows, no looping and no item clicks.
     */
    int WHEEL_SIZE = 3;
    boolean LOOP = false;
    boolean CLICKABLE = false;

    void setLoop(boolean loop);

    /**
     * Set wheel clickable
     *
     * @param clickable the flag for clickability
     */
    void setWheelClickable(boolean clickable);


    void setWheelAdapter(BaseWheelAdapter<T> adapter);

    void setWheelData(List<T> datas);

    void joinDatas(HashMap<String, List<T>> data);

    /**
     * 设置显示的行数
     * @param wheelSize
     */
    void setWheelSize(int wheelSize);

    /**
     * 关联联动的滚轮
     * @param wheel
     */
    void join(WheelView wheel);
}
