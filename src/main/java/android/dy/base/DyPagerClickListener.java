/*
 * Callback a page can hold to pass an operation code and text.
 */
package android.dy.base;

/*
定义一个点击回调对象，允许响应点击事件并进行相关响应
 */
public interface DyPagerClickListener {

    void operate(int operateW,String operateS);
}
