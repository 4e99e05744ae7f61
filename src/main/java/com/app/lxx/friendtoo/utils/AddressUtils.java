/*
 * Builds the province, city and district lists once, in the constructor, by parsing the DATA rows,
 * and hands out the three nested lists through getters.
 */
package com.app.lxx.friendtoo.utils;

import android.content.Context;

import java.util.ArrayList;

/**
 * 省市区三级联动数据（地址选择器用）。
 * 数据是一份很小的内置表，只含几个省及其部分市、区，够选择器使用；不是完整的全国数据。
 * 三个列表一一对齐：getItemTwoList().get(i) 是第 i 个省的市，getItemthreeList().get(i).get(j) 是该市的区。
 */
public class AddressUtils {

    // 每行一个省："省|市:区,区,...;市:区,..."
    private static final String[] DATA = {
            "北京市|北京市:东城区,西城区,朝阳区,丰台区,海淀区,石景山区,通州区,昌平区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区",
            "天津市|天津市:和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区",
            "广东省|广州市:越秀区,海珠区,荔湾区,天河区,白云区,黄埔区,番禺区;深圳市:罗湖区,福田区,南山区,宝安区,龙岗区,龙华区;珠海市:香洲区,斗门区,金湾区;东莞市:东莞市",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区;宁波市:海曙区,江北区,北仑区,镇海区,鄞州区;温州市:鹿城区,龙湾区,瓯海区",
            "江苏省|南京市:玄武区,秦淮区,建邺区,鼓楼区,栖霞区,江宁区;苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区;无锡市:梁溪区,锡山区,惠山区,滨湖区",
            "河南省|郑州市:中原区,二七区,管城回族区,金水区,惠济区,郑东新区;洛阳市:老城区,西工区,瀍河回族区,涧西区,洛龙区;开封市:龙亭区,顺河回族区,鼓楼区,禹王台区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,双流区;绵阳市:涪城区,游仙区,安州区"
    };

    private final ArrayList<String> itemOneList = new ArrayList<>();
    private final ArrayList<ArrayList<String>> itemTwoList = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> itemThreeList = new ArrayList<>();

    public AddressUtils(Context context) {
        for (String province : DATA) {
            // The bar is escaped because split takes a regex, and an unescaped | would match the
            // empty string and split between every character.
            String[] parts = province.split("\\|");
            itemOneList.add(parts[0]);
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areasOfCities = new ArrayList<>();
            // For example, the 广东省 row yields four cities, and its last segment 东莞市:东莞市 gives a
            // district list with the single entry 东莞市.
            for (String city : parts[1].split(";")) {
                // Every city segment must contain a colon and every row must contain a bar.
                // Otherwise parts[1] or cityParts[1] throws ArrayIndexOutOfBoundsException while
                // the object is being built.
                String[] cityParts = city.split(":");
                cities.add(cityParts[0]);
                ArrayList<String> areas = new ArrayList<>();
                for (String area : cityParts[1].split(",")) {
                    areas.add(area);
                }
                areasOfCities.add(areas);
            }
            itemTwoList.add(cities);
            itemThreeList.add(areasOfCities);
        }
    }

    public ArrayList<String> getItemOneList() {
        // Returns the internal list itself, so a caller's changes show up in every later call; the
        // other two getters behave the same way.
        return itemOneList;
    }

    public ArrayList<ArrayList<String>> getItemTwoList() {
        return itemTwoList;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getItemthreeList() {
        return itemThreeList;
    }
}
