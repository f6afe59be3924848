// The stub server's order life: the member's current order from booked to in use to returned, cancelling, the car's state, the door, lock and find commands, and the return over the network and over Bluetooth.
package stubserver;

import static stubserver.StubServer.TIME;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.isOpen;
import static stubserver.StubServer.money;
import static stubserver.StubServer.needPay;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of an order's life. An order that rentCar (MemberCarApi) made waits for pickup
 * (orderStatus 1); billing starts KEEP_MINUTES after createTime or when the door is first opened,
 * whichever comes first (startBillingTime); it may be cancelled until CANCEL_MINUTES after
 * createTime, and a booking not picked up by then is cancelled (4) by the server. Opening the
 * door puts it in use (2, takeTime); while it is open its minutes, mileage and amounts are worked
 * out up to now. A return ends it (3), paid from the member's balance (a charge record) when that
 * covers the amount, else left to pay. The car's row holds its engine (carStatus 1 running, 0
 * off), its doors (locked) and its box's network fault (boxFault: 0 none, or the code the
 * network commands then fail with: -4, -5 or 206).
 */
public class OrderLifeApi {
    static final int CANCEL_MINUTES = 30;
    /** How near (metres) to a park a car must stand to be in it. */
    static final double PARK_RADIUS = 200;
    /** Kilometres a car in use is taken to cover each minute. */
    static final double KM_PER_MINUTE = 0.5;
    static final String UNLOCK = "/car/unLockCarDoor.do", LOCK = "/car/lockCarDoor.do", FIND = "/car/findCar.do";

    private final StubServer s;

    private OrderLifeApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        OrderLifeApi a = new OrderLifeApi(s);
        s.api.put("/order/getNowadayOrder.do", a::current);
        s.api.put("/order/cancelOrder.do", a::cancel);
        s.api.put("/car/getCarControlUrl.do", a::controlUrls);
        s.api.put(UNLOCK, form -> a.command(form, UNLOCK));
        s.api.put(LOCK, form -> a.command(form, LOCK));
        s.api.put(FIND, form -> a.command(form, FIND));
        s.api.put("/car/carStatus.do", a::carStatus);
        s.api.put("/car/blueToothControl.do", a::blueToothStatus);
        s.api.put("/order/checkBeforeReturn.do", a::checkBeforeReturn);
        s.api.put("/order/returnCar.do", a::returnCar);
        s.api.put("/order/blueToothReturnCar.do", a::blueToothReturn);
        // The other areas' views of orders, and renting, see the open orders as of now.
        for (String path : new String[]{"/order/orderDetail.do", "/order/moreOrder.do", "/order/rentCar.do"}) {
            StubServer.Endpoint inner = s.api.get(path);
            if (inner != null) {
                s.api.put(path, form -> {
                    s.orders.forEach(a::settle);
                    return inner.answer(form);
                });
            }
        }
    }

    /** For tests: sets a field of the car's row, e.g. carStatus, boxFault, latitude. */
    public static void setCar(StubServer s, String carNo, String key, Number value) {
        synchronized (s) {
            find(s.cars, "carNo", carNo).addProperty(key, value);
        }
    }

    // ---- endpoints ----

    /**
     * memberNo: the open order (code 1); else an ended order left to pay (code 2, with data);
     * else code 2 without data once after an order ended other than by cancelling, code 0 after
     * that (and for an unknown member).
     */
    private JsonObject current(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return fail(0, "请先登录");
        }
        List<JsonObject> mine = StubServer.ownedBy(s.orders, member);
        mine.forEach(this::settle);
        for (JsonObject order : mine) {
            if (isOpen(order)) {
                return ok(view(order));
            }
        }
        for (JsonObject order : mine) {
            if (needPay(order) > 0) {
                JsonObject answer = ok(view(order), "您有未支付的订单");
                answer.addProperty("code", 2);
                return answer;
            }
        }
        boolean ended = false;
        for (JsonObject order : mine) {
            ended |= order.has("endSeen") && !order.get("endSeen").getAsBoolean();
            order.remove("endSeen");
        }
        return ended ? fail(2, "订单已结束") : fail(0, "暂无订单");
    }

    /** orderNo: cancels a booking not yet picked up. */
    private JsonObject cancel(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null) {
            return fail(0, "订单不存在");
        }
        if (status(order) != 1) {
            return fail(0, status(order) == 2 ? "车辆已在使用中，不能取消" : "订单已结束");
        }
        end(order, 4, LocalDateTime.now());
        return ok(null, "订单已取消");
    }

    /** The paths of the door, lock and find commands and how near (m) one must be to unlock. */
    private JsonObject controlUrls(Map<String, String> form) {
        JsonObject urls = new JsonObject();
        urls.addProperty("unLockCarDoor", UNLOCK);
        urls.addProperty("lockCarDoor", LOCK);
        urls.addProperty("findCar", FIND);
        urls.addProperty("unLockCarDoorDistance", "500");
        return ok(urls);
    }

    /**
     * orderNo (or memberNo: their open order): the command to the order's car. -6 when the order
     * is no longer open, the box's fault code when it cannot be reached; opening the door of a
     * booking picks the car up.
     */
    private JsonObject command(Map<String, String> form, String path) {
        JsonObject order = order(form);
        if (order == null || !isOpen(order)) {
            return fail(-6, "订单已结束，请重新下单");
        }
        JsonObject car = car(order);
        int fault = (int) num(car, "boxFault");
        if (fault != 0) {
            return fail(fault, "车辆网络不通，指令未送达");
        }
        if (path.equals(FIND)) {
            return ok(null, "车辆正在鸣笛闪灯");
        }
        car.addProperty("locked", path.equals(LOCK));
        if (path.equals(UNLOCK) && status(order) == 1) {
            String now = LocalDateTime.now().format(TIME);
            order.addProperty("orderStatus", 2);
            order.addProperty("takeTime", now);
            if (!order.has("startBillingTime")) {
                order.addProperty("startBillingTime", now);
            }
        }
        return ok(null, path.equals(LOCK) ? "车门已上锁" : "车门已打开");
    }

    /** orderNo: {carStatus} of the order's car. */
    private JsonObject carStatus(Map<String, String> form) {
        JsonObject order = order(form);
        return order == null ? fail(0, "订单不存在") : ok(engine(car(order)));
    }

    /**
     * carPlateNo, carStatus (1 running), latitude, longitude, rangeMileage, ...: the car's state
     * read over Bluetooth is stored; the answer is its {carStatus}.
     */
    private JsonObject blueToothStatus(Map<String, String> form) {
        JsonObject car = find(s.cars, "carPlateNo", form.get("carPlateNo"));
        if (car == null) {
            return fail(0, "车辆不存在");
        }
        car.addProperty("carStatus", "1".equals(form.get("carStatus")) ? 1 : 0);
        double lat = number(form, "latitude"), lon = number(form, "longitude");
        if (lat != 0 && lon != 0) {
            car.addProperty("latitude", lat);
            car.addProperty("longitude", lon);
        }
        if (number(form, "rangeMileage") > 0) {
            car.addProperty("rangeMileage", (int) number(form, "rangeMileage"));
        }
        return ok(engine(car));
    }

    /** orderNo: code 1 while the order is in use. */
    private JsonObject checkBeforeReturn(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null) {
            return fail(0, "订单不存在");
        }
        return status(order) == 2 ? ok(null, "可以还车")
                : fail(0, status(order) == 1 ? "还未取车，不能还车" : "订单已结束");
    }

    /**
     * orderNo, carPosition: ends the trip; data {orderNo}. 2 the engine runs, 3 the car is not in
     * a park where the order must return to one (returnCarStatus 1), the box's fault code when
     * it cannot be reached.
     */
    private JsonObject returnCar(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null || status(order) != 2) {
            return fail(0, order == null ? "订单不存在" : "订单不在行程中");
        }
        JsonObject car = car(order);
        int fault = (int) num(car, "boxFault");
        if (fault != 0) {
            return fail(fault, "车辆网络不通，还车失败");
        }
        if (num(car, "carStatus") == 1) {
            return fail(2, "车辆未熄火");
        }
        if (parkAt(car) == null && num(order, "returnCarStatus") == 1) {
            return fail(3, "车辆未在场站内");
        }
        order.addProperty("carPosition", (int) number(form, "carPosition"));
        return ok(returned(order), "还车成功");
    }

    /** orderNo, memberNo: the car's box has ended the trip over Bluetooth; data {orderNo}. */
    private JsonObject blueToothReturn(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null || !str(order, "memberNo").equals(form.get("memberNo"))) {
            return fail(0, "订单不存在");
        }
        return status(order) == 2 ? ok(returned(order), "还车成功") : fail(0, "订单不在行程中");
    }

    // ---- the order's state ----

    /** Brings an open order up to now: billing starts, a booking not picked up expires, a trip's amounts grow. */
    private void settle(JsonObject order) {
        if (!isOpen(order)) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime created = LocalDateTime.parse(str(order, "createTime"), TIME);
        LocalDateTime billing = created.plusMinutes(MemberCarApi.KEEP_MINUTES);
        if (!order.has("startBillingTime") && !now.isBefore(billing)) {
            order.addProperty("startBillingTime", billing.format(TIME));
        }
        if (status(order) == 1 && !now.isBefore(created.plusMinutes(CANCEL_MINUTES))) {
            end(order, 4, created.plusMinutes(CANCEL_MINUTES));
            order.addProperty("endSeen", false);
        } else {
            charge(order, now);
        }
    }

    /** The minutes billed and the kilometres driven up to the time, priced by the car's model. */
    private void charge(JsonObject order, LocalDateTime until) {
        long minutes = minutes(order, "startBillingTime", until);
        double km = Math.round(minutes(order, "takeTime", until) * KM_PER_MINUTE * 10) / 10.0;
        JsonObject model = s.model(car(order));
        order.addProperty("orderMileage", km);
        order.addProperty("minutesAmount", money(minutes * num(model, "ofMinute")));
        order.addProperty("mileageAmount", money(km * num(model, "ofKm")));
    }

    /** Ends the order at the time, paying it from the member's balance when that covers it. */
    private void end(JsonObject order, int status, LocalDateTime at) {
        charge(order, at);
        order.addProperty("orderStatus", status);
        order.addProperty("finishTime", at.format(TIME));
        double amount = needPay(order);
        if (amount > 0 && s.balance(str(order, "memberNo")) >= amount) {
            JsonObject charge = new JsonObject();
            charge.addProperty("memberNo", str(order, "memberNo"));
            charge.addProperty("chargeName", "订单支付");
            charge.addProperty("chargeAmount", -amount);
            charge.addProperty("createTime", at.format(TIME));
            s.charges.add(charge);
            order.addProperty("alreadPayAmount", money(num(order, "alreadPayAmount") + amount));
        }
    }

    /** Ends a trip now at the park the car stands in (or where it stands); the answer's data. */
    private JsonObject returned(JsonObject order) {
        JsonObject car = car(order);
        JsonObject park = parkAt(car);
        end(order, 3, LocalDateTime.now());
        order.addProperty("endSeen", false);
        car.addProperty("locked", true);
        if (park != null) {
            order.addProperty("returnParkNo", str(park, "parkNo"));
            car.addProperty("parkNo", str(park, "parkNo"));
        } else {
            car.remove("parkNo");
            car.addProperty("address", String.format("%.4f,%.4f附近", num(car, "latitude"), num(car, "longitude")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", str(order, "orderNo"));
        return data;
    }

    /** The order as GetNowadayOrderBean reads it: the car, its box, its park and the countdowns' times. */
    private JsonObject view(JsonObject order) {
        JsonObject car = car(order);
        JsonObject view = new JsonObject();
        view.addProperty("orderNo", str(order, "orderNo"));
        view.add("orderStatus", order.get("orderStatus"));
        StubServer.copy(car, view, "carPlateNo", "carBrandName", "carModelName", "rangeMileage",
                "latitude", "longitude");
        int n = Integer.parseInt(str(car, "carNo").replaceAll("\\D", ""));
        view.addProperty("deviceSn", car.has("deviceSn") ? str(car, "deviceSn") : String.format("SN%08d", n));
        view.addProperty("macAddr", car.has("macAddr") ? str(car, "macAddr")
                : String.format("00:1A:7D:DA:%02X:%02X", n >> 8 & 0xFF, n & 0xFF));
        view.addProperty("deviceKey", car.has("deviceKey") ? str(car, "deviceKey") : String.format("KEY%06d", n));
        view.addProperty("createTime", str(order, "createTime"));
        view.addProperty("nowTime", LocalDateTime.now().format(TIME));
        view.addProperty("strtChargingTime", MemberCarApi.KEEP_MINUTES);
        view.addProperty("cancelOrderTime", CANCEL_MINUTES);
        JsonObject park = find(s.parks, "parkNo", str(order, "takeParkNo"));
        if (park != null) {
            JsonObject vo = new JsonObject();
            vo.addProperty("parkName", str(park, "parkName"));
            vo.addProperty("address", str(park, "address"));
            view.add("parkOrderVo", vo);
        }
        return view;
    }

    // ---- helpers ----

    /** The order that the form's orderNo names, else the open order of its memberNo; brought up to now. */
    private JsonObject order(Map<String, String> form) {
        JsonObject order = find(s.orders, "orderNo", form.get("orderNo"));
        if (order == null) {
            for (JsonObject row : s.orders) {
                if (isOpen(row) && str(row, "memberNo").equals(form.get("memberNo"))) {
                    order = row;
                }
            }
        }
        if (order != null) {
            settle(order);
        }
        return order;
    }

    private JsonObject car(JsonObject order) {
        return find(s.cars, "carNo", str(order, "carNo"));
    }

    /** The park within PARK_RADIUS of the car, nearest first, or null. */
    private JsonObject parkAt(JsonObject car) {
        JsonObject nearest = null;
        double nearestDistance = 0;
        for (JsonObject park : s.parks) {
            double d = MapApi.distance(park, num(car, "latitude"), num(car, "longitude"));
            if (d <= PARK_RADIUS && (nearest == null || d < nearestDistance)) {
                nearest = park;
                nearestDistance = d;
            }
        }
        return nearest;
    }

    private static JsonObject engine(JsonObject car) {
        JsonObject data = new JsonObject();
        data.addProperty("carStatus", (int) num(car, "carStatus"));
        return data;
    }

    private static long minutes(JsonObject order, String from, LocalDateTime until) {
        return order.has(from) ? Math.max(0, Duration.between(
                LocalDateTime.parse(str(order, from), TIME), until).toMinutes()) : 0;
    }

    private static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    private static double number(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
