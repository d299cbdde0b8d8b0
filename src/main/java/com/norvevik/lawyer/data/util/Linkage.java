/*
 * Province, city and area tree that Gson fills from assets/city.json in DataStore.getCityData;
 * field names must match the JSON keys.
 */
package com.norvevik.lawyer.data.util;

import java.util.List;

/**
 * 省、市、区三级联动数据。
 */
public class Linkage {

    public static class China {
        public List<Province> provinceList;
    }

    public static class Province {
        public String name;
        public List<City> cityList;
    }

    public static class City {
        public String name;
        public List<String> areaList;
    }
}
