// Part of the AMap stand-in (com.amap.api), which no registry serves: where this device is, a small
// table of provinces and cities with their centres, and a small table of places near each centre. The location
// client, the map's location layer, the geocoder and the POI search all answer from here.
package com.amap.api;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class City {
        public final String province, city, district;
        public final double lat, lng;

        City(String province, String city, String district, double lat, double lng) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final class Place {
        final City city;
        final String title, snippet, typeCode;
        final double lat, lng;

        Place(City city, String title, String snippet, String typeCode, double lat, double lng) {
            this.city = city;
            this.title = title;
            this.snippet = snippet;
            this.typeCode = typeCode;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * The tables are filled once when the class loads and never change afterwards. They hold 37
     * cities, each with the same 12 invented places around its centre. Any point, even one far
     * outside China, is therefore placed in the nearest of these cities, whereas AMap answers from
     * its own map data over the network.
     */
    private static final List<City> CITIES = new ArrayList<>();
    private static final List<Place> PLACES = new ArrayList<>();

    private static void city(String province, String city, String district, double lat, double lng) {
        CITIES.add(new City(province, city, district, lat, lng));
    }

    static {
        city("北京市", "北京市", "东城区", 39.9042, 116.4074);
        city("上海市", "上海市", "黄浦区", 31.2304, 121.4737);
        city("天津市", "天津市", "和平区", 39.1175, 117.2150);
        city("重庆市", "重庆市", "渝中区", 29.5567, 106.5770);
        city("河北省", "石家庄市", "长安区", 38.0428, 114.5149);
        city("山西省", "太原市", "迎泽区", 37.8706, 112.5489);
        city("内蒙古自治区", "呼和浩特市", "新城区", 40.8424, 111.7492);
        city("辽宁省", "沈阳市", "和平区", 41.8057, 123.4315);
        city("辽宁省", "大连市", "中山区", 38.9140, 121.6147);
        city("吉林省", "长春市", "朝阳区", 43.8171, 125.3235);
        city("黑龙江省", "哈尔滨市", "南岗区", 45.8038, 126.5349);
        city("江苏省", "南京市", "玄武区", 32.0603, 118.7969);
        city("江苏省", "苏州市", "姑苏区", 31.2990, 120.5853);
        city("浙江省", "杭州市", "上城区", 30.2741, 120.1551);
        city("浙江省", "宁波市", "海曙区", 29.8683, 121.5440);
        city("安徽省", "合肥市", "庐阳区", 31.8206, 117.2272);
        city("福建省", "福州市", "鼓楼区", 26.0745, 119.2965);
        city("福建省", "厦门市", "思明区", 24.4798, 118.0894);
        city("江西省", "南昌市", "东湖区", 28.6820, 115.8579);
        city("山东省", "济南市", "历下区", 36.6512, 117.1201);
        city("山东省", "青岛市", "市南区", 36.0671, 120.3826);
        city("河南省", "郑州市", "金水区", 34.7466, 113.6254);
        city("湖北省", "武汉市", "江岸区", 30.5928, 114.3055);
        city("湖南省", "长沙市", "芙蓉区", 28.2282, 112.9388);
        city("广东省", "广州市", "越秀区", 23.1291, 113.2644);
        city("广东省", "深圳市", "福田区", 22.5431, 114.0579);
        city("广西壮族自治区", "南宁市", "青秀区", 22.8170, 108.3665);
        city("海南省", "海口市", "龙华区", 20.0440, 110.1999);
        city("四川省", "成都市", "锦江区", 30.5728, 104.0668);
        city("贵州省", "贵阳市", "云岩区", 26.6470, 106.6302);
        city("云南省", "昆明市", "五华区", 25.0389, 102.7183);
        city("西藏自治区", "拉萨市", "城关区", 29.6520, 91.1721);
        city("陕西省", "西安市", "新城区", 34.3416, 108.9398);
        city("甘肃省", "兰州市", "城关区", 36.0611, 103.8343);
        city("青海省", "西宁市", "城中区", 36.6171, 101.7782);
        city("宁夏回族自治区", "银川市", "兴庆区", 38.4872, 106.2309);
        city("新疆维吾尔自治区", "乌鲁木齐市", "天山区", 43.8256, 87.6168);

        // name after the city, AMap type code, road, metres east and north of the centre
        Object[][] around = {
                {"人民公园", "110101", "人民路", 320, 410},
                {"中心医院", "090101", "健康路", -480, 260},
                {"第一中学", "141202", "学府路", 650, -330},
                {"步行街", "061000", "商业街", 210, -160},
                {"家常菜馆", "050100", "中心路", 120, 90},
                {"拉面馆", "050100", "人民路", -230, 260},
                {"火锅店", "050100", "商业街", 360, -420},
                {"咖啡馆", "050500", "学府路", -150, -110},
                {"快餐店", "050300", "健康路", 90, -300},
                {"政务服务中心", "130105", "中心路", -720, -510},
                {"汽车站", "150400", "迎宾大道", 1600, 1250},
                {"火车站", "150200", "站前路", -2600, 1900},
        };
        for (City c : CITIES) {
            String name = c.city.endsWith("市") ? c.city.substring(0, c.city.length() - 1) : c.city;
            for (int i = 0; i < around.length; i++) {
                Object[] a = around[i];
                double lat = c.lat + (int) a[4] / 111320.0;
                double lng = c.lng + (int) a[3] / (111320.0 * Math.cos(Math.toRadians(c.lat)));
                PLACES.add(new Place(c, name + a[0], c.district + a[2] + (8 + 11 * i) + "号", (String) a[1], lat, lng));
            }
        }
    }

    private Places() {
    }

    /** {lat, lng} from the system property contacts.device.location ("lat,lng"), default a point in Beijing. */
    public static double[] deviceLocation() {
        String[] parts = System.getProperty("contacts.device.location", "39.9042,116.4074").split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    public static City nearestCity(double lat, double lng) {
        City best = null;
        for (City c : CITIES) {
            if (best == null || distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = c;
            }
        }
        return best;
    }

    /** The nearest city's address; the nearest place within radius metres, if any, names the street. */
    public static RegeocodeAddress regeocode(double lat, double lng, float radius) {
        City c = nearestCity(lat, lng);
        String address = c.province + (c.city.equals(c.province) ? "" : c.city) + c.district;
        Place near = null;
        for (Place p : PLACES) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= radius && (near == null || d < distance(lat, lng, near.lat, near.lng))) {
                near = p;
            }
        }
        if (near != null) {
            address += near.snippet.substring(c.district.length());
        }
        return new RegeocodeAddress(c.province, c.city, c.district, address);
    }

    /**
     * Places whose name or address holds keyword and whose type is in category (AMap codes: "050000" is every
     * "05xxxx"), either within radius metres of center (nearest first) or, with no center, in city. Blank
     * arguments filter nothing. pageNum counts from 1 (0 is taken as 1).
     */
    public static ArrayList<PoiItem> search(String keyword, String category, String city,
                                            LatLonPoint center, int radius, int pageNum, int pageSize) {
        String type = category == null ? "" : category.trim();
        while (type.endsWith("00")) {
            type = type.substring(0, type.length() - 2);
        }
        String cityName = city == null ? "" : city.trim().replaceAll("市$", "");
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (keyword != null && !keyword.trim().isEmpty()
                    && !p.title.contains(keyword.trim()) && !p.snippet.contains(keyword.trim())) continue;
            if (!p.typeCode.startsWith(type)) continue;
            if (center != null) {
                if (distance(center.getLatitude(), center.getLongitude(), p.lat, p.lng) > radius) continue;
            } else if (!cityName.isEmpty() && !p.city.city.startsWith(cityName)) {
                continue;
            }
            found.add(p);
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(p -> distance(center.getLatitude(), center.getLongitude(), p.lat, p.lng)));
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (Math.max(pageNum, 1) - 1) * pageSize;
        for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
            Place p = found.get(i);
            // The POI id is this place's position in the fixed table, not an id from AMap's POI
            // data. It stays the same from run to run only while the tables are unchanged.
            page.add(new PoiItem(String.valueOf(PLACES.indexOf(p)), new LatLonPoint(p.lat, p.lng), p.title, p.snippet));
        }
        return page;
    }

    /** Metres along the earth's surface. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
