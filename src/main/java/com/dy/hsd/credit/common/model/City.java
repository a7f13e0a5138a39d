package com.dy.hsd.credit.common.model;

/**
 * A city of the city list, with its pinyin for the A-Z index.
 */
public class City {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
