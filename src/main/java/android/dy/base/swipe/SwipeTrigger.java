package android.dy.base.swipe;

/**
 * Callbacks that a header or footer view receives during one pull gesture, from prepare through
 * reset.
 */
public interface SwipeTrigger {
    /**
     * 下拉移动时出发的动作
     * @param y 移动Y轴
     * @param isComplete 是否完成移动
     * @param automatic 是否自动移动
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 释放手指后通知了swipe可以进行刷新
     */
    void onRelease();

    /**
     * swipe准备开始下拉，刚触发onTouchEvent down事件
     */
    void onPrepare();

    /**
     * swipe位置重置完成
     */
    void onReset();

    /**
     * swipe执行完刷新的任务完成
     */
    void onComplete();
}
