/*
 * Holds merchant display data as strings, an integer star count, and a flag that tells whether a
 * distance was supplied. The four constructors fill more fields step by step. Each constructor
 * that takes a distance sets ifDistance to true, and the others leave it false.
 */
package com.dy.hsd.credit.mall.bean;

public class MerchantList {
     /**
      * These fields are package-private, so classes in this package can read them directly as well
      * as through the getters.
      */
     String mId,mName,mImg,saleNum,limitPrice,distance;
    String distances;
    int starNum;
    boolean ifDistance;

    /**
     * Leaves starNum at 0, ifDistance false and the other strings null.
     */
    public MerchantList(String mId, String mName, String mImg) {
        this.mId = mId;
        this.mName = mName;
        this.mImg = mImg;
    }

    public MerchantList(String mId, String mName, String mImg, int starNum, String saleNum, String limitPrice) {
        this.mId = mId;
        this.mName = mName;
        this.mImg = mImg;
        this.starNum = starNum;
        this.saleNum = saleNum;
        this.limitPrice = limitPrice;
        ifDistance=false;
    }

    /**
     * ifDistance becomes true whatever value distance holds, including null.
     */
    public MerchantList(String mId, String mName, String mImg, int starNum, String saleNum, String limitPrice, String distance) {
        this.mId = mId;
        this.mName = mName;
        this.mImg = mImg;
        this.starNum = starNum;
        this.saleNum = saleNum;
        this.limitPrice = limitPrice;
        this.distance = distance;
        ifDistance=true;
    }

    /**
     * sizeKm is stored as distances, a separate field from distance.
     */
    public MerchantList(String mId, String mName, String mImg, int starNum, String saleNum, String limitPrice, String distance, String sizeKm) {
        this.mId = mId;
        this.mName = mName;
        this.mImg = mImg;
        this.starNum = starNum;
        this.saleNum = saleNum;
        this.limitPrice = limitPrice;
        this.distance = distance;
        this.distances = sizeKm;
        ifDistance=true;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isIfDistance() {
        return ifDistance;
    }

    /**
     * The flag can be changed here apart from the distance fields, so it may no longer match them.
     */
    public void setIfDistance(boolean ifDistance) {
        this.ifDistance = ifDistance;
    }
}
