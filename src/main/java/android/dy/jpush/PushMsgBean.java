/*
 * Push message record filled by Gson; field names match JSON keys.
 */
package android.dy.jpush;

public class PushMsgBean {
	public String id;
	public String member_id;
	public String title;
	public String content;
	public String is_read;
	public String add_time;
	public String add_ip;
}
