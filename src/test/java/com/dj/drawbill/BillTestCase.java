package com.dj.drawbill;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.ui.activity.IndexActivity;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.health.AppTestCase;
import com.dj.health.TestSupport;
import com.dj.health.ui.activity.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ha.cjy.common.ui.base.BaseFragment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * The drawbill module joined to its host as the doctor app would: signed in, the host opens the
 * module's entry IndexActivity with a reservation id. Helpers to reach rows, tabs and pickers.
 */
public abstract class BillTestCase extends AppTestCase {
    /** A clinic visit of the seed (bills.json) that allows every order type. */
    protected static final String RESERVATION = "2001";

    /** Signs in, launches the app and opens the bill list of the reservation from the host. */
    protected IndexActivity openIndex(String reservationId) throws Exception {
        signIn();
        return openIndexSignedIn(reservationId);
    }

    protected IndexActivity openIndexSignedIn(String reservationId) throws Exception {
        HomeActivity home = launchHome();
        Intent intent = new Intent(home, IndexActivity.class);
        intent.putExtra(Constants.DATA_RESERVATIONID, reservationId);
        home.startActivity(intent);
        return next(IndexActivity.class);
    }

    /** 开单 from the list. */
    protected MultiOpenBillActivity openNewBill(IndexActivity index) throws Exception {
        click(index, R.id.btn_action);
        MultiOpenBillActivity bill = next(MultiOpenBillActivity.class);
        TestSupport.waitUntil("order type tabs", () -> ((ViewGroup) bill.findViewById(R.id.layout_ordertype)).getChildCount() > 0);
        TestSupport.idle();
        return bill;
    }

    /** Taps the order-type tab with this name and returns the root view of its page. */
    protected View tab(MultiOpenBillActivity bill, String name) throws Exception {
        ViewGroup tabs = bill.findViewById(R.id.layout_ordertype);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.tv_ordertype);
            if (name.contentEquals(text.getText())) {
                click(tabs.getChildAt(i));
                BaseFragment fragment = bill.getFragments().get(i);
                TestSupport.waitUntil("page " + name, () -> fragment.getView() != null);
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The row view at this adapter position, laying the list out when it has not been yet. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // scrolls the row into the list as a user would, then lays the list out at its size
            list.scrollToPosition(position);
            int width = list.getWidth() > 0 ? list.getWidth() : 1080;
            int height = list.getHeight() > 0 ? list.getHeight() : 1920;
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row of the list whose text contains this text. */
    protected static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (textOf(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text + " in " + textOf(list));
    }

    /** Taps the row that shows this text, where the list's adapter listens for taps. */
    protected static void tapRow(RecyclerView list, String text) throws Exception {
        tap(rowWith(list, text), text);
    }

    /** Taps the text under root, or the nearest view around it that listens for taps. */
    protected static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + textOf(root), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The first text view under root whose text contains this text. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A bill drawn earlier by the signed-in doctor, through the module's own request. */
    protected void drawnEarlier(String orderType, String ordersJson, int total) throws Exception {
        OpenDrugBillReqInfo info = new OpenDrugBillReqInfo();
        info.orderType = orderType;
        info.total = total;
        info.orders = new Gson().fromJson(ordersJson, new TypeToken<List<DrugBean>>() { }.getType());
        TestSupport.await(HttpUtil.openOrdersByOrdertype(Integer.parseInt(RESERVATION), Collections.singletonList(info)));
    }

    /** All texts under a view, joined. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Picks the row with this text in the showing search dialog (drug, item or section picker). */
    protected void pick(Class<? extends Dialog> picker, String text) throws Exception {
        Dialog dialog = shown(picker);
        RecyclerView list = dialog.findViewById(R.id.listview_project);
        TestSupport.waitUntil(text + " in the picker", () -> hasRow(list, text));
        click(rowWith(list, text));
    }

    private static boolean hasRow(RecyclerView list, String text) {
        try {
            rowWith(list, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
