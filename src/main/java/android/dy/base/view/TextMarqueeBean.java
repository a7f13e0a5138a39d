/*
 * Plain holder with public id and name strings and no behavior.
 */
package android.dy.base.view;

public class TextMarqueeBean {
    public String id;
    public String name;
}
