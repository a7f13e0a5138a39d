/*
 * Holds one nearby foreman or worker record as 27 string fields, covering contact, team, location,
 * identity and account data. The class declares no constructor, so each field starts as null until
 * its setter runs. Every field has a setter, and most also have a getter. No method checks, trims
 * or converts a value, so formats and ranges are whatever the caller stores.
 */
package com.dy.hsd.credit.decorate.bean;

/** 附近工长/工人 */
public class NearbyForeman {

	private String name;
	private String tel;
	private String type;
	private String shen;
	private String shigongduiwu;
	private String jiguan;
	private String shigongxiaoqu;
	private String tedian;
	private String beizhu;
	private String member_id;
	private String member_avatar;
	/**
	 * distance is text, not a number, so sorting by it needs parsing first. Compared as strings,
	 * "10" comes before "9".
	 */
	private String distance;
	private String yuyue;
	/**
	 * congyenianling and shigonggongdi_count are also text, so any counting or arithmetic must
	 * parse them first. Integer.parseInt throws NumberFormatException on empty or non-numeric
	 * input.
	 */
	private String congyenianling;
	private String shigonggongdi_count;
	private String g_name;
	private String id;
	private String idcard;
	private String city;
	private String idcard_pic;
	private String congyejingli;
	private String state;
	private String is_show;
	/**
	 * lng and lat are kept as text. A caller that computes with them must parse them, and
	 * Double.parseDouble throws on empty or non-numeric input.
	 */
	private String lng;
	private String lat;
	private String member_name;
	private String g_class;

	public String getName() {
		return name;
	}
	/**
	 * Setters store the given reference without validation. A null passed in replaces any earlier
	 * value.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getShen() {
		return shen;
	}
	public void setShen(String shen) {
		this.shen = shen;
	}
	public String getShigongduiwu() {
		return shigongduiwu;
	}
	public void setShigongduiwu(String shigongduiwu) {
		this.shigongduiwu = shigongduiwu;
	}
	public String getJiguan() {
		return jiguan;
	}
	public void setJiguan(String jiguan) {
		this.jiguan = jiguan;
	}
	public String getShigongxiaoqu() {
		return shigongxiaoqu;
	}
	public void setShigongxiaoqu(String shigongxiaoqu) {
		this.shigongxiaoqu = shigongxiaoqu;
	}
	public String getTedian() {
		return tedian;
	}
	public void setTedian(String tedian) {
		this.tedian = tedian;
	}
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getYuyue() {
		return yuyue;
	}
	public void setYuyue(String yuyue) {
		this.yuyue = yuyue;
	}
	public String getCongyenianling() {
		return congyenianling;
	}
	public void setCongyenianling(String congyenianling) {
		this.congyenianling = congyenianling;
	}
	public String getShigonggongdi_count() {
		return shigonggongdi_count;
	}
	public void setShigonggongdi_count(String shigonggongdi_count) {
		this.shigonggongdi_count = shigonggongdi_count;
	}
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setIdcard_pic(String idcard_pic) {
		this.idcard_pic = idcard_pic;
	}
	public void setCongyejingli(String congyejingli) {
		this.congyejingli = congyejingli;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public void setG_class(String g_class) {
		this.g_class = g_class;
	}
}
