/*
 * Orders city items by ascending province code. compare casts both arguments to CityItem and
 * delegates, so any other element type throws ClassCastException.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.mode.CityItem;

import java.util.Comparator;

/**
 *         排序比较器
 */
public class CityProvinceComparator implements Comparator {

    /**
     * 根据省份编号比较
     */
    @Override
    public int compare(Object o1, Object o2) {

        CityItem city1 = (CityItem) o1;
        CityItem city2 = (CityItem) o2;

        return compareProvinceCode(city1, city2);
    }

    /**
     * 根据省份编号比较
     */
    public int compareProvinceCode(CityItem city1, CityItem city2) {
        int provinceCode1 = city1.province_code;
        int provinceCode2 = city2.province_code;
        // Uses an explicit three-way test instead of subtraction: codes 11 and 32 give -1, and
        // equal codes give 0.
        return provinceCode1 > provinceCode2 ? 1 : (provinceCode1 < provinceCode2 ? -1 : 0);
    }
}
