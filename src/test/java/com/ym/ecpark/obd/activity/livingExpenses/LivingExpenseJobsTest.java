package com.ym.ecpark.obd.activity.livingExpenses;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** Utility bills: adding an electricity account and paying its arrears, choosing another city, the payment records and a bill. */
@RunWith(RobolectricTestRunner.class)
public class LivingExpenseJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void electricityAccountIsAddedAndItsArrearsPaid() throws Exception {
        BackendStandin.answer("living-expenses/account/list", "{\"accountTypeList\":[{\"billType\":1,\"accountList\":[]}]}");
        BackendStandin.answer("living-expenses/get-available-company", "{\"companyList\":[{\"bussCode\":\"B1\",\"bussName\":\"深圳供电局\"}]}");
        BackendStandin.answer("living-expenses/get-supplements", "{\"companyName\":\"深圳供电局\",\"tipList\":[],"
                + "\"supplementList\":[{\"field\":\"account\",\"label\":\"户号\"}]}");
        BackendStandin.answer("living-expenses/bill/search", "{\"orderId\":\"O1\",\"billsDueType\":1,\"userCoin\":0,"
                + "\"resultDataList\":[{\"field\":\"欠费金额\",\"name\":\"amountstr\",\"value\":\"88.5\"}]}");
        LivingExpenseActivity home = open(LivingExpenseActivity.class);
        play(() -> sent("living-expenses/account/list") != null);
        click(home, R.id.tvActLivingExpenseEleMan);

        SelectPaymentUnitActivity unit = open(SelectPaymentUnitActivity.class, started());
        play(() -> shows(unit, "深圳供电局"));
        clickRow(unit, "深圳供电局");
        LivingExpenseAddAccountActivity account = open(LivingExpenseAddAccountActivity.class, started());
        play(() -> shows(account, "户号"));
        EditText number = null;
        for (View v : edits(account.getWindow().getDecorView())) {
            if (v.getTag() != null) {
                number = (EditText) v;
            }
        }
        number.setText("0755123456");
        click(account, R.id.btnCheckOrder);
        assertTrue(sent("living-expenses/bill/search").contains("0755123456"));
        play(() -> shadowOf(account).peekNextStartedActivity() != null);

        LivingExpenseAccountBillActivity bill = open(LivingExpenseAccountBillActivity.class, started());
        assertTrue(shows(bill, "-\u00a588.50"));
        click(bill, R.id.btnRecharge);
        click(bill, R.id.tvLivingExpensConfirmBtn);
        String pay = sent("living-expenses/pay-bill");
        assertTrue(pay.contains("\"orderId\":\"O1\"") && pay.contains("\"billOriginalAmount\":\"88.5\""));
    }

    @Test
    public void aCheckedAccountLeavesNoLoadingDialog() throws Exception {
        BackendStandin.answer("living-expenses/account/list", "{\"accountTypeList\":[{\"billType\":1,\"accountList\":"
                + "[{\"accountId\":\"A1\",\"accountName\":\"张三\",\"accountNumber\":\"0755123456\"}]}]}");
        LivingExpenseActivity home = open(LivingExpenseActivity.class);
        play(() -> shows(home, "0755123456"));
        clickRow(home, "0755123456");
        play(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertFalse(SweetAlertDialogs.getInstance().isShowing());
    }

    @Test
    public void aHomeClosedWhileCheckingLeavesNoLoadingDialog() throws Exception {
        BackendStandin.answer("living-expenses/account/list", "{\"accountTypeList\":[{\"billType\":1,\"accountList\":"
                + "[{\"accountId\":\"A1\",\"accountName\":\"张三\",\"accountNumber\":\"0755123456\"}]}]}");
        LivingExpenseActivity home = open(LivingExpenseActivity.class);
        play(() -> shows(home, "0755123456"));
        ((RecyclerView) home.findViewById(R.id.rvActLivingExpenseElectricity)).getChildAt(0).performClick();
        home.finish();
        assertTrue(SweetAlertDialogs.getInstance().isShowing());
        play(() -> sent("living-expenses/bill/search") != null && !SweetAlertDialogs.getInstance().isShowing());
    }

    @Test
    public void coinsCanCoverTheWholeBill() {
        LivingExpenseCheckAccountBillResponse bill = new Gson().fromJson("{\"orderId\":\"O2\",\"billsDueType\":1,\"userCoin\":500,"
                + "\"memberCoinLimit\":500,\"resultDataList\":[{\"field\":\"欠费金额\",\"name\":\"amountstr\",\"value\":\"1.15\"}]}",
                LivingExpenseCheckAccountBillResponse.class);
        LivingExpenseAccountBillActivity screen = open(LivingExpenseAccountBillActivity.class,
                screen(LivingExpenseAccountBillActivity.class).putExtra("type", 1).putExtra("data", bill));
        click(screen, R.id.btnRecharge);
        click(screen, R.id.cbLivingExpenseUseCoin);
        type(screen, R.id.edtLivingExpensCoin, "500"); // more than the bill: the field keeps what can be used
        assertEquals("115", text(screen, R.id.edtLivingExpensCoin));
    }

    @Test
    public void anotherCityIsChosen() throws Exception {
        BackendStandin.answer("living-expenses/city-list", "{\"cityList\":[{\"cityCode\":\"GZ\",\"cityName\":\"广州\",\"firstLetter\":\"G\"}]}");
        SelectSupportCityActivity city = open(SelectSupportCityActivity.class, screen(SelectSupportCityActivity.class).putExtra("type", 2));
        play(() -> shows(city, "广州"));
        clickRow(city, "广州");
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("广州", shadowOf(city).getResultIntent().getStringExtra("selectCityName"));
    }

    @Test
    public void aCityLetterShowsItsHintOnEveryTap() throws Exception {
        BackendStandin.answer("living-expenses/city-list", "{\"cityList\":[{\"cityCode\":\"GZ\",\"cityName\":\"广州\",\"firstLetter\":\"G\"}]}");
        SelectSupportCityActivity city = open(SelectSupportCityActivity.class, screen(SelectSupportCityActivity.class).putExtra("type", 2));
        play(() -> shows(city, "广州"));
        View bar = city.findViewById(R.id.act_select_city_sidebar);
        View hint = city.findViewById(R.id.act_select_city_tv_dialog);
        for (int tap = 0; tap < 2; tap++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertEquals(View.VISIBLE, hint.getVisibility());
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals(View.INVISIBLE, hint.getVisibility());
        }
    }

    @Test
    public void recordsLeadToABill() throws Exception {
        BackendStandin.answer("living-expenses/bill/list", "{\"billList\":[{\"billId\":\"b9\",\"accountName\":\"张三\",\"billType\":1,"
                + "\"actualAmount\":\"88.50\",\"billStatus\":3,\"createTime\":\"2024-05-01 10:00\"}]}");
        BackendStandin.answer("living-expenses/bill/detail", "{\"billType\":1,\"actualAmount\":\"88.50\",\"billStatus\":3}");
        LivingExpenseRecordActivity records = open(LivingExpenseRecordActivity.class);
        // a page loads when it is shown: the user taps the electricity tab
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.tabActFlowCoupon)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        play(() -> shows(records, "2024-05-01 10:00"));
        assertTrue(sent("living-expenses/bill/list").contains("\"billType\":\"1\""));
        clickRow(records, "2024-05-01 10:00");
        LivingExpenseBillDetailActivity detail = open(LivingExpenseBillDetailActivity.class, started());
        assertTrue(sent("living-expenses/bill/detail").contains("b9"));
        play(() -> shows(detail, detail.getString(R.string.living_expense_home_pay_electricity_bill)));
    }

    @Test
    public void failedBillCheckShowsTheReason() {
        LivingExpenseErrorActivity error = open(LivingExpenseErrorActivity.class,
                screen(LivingExpenseErrorActivity.class).putExtra("error_text", "户号不存在"));
        assertTrue(shows(error, "户号不存在"));
    }

    private static java.util.List<View> edits(View root) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root instanceof EditText) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(edits(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
