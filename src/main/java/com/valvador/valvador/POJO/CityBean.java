/*
 * Holds provinces and, at the same index in cityList, that province's cities. Both lists start
 * empty and the getters return them directly, so callers fill them in place.
 */
package com.valvador.valvador.POJO;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private List<String> provinceList = new ArrayList<>();
    private List<List<String>> cityList = new ArrayList<>();

    public List<String> getProvinceList() {
        return provinceList;
    }

    public List<List<String>> getCityList() {
        return cityList;
    }
}
