package com.dy.hsd.credit.apply.entity;

/**
 * Returns all three level names but only the id of the third level.
 */
public interface OnAddress3CityListener {
    /**
     * @param name1 省级名称
     * @param name2 市级名称
     * @param name3 区级名称
     * @param id3   区级id
     */
    void result(String name1, String name2, String name3, String id3);
}
