package com.dy.hsd.credit.account.bean;

/** A photo of a house/car listing. */
public class HouseCarPic {

    private String pic;

    public String getPic() {
        return pic;
    }
}
