// The stub server's map: the cars and parks around a position, the nearest of them, a park's cars, one car, the parks of a city by district and by text, and the newest version of the app.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the map and the version check. A car is free while no order of it is open
 * (orderStatus 1 or 2); a park's carNum counts its free cars. A car without a parkNo stands
 * outside parks, at its own address. Distances are great-circle metres from the position the
 * form's latitude and longitude give. A park's district is the part of its address after the
 * city that ends in 区 or 县. The newest version is the data file's appVersion; its file is
 * served from the h5 folder.
 */
public class MapApi {
    /** How far, in metres, "around" reaches. */
    static final double AROUND = 10000;
    private static final Pattern DISTRICT = Pattern.compile("市(.+?[区县])");

    private final StubServer s;

    private MapApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MapApi a = new MapApi(s);
        s.api.put("/park/getCarAndParkByAround.do", a::around);
        s.api.put("/park/getNearLimitOne.do", a::nearest);
        s.api.put("/order/goAddOrder.do", a::parkCars);
        s.api.put("/order/goAddOrderForCar.do", a::car);
        s.api.put("/park/getAroundParkList.do", a::byDistrict);
        s.api.put("/park/getParkListByText.do", a::byText);
        s.api.put("/version/checkVersion.do", a::version);
    }

    // ---- endpoints ----

    /**
     * latitude, longitude: {park: [...], car: [...]}, the parks and the free cars outside parks
     * within AROUND, nearest first; data is absent when there are none.
     */
    private JsonObject around(Map<String, String> form) {
        double lat = coordinate(form, "latitude");
        double lon = coordinate(form, "longitude");
        JsonArray parks = new JsonArray();
        for (JsonObject park : nearestFirst(s.parks, lat, lon)) {
            if (distance(park, lat, lon) <= AROUND) {
                parks.add(parkView(park, lat, lon));
            }
        }
        JsonArray cars = new JsonArray();
        for (JsonObject car : nearestFirst(looseCars(), lat, lon)) {
            if (distance(car, lat, lon) <= AROUND) {
                cars.add(looseCarView(car, lat, lon));
            }
        }
        if (parks.size() == 0 && cars.size() == 0) {
            return ok(null);
        }
        JsonObject data = new JsonObject();
        data.add("park", parks);
        data.add("car", cars);
        return ok(data);
    }

    /**
     * latitude, longitude: the nearest park with free cars ({parkVoAround}) or free car outside
     * parks ({carVoAround}) within AROUND; data is absent when there is none.
     */
    private JsonObject nearest(Map<String, String> form) {
        double lat = coordinate(form, "latitude");
        double lon = coordinate(form, "longitude");
        List<JsonObject> places = new ArrayList<>(looseCars());
        for (JsonObject park : s.parks) {
            if (freeCars(park).size() > 0) {
                places.add(park);
            }
        }
        List<JsonObject> sorted = nearestFirst(places, lat, lon);
        if (sorted.isEmpty() || distance(sorted.get(0), lat, lon) > AROUND) {
            return ok(null);
        }
        JsonObject place = sorted.get(0);
        JsonObject data = new JsonObject();
        if (place.has("carNo")) {
            data.add("carVoAround", looseCarView(place, lat, lon));
        } else {
            data.add("parkVoAround", parkView(place, lat, lon));
        }
        return ok(data);
    }

    /** parkNo: the park with its free cars (carAndStatusList) and their number (carNumber). */
    private JsonObject parkCars(Map<String, String> form) {
        JsonObject park = find(s.parks, "parkNo", form.get("parkNo"));
        if (park == null) {
            return fail(0, "站点不存在");
        }
        JsonObject view = new JsonObject();
        view.addProperty("parkNo", str(park, "parkNo"));
        view.addProperty("parkName", str(park, "parkName"));
        view.addProperty("detailAddress", str(park, "address"));
        view.add("latitude", park.get("latitude"));
        view.add("longitude", park.get("longitude"));
        JsonArray cars = new JsonArray();
        freeCars(park).forEach(car -> cars.add(carView(car)));
        view.addProperty("carNumber", cars.size());
        view.add("carAndStatusList", cars);
        return ok(view);
    }

    /** carNo: the car with its prices and address; refused while it is booked or in use. */
    private JsonObject car(Map<String, String> form) {
        JsonObject car = find(s.cars, "carNo", form.get("carNo"));
        if (car == null) {
            return fail(0, "车辆不存在");
        }
        if (!isFree(car)) {
            return fail(0, "该车辆已被预订，请选择其他车辆");
        }
        return ok(carView(car));
    }

    /**
     * city (its name, empty for all), latitude, longitude: the city's parks by district, each
     * {addrRegion3Name, parkTakeNum (its parks with free cars), parkList}, the district of the
     * nearest park first and each district's parks nearest first.
     */
    private JsonObject byDistrict(Map<String, String> form) {
        double lat = coordinate(form, "latitude");
        double lon = coordinate(form, "longitude");
        Map<String, JsonObject> districts = new LinkedHashMap<>();
        for (JsonObject park : nearestFirst(inCity(form.get("city")), lat, lon)) {
            JsonObject district = districts.computeIfAbsent(district(park), name -> {
                JsonObject group = new JsonObject();
                group.addProperty("addrRegion3Name", name);
                group.addProperty("parkTakeNum", 0);
                group.add("parkList", new JsonArray());
                return group;
            });
            JsonObject view = parkView(park, lat, lon);
            district.getAsJsonArray("parkList").add(view);
            if (view.get("carNum").getAsInt() > 0) {
                district.addProperty("parkTakeNum", district.get("parkTakeNum").getAsInt() + 1);
            }
        }
        JsonArray data = new JsonArray();
        districts.values().forEach(data::add);
        return ok(data);
    }

    /**
     * text, city, latitude, longitude: {parkTakeNum, parkVOSearchs}, the city's parks whose name
     * or address holds the text, nearest first, and how many of them have free cars.
     */
    private JsonObject byText(Map<String, String> form) {
        String text = form.get("text") == null ? "" : form.get("text").trim();
        if (text.isEmpty()) {
            return fail(0, "请输入网点名称或地址");
        }
        double lat = coordinate(form, "latitude");
        double lon = coordinate(form, "longitude");
        JsonArray found = new JsonArray();
        int take = 0;
        for (JsonObject park : nearestFirst(inCity(form.get("city")), lat, lon)) {
            if (str(park, "parkName").contains(text) || str(park, "address").contains(text)) {
                JsonObject view = parkView(park, lat, lon);
                found.add(view);
                take += view.get("carNum").getAsInt() > 0 ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("parkTakeNum", take);
        data.add("parkVOSearchs", found);
        return ok(data);
    }

    /** The newest version: {versionCode, version, changelog, url (its file on this server)}. */
    private JsonObject version(Map<String, String> form) {
        if (!s.seed.has("appVersion")) {
            return fail(0, "暂无版本信息");
        }
        JsonObject version = s.seed.getAsJsonObject("appVersion");
        JsonObject view = new JsonObject();
        view.add("versionCode", version.get("versionCode"));
        view.addProperty("version", str(version, "version"));
        view.addProperty("changelog", str(version, "changelog"));
        view.addProperty("url", "http://127.0.0.1:" + s.getPort() + "/h5/" + str(version, "file"));
        return ok(view);
    }

    // ---- views ----

    /** A park as the map shows it: where, its free cars (carNum) and its distance. */
    private JsonObject parkView(JsonObject park, double lat, double lon) {
        JsonObject view = new JsonObject();
        view.addProperty("parkNo", str(park, "parkNo"));
        view.addProperty("parkName", str(park, "parkName"));
        view.addProperty("addressDetail", str(park, "address"));
        view.add("latitude", park.get("latitude"));
        view.add("longitude", park.get("longitude"));
        view.addProperty("carNum", freeCars(park).size());
        view.addProperty("distance", Math.round(distance(park, lat, lon)));
        return view;
    }

    /** A car outside parks as the map shows it. */
    private JsonObject looseCarView(JsonObject car, double lat, double lon) {
        JsonObject view = new JsonObject();
        view.addProperty("carNo", str(car, "carNo"));
        view.addProperty("carPlateNo", str(car, "carPlateNo"));
        view.add("latitude", car.get("latitude"));
        view.add("longitude", car.get("longitude"));
        view.addProperty("distance", Math.round(distance(car, lat, lon)));
        return view;
    }

    /** A car offered for booking: what it is, its model's prices and where it stands. */
    private JsonObject carView(JsonObject car) {
        JsonObject view = new JsonObject();
        StubServer.copy(car, view, StubServer.CAR_KEYS);
        JsonObject model = s.model(car);
        if (model != null) {
            view.add("servicePriceOfMinute", model.get("ofMinute"));
            view.add("servicePriceOfKm", model.get("ofKm"));
            view.add("billingCapPerDay", model.get("billingCapPerDay"));
        }
        JsonObject park = find(s.parks, "parkNo", str(car, "parkNo"));
        view.addProperty("address", park != null ? str(park, "address") : str(car, "address"));
        return view;
    }

    // ---- helpers ----

    private boolean isFree(JsonObject car) {
        for (JsonObject order : s.orders) {
            if (StubServer.isOpen(order) && str(car, "carNo").equals(str(order, "carNo"))) {
                return false;
            }
        }
        return true;
    }

    private List<JsonObject> freeCars(JsonObject park) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : s.cars) {
            if (str(park, "parkNo").equals(str(car, "parkNo")) && isFree(car)) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** The free cars that stand outside parks. */
    private List<JsonObject> looseCars() {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : s.cars) {
            if (str(car, "parkNo") == null && isFree(car)) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** The parks whose address names the city; all of them for an empty city. */
    private List<JsonObject> inCity(String city) {
        List<JsonObject> parks = new ArrayList<>();
        for (JsonObject park : s.parks) {
            if (city == null || city.trim().isEmpty() || str(park, "address").contains(city.trim())) {
                parks.add(park);
            }
        }
        return parks;
    }

    private static String district(JsonObject park) {
        Matcher m = DISTRICT.matcher(str(park, "address"));
        return m.find() ? m.group(1) : "其他";
    }

    private static List<JsonObject> nearestFirst(List<JsonObject> rows, double lat, double lon) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble(row -> distance(row, lat, lon)));
        return sorted;
    }

    /** A required coordinate of the form; a missing or bad one is refused as 参数错误. */
    private static double coordinate(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null) {
            throw new IllegalArgumentException("no " + key);
        }
        return Double.parseDouble(value);
    }

    /** The great-circle distance in metres from the row's position to lat, lon. */
    static double distance(JsonObject row, double lat, double lon) {
        return DistanceUtil.getDistance(new LatLng(num(row, "latitude"), num(row, "longitude")),
                new LatLng(lat, lon));
    }
}
