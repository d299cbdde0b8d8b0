/*
 * Picker item for the province column; the picker shows only getPickerViewText, which returns
 * name, so id, description and others are carried along without being displayed.
 */
package com.norvevik.lawyer.data.entity.other;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 地址选择器第一列的省份。
 */
public class ProvinceBean implements IPickerViewData {
    public long id;
    public String name;
    public String description;
    public String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
