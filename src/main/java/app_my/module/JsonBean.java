/*
 * Maps one province object from the three-level province, city and area nesting. getPickerViewText
 * supplies the label the picker shows. There are no setters or constructors, so values come only
 * from parsing the JSON.
 */
package app_my.module;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 里的一个省份:名称和下属城市,每个城市带区县列表。
 * 省份名通过 getPickerViewText 显示在籍贯选择器里。
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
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
