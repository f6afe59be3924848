// The stub server's identity verification, member status and booking: the photo upload, the member's review and deposit state, a car's detail and price rule, and renting it.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.isEmpty;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of identity verification and booking. A member's review state is censorStatus (0 not
 * verified or a new photo not yet submitted, 1 passed, 2 under review, 3 refused) and the deposit
 * depositStatus (0 unpaid, 1 paid), both on the member's row. A car's prices come from its row of
 * the carModels table, its return rules and service fee from its park. An order is open while its
 * orderStatus is 1 (booked) or 2 (in use).
 */
public class MemberCarApi {
    /** Minutes a booking is kept free of charge. */
    static final int KEEP_MINUTES = 15;
    /** Where uploaded files are stored, shared by the servers of one process. */
    private static File uploadDir;

    private final StubServer s;

    private MemberCarApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MemberCarApi a = new MemberCarApi(s);
        s.api.put("/upload/uploadFileNew.do", a::uploadFile);
        s.api.put("/member/uploadDrivingLicense.do", a::linkPhoto);
        s.api.put("/member/uploadLicense.do", a::submitLicence);
        s.api.put("/member/getStatus.do", a::status);
        s.api.put("/car/carDetail.do", a::carDetail);
        s.api.put("/car/priceRule.do", a::priceRule);
        s.api.put("/order/rentCar.do", a::rentCar);
    }

    /** For tests: sets the member's review and deposit state. */
    public static void setMemberStates(StubServer s, String memberNo, int censorStatus, int depositStatus) {
        synchronized (s) {
            JsonObject member = find(s.members, "memberNo", memberNo);
            member.addProperty("censorStatus", censorStatus);
            member.addProperty("depositStatus", depositStatus);
        }
    }

    /** For tests: the member's field, or null. */
    public static String memberField(StubServer s, String memberNo, String key) {
        synchronized (s) {
            return str(find(s.members, "memberNo", memberNo), key);
        }
    }

    // ---- endpoints ----

    /**
     * Multipart: the file part (any field with a filename) is stored under storePath (default
     * "upload"); the answer's data is its URL on this server.
     */
    private JsonObject uploadFile(Map<String, String> form) {
        String type = form.get(StubServer.MULTIPART_TYPE);
        if (type == null || !type.contains("boundary=")) {
            return fail(0, "请以multipart/form-data上传");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = form.get(StubServer.MULTIPART_BODY);
        String folder = "upload";
        String fileName = null;
        byte[] content = null;
        // Parts lie between boundary lines; each is headers, an empty line, then the content.
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String file = attribute(headers, "filename");
            if (file != null) {
                fileName = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if ("storePath".equals(name) && value.matches("[A-Za-z0-9_]+")) {
                folder = value;
            }
        }
        if (content == null || content.length == 0) {
            return fail(0, "没有上传的文件");
        }
        String stored = UUID.randomUUID().toString().replace("-", "") + extension(fileName);
        try {
            File dir = new File(uploadDir(), folder);
            dir.mkdirs();
            Files.write(new File(dir, stored).toPath(), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ok(new JsonPrimitive("http://127.0.0.1:" + s.getPort() + "/upload/files/" + folder + "/" + stored), "上传成功");
    }

    /** memberNo, pathUrl1: links the uploaded photo; the documents then wait for submission (0). */
    private JsonObject linkPhoto(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        if (isEmpty(form.get("pathUrl1"))) {
            return fail(0, "请先上传照片");
        }
        member.addProperty("idPhotoUrl", form.get("pathUrl1"));
        member.addProperty("censorStatus", 0);
        return ok(null, "照片已保存");
    }

    /** memberNo, memberName, idCard: submits the member for review (2). */
    private JsonObject submitLicence(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        if (isEmpty(form.get("memberName")) || isEmpty(form.get("idCard"))) {
            return fail(0, "请填写姓名和身份证号");
        }
        member.addProperty("realName", form.get("memberName"));
        member.addProperty("idCard", form.get("idCard"));
        member.addProperty("censorStatus", 2);
        return ok(null, "提交成功，等待审核");
    }

    /** memberNo: {censorStatus, depositStatus}. */
    private JsonObject status(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        JsonObject status = new JsonObject();
        status.addProperty("censorStatus", (int) StubServer.num(member, "censorStatus"));
        status.addProperty("depositStatus", (int) StubServer.num(member, "depositStatus"));
        return ok(status);
    }

    /** carNo: the car with its model's prices and its park's return rules and service fee. */
    private JsonObject carDetail(Map<String, String> form) {
        JsonObject car = find(s.cars, "carNo", form.get("carNo"));
        if (car == null) {
            return fail(0, "车辆不存在");
        }
        JsonObject view = new JsonObject();
        StubServer.copy(car, view, StubServer.CAR_KEYS);
        view.addProperty("carPhotoUrl1", car.has("carPhotoUrl1") ? str(car, "carPhotoUrl1") : "");
        StubServer.copy(s.model(car), view, "seaTing", "ofMinute", "ofKm", "billingCapPerDay", "baseFee");
        JsonObject park = find(s.parks, "parkNo", str(car, "parkNo"));
        view.addProperty("returnCarStatus", park != null && park.has("returnCarStatus")
                ? park.get("returnCarStatus").getAsInt() : 1);
        boolean fee = park != null && park.has("serviceFee");
        view.addProperty("isPark", fee ? 1 : 0);
        if (fee) {
            view.add("serviceFeeGet", park.get("serviceFee"));
        }
        view.addProperty("dingshi", KEEP_MINUTES);
        return ok(view);
    }

    /** carNo: the billing rule of the car's model, its paragraphs separated by "|". */
    private JsonObject priceRule(Map<String, String> form) {
        JsonObject car = find(s.cars, "carNo", form.get("carNo"));
        if (car == null) {
            return fail(0, "车辆不存在");
        }
        JsonObject model = s.model(car);
        JsonObject rule = new JsonObject();
        rule.addProperty("billingInstructions", "起步价" + str(model, "baseFee") + "元，含起步时长内的费用"
                + "|按时长计费" + str(model, "ofMinute") + "元/分钟，按里程计费" + str(model, "ofKm") + "元/公里"
                + "|每日费用封顶" + str(model, "billingCapPerDay") + "元"
                + "|订车后免费保留" + KEEP_MINUTES + "分钟，超时开始计费");
        return ok(rule);
    }

    /**
     * memberNo, carNo, parkNo: books the car (orderStatus 1) taken at the park (the car's own
     * when none is given); data is the new order's number. Refused while the car or the member
     * has an open order.
     */
    private JsonObject rentCar(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        JsonObject car = find(s.cars, "carNo", form.get("carNo"));
        if (car == null) {
            return fail(0, "车辆不存在");
        }
        for (JsonObject order : s.orders) {
            if (!StubServer.isOpen(order)) {
                continue;
            }
            if (str(member, "memberNo").equals(str(order, "memberNo"))) {
                return fail(0, "您有未完成的订单，请先完成");
            }
            if (str(car, "carNo").equals(str(order, "carNo"))) {
                return fail(0, "该车辆已被预订，请选择其他车辆");
            }
        }
        String parkNo = isEmpty(form.get("parkNo")) ? str(car, "parkNo") : form.get("parkNo");
        JsonObject park = find(s.parks, "parkNo", parkNo);
        long last = 0;
        for (JsonObject order : s.orders) {
            last = Math.max(last, Long.parseLong(str(order, "orderNo").replaceAll("\\D", "")));
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "O" + (last + 1));
        order.addProperty("memberNo", str(member, "memberNo"));
        order.addProperty("carNo", str(car, "carNo"));
        order.addProperty("takeParkNo", parkNo);
        order.addProperty("createTime", LocalDateTime.now().format(StubServer.TIME));
        order.addProperty("orderStatus", 1);
        order.addProperty("returnCarStatus", park != null && park.has("returnCarStatus")
                ? park.get("returnCarStatus").getAsInt() : 1);
        order.addProperty("isIllegal", 0);
        s.orders.add(order);
        return ok(new JsonPrimitive(str(order, "orderNo")), "订车成功");
    }

    // ---- helpers ----

    /** The value of name="..." in a part's headers, or null. */
    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** ".jpg" of "a.jpg"; "" when the name has none or it is not plain. */
    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot);
        return ext.matches("\\.[A-Za-z0-9]{1,8}") ? ext : "";
    }

    static synchronized File uploadDir() throws IOException {
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("stub-uploads").toFile();
            uploadDir.deleteOnExit();
        }
        return uploadDir;
    }
}
