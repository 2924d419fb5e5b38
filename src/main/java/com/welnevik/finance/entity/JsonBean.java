/*
 * One province for the three-level address picker. getPickerViewText gives the picker its label,
 * the city list supplies the second level, and each city's area names supply the third. The nested
 * CityBean is separate from entity.CityBean and holds only a name and a list of area names. The
 * city field is read through getCityList.
 */
package com.welnevik.finance.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份（assets/province.json 的一项）：省名和所辖城市、地区，供三级地址选择器使用
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * Stays null if never set, so the picker code must check it before building the second level.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
