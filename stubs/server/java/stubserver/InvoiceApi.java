// The stub server's invoicing: the invoice kinds, the member's trips and packages that no invoice covers yet, and asking for an invoice for some of them.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.isEmpty;
import static stubserver.StubServer.money;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.ownedBy;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of invoicing. The kinds are the data file's invoiceKinds (invoiceType1 to 3 by name);
 * the packages the member bought are its packages table. A trip (bizObjType 1) can be invoiced
 * once it is finished (orderStatus 3) and paid in full, a package (bizObjType 2) once bought; each
 * only until an invoice's bizObjIds names it. An invoice row records the kind's name as
 * invoiceType, the amount, the recipient's details and the items, and starts as 0 (开票中).
 */
public class InvoiceApi {
    private static final DateTimeFormatter ID = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final StubServer s;
    private final JsonObject kinds;
    private final List<JsonObject> packages;

    private InvoiceApi(StubServer s) {
        this.s = s;
        kinds = s.seed.has("invoiceKinds") ? s.seed.getAsJsonObject("invoiceKinds") : new JsonObject();
        packages = StubServer.table(s.seed, "packages");
    }

    static void register(StubServer s) {
        InvoiceApi a = new InvoiceApi(s);
        s.api.put("/invoice/getInvoiceKind.do", a::kinds);
        s.api.put("/invoice/getInvoiceRecordList.do", a::invoiceable);
        s.api.put("/invoice/addInvoice.do", a::addInvoice);
    }

    /** For tests: the member's newest invoice (a copy), or null. */
    public static JsonObject newestInvoice(StubServer s, String memberNo) {
        synchronized (s) {
            List<JsonObject> rows = ownedBy(s.invoices, find(s.members, "memberNo", memberNo));
            return rows.isEmpty() ? null : rows.get(0).deepCopy();
        }
    }

    // ---- endpoints ----

    /** {invoiceType1, invoiceType2, invoiceType3}: the kinds' names; a kind not offered is absent. */
    private JsonObject kinds(Map<String, String> form) {
        return ok(kinds.deepCopy());
    }

    /**
     * memberNo: {orderList: [{orderNo, payableAmount, createTime}], taocanList: [{packOrderNo,
     * packName, payableAmount, createTime}]}, newest first.
     */
    private JsonObject invoiceable(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        JsonArray orderList = new JsonArray();
        invoiceable(member, 1).values().forEach(orderList::add);
        JsonArray taocanList = new JsonArray();
        invoiceable(member, 2).values().forEach(taocanList::add);
        JsonObject data = new JsonObject();
        data.add("orderList", orderList);
        data.add("taocanList", taocanList);
        return ok(data);
    }

    /**
     * memberNo, bizObjType (1 trips, 2 packages), bizObjId (a JSON array of their numbers),
     * invoiceType (1 to 3), invoiceAmount (their total), invoiceTitle, name, phone, and address
     * for a paper invoice or emailAddress for an electronic one (3); taxpayerNoticePic optional.
     */
    private JsonObject addInvoice(Map<String, String> form) {
        JsonObject member = s.member(form);
        if (member == null) {
            return StubServer.noMember();
        }
        int bizObjType = Integer.parseInt(form.getOrDefault("bizObjType", "0"));
        int invoiceType = Integer.parseInt(form.getOrDefault("invoiceType", "0"));
        String kind = str(kinds, "invoiceType" + invoiceType);
        if ((bizObjType != 1 && bizObjType != 2) || kind == null) {
            return fail(0, "参数错误");
        }
        if (isEmpty(form.get("invoiceTitle")) || isEmpty(form.get("name")) || isEmpty(form.get("phone"))
                || isEmpty(form.get(invoiceType == 3 ? "emailAddress" : "address"))) {
            return fail(0, "请填写完整的开票信息");
        }
        JsonArray ids;
        try {
            JsonElement parsed = JsonParser.parseString(form.getOrDefault("bizObjId", ""));
            ids = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (JsonParseException e) {
            ids = new JsonArray();
        }
        if (ids.size() == 0) {
            return fail(0, "请选择需要开票的记录");
        }
        Map<String, JsonObject> open = invoiceable(member, bizObjType);
        double total = 0;
        for (JsonElement id : ids) {
            JsonObject item = open.get(id.getAsString());
            if (item == null) {
                return fail(0, "所选记录不存在或已开票");
            }
            total += num(item, "payableAmount");
        }
        double amount = Double.parseDouble(form.getOrDefault("invoiceAmount", "0"));
        if (money(amount) != money(total)) {
            return fail(0, "开票金额与所选记录不符");
        }

        LocalDateTime now = LocalDateTime.now();
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoiceId", "I" + now.format(ID) + s.invoices.size());
        invoice.addProperty("memberNo", str(member, "memberNo"));
        invoice.addProperty("invoiceTitle", form.get("invoiceTitle"));
        invoice.addProperty("invoiceType", kind);
        invoice.addProperty("invoiceAmount", money(amount));
        invoice.addProperty("invoiceStatus", 0);
        invoice.addProperty("createTime", now.format(StubServer.TIME));
        invoice.addProperty("email", form.get("emailAddress"));
        invoice.addProperty("name", form.get("name"));
        invoice.addProperty("phone", form.get("phone"));
        invoice.addProperty("address", form.get("address"));
        invoice.addProperty("taxpayerNoticePic", form.get("taxpayerNoticePic"));
        invoice.addProperty("bizObjType", bizObjType);
        invoice.add("bizObjIds", ids);
        s.invoices.add(invoice);
        return ok(null, "提交成功");
    }

    // ---- helpers ----

    /** The member's trips (1) or packages (2) that no invoice covers, by number, newest first. */
    private Map<String, JsonObject> invoiceable(JsonObject member, int bizObjType) {
        List<String> invoiced = new ArrayList<>();
        for (JsonObject invoice : ownedBy(s.invoices, member)) {
            if (invoice.has("bizObjIds") && num(invoice, "bizObjType") == bizObjType) {
                invoice.getAsJsonArray("bizObjIds").forEach(id -> invoiced.add(id.getAsString()));
            }
        }
        Map<String, JsonObject> open = new LinkedHashMap<>();
        if (bizObjType == 1) {
            for (JsonObject order : ownedBy(s.orders, member)) {
                double payable = StubServer.payable(order);
                String orderNo = str(order, "orderNo");
                if (order.get("orderStatus").getAsInt() == 3 && num(order, "alreadPayAmount") >= payable
                        && !invoiced.contains(orderNo)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("orderNo", orderNo);
                    row.addProperty("payableAmount", payable);
                    row.addProperty("createTime", str(order, "createTime"));
                    open.put(orderNo, row);
                }
            }
        } else {
            for (JsonObject pack : ownedBy(packages, member)) {
                String packOrderNo = str(pack, "packOrderNo");
                if (!invoiced.contains(packOrderNo)) {
                    JsonObject row = pack.deepCopy();
                    row.remove("memberNo");
                    open.put(packOrderNo, row);
                }
            }
        }
        return open;
    }
}
