package com.dj.health.payments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.Screens;
import com.dj.health.TestSupport;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.request.CreatePatientReqInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.ConfirmFastPayActivity;
import com.dj.health.ui.activity.FastPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.SettleDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the payment tests: patients made through the app's own request, rows of lists,
 * finding views by text, IntentUtil's one-second guard against double taps, and Alipay, the
 * outside actor whose notice to the server confirms a payment.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class PaymentsTestCase extends AppTestCase {
    protected static final String PATIENT = "王小明";

    /** Adds a patient (the first one becomes the default) through HttpUtil.createPatient; its id. */
    protected int addPatient(String name, String idNo) throws Exception {
        CreatePatientReqInfo info = new CreatePatientReqInfo();
        info.name = name;
        info.idNo = idNo;
        info.idType = new BaseKeyVauleInfo();
        info.idType.id = "1";
        info.idType.name = "身份证";
        info.phoneNumber = PHONE;
        return ((PatientInfo) ((ResultInfo) TestSupport.await(HttpUtil.createPatient(info))).result).id;
    }

    /** Signed in with one patient, from the launch: the index page's 门诊缴费 tile. */
    protected FastPayActivity openFastPay() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        HomeActivity home = launchHome();
        click(home, R.id.btn_fast_pay);
        return next(FastPayActivity.class);
    }

    /** From the fee list, the first fee's detail and its 支付 button: the pay screen. */
    protected ConfirmFastPayActivity confirmFirstFee(FastPayActivity fastPay) throws Exception {
        pause();
        tapRow(list(fastPay, R.id.listview), 0);
        SettleDetailActivity detail = next(SettleDetailActivity.class);
        pause();
        click(detail, R.id.btn_pay);
        return next(ConfirmFastPayActivity.class);
    }

    /** 支付 on the pay screen, the payment taken by Alipay. */
    protected static void payAtAlipay(ConfirmFastPayActivity confirm) throws Exception {
        PayTask.succeedNextPaymentForTest();
        pause();
        click(confirm, R.id.btn_pay);
        TestSupport.waitUntil("the payment", () -> "支付成功".equals(lastToast()));
    }

    /** IntentUtil drops a second screen opened within a second of the last one. */
    protected static void pause() throws Exception {
        Thread.sleep(1100);
    }

    protected static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps the row at this adapter position (header rows included). */
    protected static void tapRow(RecyclerView list, int position) throws Exception {
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Taps the view showing exactly this text, or the nearest parent of it that takes taps. */
    protected static void tapText(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The signed-in user's payment orders on the server, as Alipay got them, oldest first. */
    protected JsonArray trades() {
        JsonObject user = server.accounts().userOf(LoginManager.getInstance().getAccessToken());
        return user.getAsJsonObject("payments").getAsJsonArray("trades");
    }

    protected JsonObject lastTrade() {
        return trades().get(trades().size() - 1).getAsJsonObject();
    }

    /** Alipay's asynchronous notice for the latest payment order (paid in full); the HTTP status. */
    protected int alipayNotifies(String status) throws Exception {
        return alipayNotifies(lastTrade(), status, null);
    }

    /**
     * Alipay's asynchronous notice for a payment order, as Alipay sends it: to the notify_url of
     * the order string, with its out_trade_no and the amount paid (null: the order's total).
     */
    protected static int alipayNotifies(JsonObject trade, String status, String amount) throws Exception {
        Map<String, String> order = new HashMap<>();
        for (String pair : trade.get("call_back").getAsString().split("&")) {
            order.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("out_trade_no", order.get("out_trade_no"));
        notice.addProperty("trade_status", status);
        notice.addProperty("total_amount", amount != null ? amount : order.get("total_amount"));
        HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(notice.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }
}
