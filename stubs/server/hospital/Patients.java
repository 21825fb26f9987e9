/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in user's patients (就诊人)
 * and delivery addresses.
 *
 * Patients (PatientInfo) live on the user as "patients": a new one needs a name, a phone number
 * and an ID number of the right form for its ID type (身份证 when none is named: 18 characters
 * holding a real birth date), no other patient of the user with the same ID, and, when the request
 * carries an SMS code, the code issued to that phone number; the user's first patient becomes the
 * default, and there is always exactly one default while there are patients. A new patient is not
 * certified until an identity check of it passes (Identity). GET /api/patient lists them all: the
 * management list asks with uncertified=1, which takes in the ones not yet certified, the other
 * lists with "" (no limit); the history flag selects nothing here. Only the owner reads or
 * changes a patient or an address (404 otherwise).
 *
 * Addresses (AddressInfo) live on the user as "addresses": name, phone, region and detail are
 * required, as AddAddressActivity requires them; one marked default clears the others, and the list
 * starts with the default (ConfirmFastPayPresenter takes the first as the one to use).
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import hospital.HospitalServer.ApiError;
import hospital.HospitalServer.Request;

public class Patients {
    /** 身份证 in the IdType metadata. */
    static final String ID_CARD = "1";

    private final HospitalServer server;
    private int nextId = 1;
    private int nextAddressId = 1;

    Patients(HospitalServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/api/patient", this::list);
        server.route("POST", "/api/patient", this::create);
        server.route("PUT", "/api/patient/{id}", this::setDefault);
        server.route("DELETE", "/api/patient/{id}", this::delete);
        server.route("GET", "/api/address", r -> addressList(server.requireUser(r)));
        server.route("POST", "/api/address", this::createAddress);
        server.route("PUT", "/api/address/{id}", this::editAddress);
        server.route("DELETE", "/api/address/{id}", this::deleteAddress);
    }

    static JsonArray of(JsonObject user) {
        if (!user.has("patients")) {
            user.add("patients", new JsonArray());
        }
        return user.getAsJsonArray("patients");
    }

    /** The user's patient with this id; 404 when there is none. */
    static JsonObject patient(JsonObject user, String id) throws ApiError {
        for (JsonElement e : of(user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "就诊人不存在");
    }

    // ---------------------------------------------------------------- patients

    private Object list(Request r) throws ApiError {
        return of(server.requireUser(r));
    }

    private Object create(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        String name = trimmed(r.get("name"));
        String phone = trimmed(r.get("phoneNumber"));
        String idNo = trimmed(r.get("idNo"));
        String idType = idTypeOf(r.body);
        String smsCode = r.get("smsCode");
        require(name, "请输入姓名");
        require(phone, "请输入手机号码");
        require(idNo, "请输入证件号码");
        LocalDate birth = checkIdNo(idType, idNo);
        for (JsonElement e : of(user)) {
            JsonObject other = e.getAsJsonObject();
            if (idType.equals(idTypeOf(other)) && idNo.equalsIgnoreCase(Catalog.str(other, "idNo"))) {
                throw new ApiError(400, "该就诊人已添加");
            }
        }
        // builds without the SMS row (Util.isZsy) send no code; a code that is sent must be the
        // one issued to this phone number
        if (!Catalog.isEmpty(smsCode) && !smsCode.equals(server.accounts().smsCodeOf(phone))) {
            throw new ApiError(400, "短信验证码错误");
        }

        JsonObject patient = new JsonObject();
        patient.addProperty("id", nextId++);
        patient.addProperty("name", name);
        patient.addProperty("idNo", idNo.toUpperCase());
        patient.add("idType", r.body.get("idType"));
        patient.addProperty("cardType", r.get("cardType"));
        patient.addProperty("cardNo", trimmed(r.get("cardNo")));
        patient.addProperty("phoneNumber", phone);
        patient.addProperty("address", r.get("address"));
        patient.add("nation", r.body.get("nation"));
        patient.add("relationship", r.body.get("relationship"));
        patient.addProperty("infant", "1".equals(r.get("infant")) ? "1" : "0");
        if (birth != null) {
            patient.addProperty("sex", (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            patient.addProperty("age", String.valueOf(Period.between(birth, LocalDate.now()).getYears()));
        } else {
            patient.addProperty("sex", "");
            patient.addProperty("age", "");
        }
        patient.addProperty("isCertified", false);
        patient.addProperty("isDefault", of(user).size() == 0);
        of(user).add(patient);
        return patient;
    }

    /** The ID type's code (IdType metadata); 身份证 when the request names none. */
    private static String idTypeOf(JsonObject o) {
        JsonElement e = o.get("idType");
        if (e == null || !e.isJsonObject()) {
            return ID_CARD;
        }
        String code = Catalog.str(e.getAsJsonObject(), "code");
        String id = Catalog.str(e.getAsJsonObject(), "id");
        return !code.isEmpty() ? code : !id.isEmpty() ? id : ID_CARD;
    }

    /**
     * Checks the form of an ID number for its type and gives the birth date a 身份证 number holds
     * (null for other types): 17 digits and a digit or X, the 7th to 14th a real date.
     */
    static LocalDate checkIdNo(String idType, String idNo) throws ApiError {
        if (!ID_CARD.equals(idType)) {
            if (!idNo.matches("[A-Za-z0-9]{5,20}")) {
                throw new ApiError(400, "证件号码格式不正确");
            }
            return null;
        }
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(400, "身份证号码格式不正确");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "身份证号码格式不正确");
        }
        if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
            throw new ApiError(400, "身份证号码格式不正确");
        }
        return birth;
    }

    private Object setDefault(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject chosen = patient(user, r.params.get("id"));
        for (JsonElement e : of(user)) {
            e.getAsJsonObject().addProperty("isDefault", e == chosen);
        }
        return "";
    }

    private Object delete(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject patient = patient(user, r.params.get("id"));
        of(user).remove(patient);
        if (patient.get("isDefault").getAsBoolean() && of(user).size() > 0) {
            of(user).get(0).getAsJsonObject().addProperty("isDefault", true);
        }
        return "";
    }

    // ---------------------------------------------------------------- addresses

    static JsonArray addressesOf(JsonObject user) {
        if (!user.has("addresses")) {
            user.add("addresses", new JsonArray());
        }
        return user.getAsJsonArray("addresses");
    }

    /** The default address first, then the others in the order they were added. */
    private static JsonArray addressList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : addressesOf(user)) {
            if (e.getAsJsonObject().get("isDefault").getAsBoolean()) {
                list.add(e);
            }
        }
        for (JsonElement e : addressesOf(user)) {
            if (!e.getAsJsonObject().get("isDefault").getAsBoolean()) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject address(JsonObject user, String id) throws ApiError {
        for (JsonElement e : addressesOf(user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "地址不存在");
    }

    private Object createAddress(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        JsonObject address = new JsonObject();
        address.addProperty("id", nextAddressId++);
        fill(user, address, r);
        addressesOf(user).add(address);
        return address.get("id").getAsString();
    }

    private Object editAddress(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        fill(user, address(user, r.params.get("id")), r);
        return "";
    }

    private Object deleteAddress(Request r) throws ApiError {
        JsonObject user = server.requireUser(r);
        addressesOf(user).remove(address(user, r.params.get("id")));
        return "";
    }

    /** Checks the fields AddAddressActivity requires and writes them onto the address. */
    private static void fill(JsonObject user, JsonObject address, Request r) throws ApiError {
        String name = trimmed(r.get("name"));
        String phone = trimmed(r.get("phone"));
        String province = trimmed(r.get("province"));
        String city = trimmed(r.get("city"));
        String county = trimmed(r.get("county"));
        String detail = trimmed(r.get("address"));
        require(name, "请输入收货人姓名");
        require(phone, "请输入手机号码");
        if (Catalog.isEmpty(province) || Catalog.isEmpty(city) || Catalog.isEmpty(county)) {
            throw new ApiError(400, "请选择地址");
        }
        require(detail, "请输入详细地址");
        String area = province + city + county;
        boolean isDefault = "true".equals(r.get("isDefault"));
        if (isDefault) {
            for (JsonElement e : addressesOf(user)) {
                e.getAsJsonObject().addProperty("isDefault", false);
            }
        }
        address.addProperty("name", name);
        address.addProperty("phone", phone);
        address.addProperty("province", province);
        address.addProperty("city", city);
        address.addProperty("county", county);
        address.addProperty("area", area);
        address.addProperty("address", detail);
        address.addProperty("fullAddress", area + detail);
        address.addProperty("tag", r.get("tag"));
        address.addProperty("isDefault", isDefault);
    }

    // ---------------------------------------------------------------- helpers

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    private static void require(String value, String message) throws ApiError {
        if (Catalog.isEmpty(value)) {
            throw new ApiError(400, message);
        }
    }
}
