/*
 * Shows the user's shopping cart in a pull-to-refresh list, tracks which rows are selected with
 * their subtotals, and sends settle, delete and update requests. Each request is a
 * MessageParameter whose activityType picks the endpoint in prepareURL and the branch in
 * parseResponseData: 0 and 1 load the list, 2 deletes one item, 3 deletes several, 4 updates one
 * item. The moneyItems array runs parallel to ShoppingcarList, and a nonzero entry marks that row
 * as selected; it is rebuilt on every list load. Fields such as tbciId and cancelIds must be set
 * before processThread, because prepareURL reads them rather than the parameter.
 */
package com.evdatro.ui.shoppingcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ShoppingcarAdapter;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ShoppingcarParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.detail.OrderSureActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * >>购物车
 */
public class ShoppingcarActivity extends TemplateActivity implements View.OnClickListener {

    private LinearLayout moneyLayout;
    private TextView tvMoney, empty;
    private CheckBox cbAllDot;
    private Context context;
    private AbPullListView lvShoppingcar;
    private ShoppingcarAdapter adapter;
    /**
     * The list is passed to the adapter at creation and is only ever changed in place with clear
     * and addAll, never reassigned, so the adapter's instance stays the one being filled.
     */
    private List<Shoppingcar> ShoppingcarList = new ArrayList<Shoppingcar>();
    private MessageParameter mp;
    private List<Shoppingcar> balanceList = new ArrayList<Shoppingcar>();
    private List<Shoppingcar> cancelList = new ArrayList<Shoppingcar>();
    /**
     * page and rows go straight into the list URL; rows is fixed at 100 per request.
     */
    private int page = 0, rows = 100;
    private String cancelIds = "";
    /**
     * One subtotal per cart row, indexed like ShoppingcarList; 0 means unselected, so a row whose
     * subtotal works out to 0 can never be settled or deleted. It starts empty, so settle and
     * delete find nothing before the first load.
     */
    private double[] moneyItems = {};
    private String totalMoney = "";
    /**
     * Running sums of selected subtotals, split by row type: money for cash rows and healthicon
     * for health-coin rows.
     */
    private double money = 0.00, healthicon = 0.00;
    private int type = 0;
    /**
     * Scratch values for the type 2 and type 4 requests, written just before processThread and
     * read back in prepareURL.
     */
    private String tbciId, tbciItem, tbciCount, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcar);
        // Bundle.getInt returns 0 when the key is missing, so an intent without "type" keeps the
        // back button visible.
        if (getIntent().getExtras() != null)
            type = getIntent().getExtras().getInt("type");
        this.context = this;
        initView();
        initData();
    }

    private void initView() {
        setText((TextView) findViewById(R.id.tvTitle), R.string.shoppingcar_title);
        visibility((TextView) findViewById(R.id.empty));
        // Values other than 0 or 1 leave the back button as the layout defines it.
        if (type == 1)
            findViewById(R.id.iv_back_img).setVisibility(View.GONE);
        else if (type == 0)
            findViewById(R.id.iv_back_img).setVisibility(View.VISIBLE);
        backActivity(findViewById(R.id.iv_back_img));
        findViewById(R.id.btnSettlement).setOnClickListener(this);
        findViewById(R.id.btn_delte).setOnClickListener(this);
        moneyLayout = (LinearLayout) findViewById(R.id.money);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        cbAllDot = (CheckBox) findViewById(R.id.cbAllDot);
        this.lvShoppingcar = (AbPullListView) findViewById(R.id.lvShoppingcar);
        empty = (TextView) findViewById(R.id.empty);
        empty.setOnClickListener(this);
        this.adapter = new ShoppingcarAdapter(context, ShoppingcarList, false, true);
        lvShoppingcar.setAdapter(this.adapter);
        lvShoppingcar.setPullRefreshEnable(true);
        lvShoppingcar.setPullLoadEnable(false);
        lvShoppingcar.setAbOnListViewListener(new AbOnListViewListener() {
            /**
             * 刷新
             */
            public void onRefresh() {
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 1;
                // Refresh uses activityType 1, whose response branch stops only the refresh
                // indicator.
                processThread(mp, new ShoppingcarParser(), false);
            }

            /**
             * 加载
             */
            public void onLoadMore() {
                // Pull-load is disabled above, and a type 0 response replaces the whole list
                // rather than appending the next page.
                page += 1;
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new ShoppingcarParser(), false);
            }
        });
        cbAllDot.setOnClickListener(this);
    }

    private void initData() {
        this.mp = new MessageParameter();
        this.mp.activityType = 0;
        processThread(this.mp, new ShoppingcarParser());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
                // The selected state of the edit label records edit mode: selected means edit mode
                // is on, so this branch leaves it.
                if (v.isSelected()) {
                    moneyLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_delte).setVisibility(View.GONE);
                    findViewById(R.id.btnSettlement).setVisibility(View.VISIBLE);
                    v.setSelected(false);
                    adapter.setVisibility(true);
                    adapter.notifyDataSetChanged();
                    empty.setText("编辑");
                    // Leaving edit mode sends one type 4 update per row, stamping the current time
                    // in "yyyy-MM-dd HH:mm:ss" form; each iteration overwrites the shared tbci
                    // fields before its processThread call, and the type 4 response is ignored.
                    for (Shoppingcar one : ShoppingcarList) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
                        time = formatter.format(curDate);
                        tbciId = one.getId();
                        tbciItem = one.getProductId();
                        tbciCount = one.getCount();
                        mp = new MessageParameter();
                        mp.activityType = 4;
                        processThread(mp, new BooleanParser());
                    }
                } else {
                    // Entering edit mode hides the total and settle button, shows delete and
                    // relabels the toggle.
                    moneyLayout.setVisibility(View.GONE);
                    findViewById(R.id.btn_delte).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnSettlement).setVisibility(View.GONE);
                    v.setSelected(true);
                    adapter.setVisibility(false);
                    adapter.notifyDataSetChanged();
                    empty.setText("完成");
                }
                break;
            case R.id.cbAllDot:
                // Checking fills every row's subtotal, unchecking zeros them; the rows' own
                // isCheck flags are then set to match.
                if (cbAllDot.isChecked())
                    setTotalMoney();
                else
                    clearMoney();
                for (int i = 0; i < ShoppingcarList.size(); i++)
                    ShoppingcarList.get(i).setIsCheck(cbAllDot.isChecked());
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnSettlement:
                // Selected rows are those with a nonzero subtotal, taken from ShoppingcarList at
                // the same index.
                balanceList.clear();
                if (this.moneyItems.length > 0)
                    for (int i = 0; i < this.moneyItems.length; i++) {
                        if (moneyItems[i] != 0 && ShoppingcarList.size() > 0) {
                            balanceList.add(ShoppingcarList.get(i));
                        }
                    }
                if (balanceList.size() > 0) {
                    int totalNum = 0;
                    for (int i = 0; i < balanceList.size(); i++) {
                        // Counts must parse as integers; counts "2" and "3" give totalNum 5.
                        totalNum += Integer.valueOf(balanceList.get(i).getCount());
                    }
                    // The cast truncates the coin total, so 12.9 becomes 12.
                    int coin = (int) healthicon;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) balanceList);
                    bundle.putString("totalMoney", totalMoney);
                    bundle.putBoolean("isShopping", true);
                    bundle.putString("money", "" + money);
                    bundle.putString("healthicon", "" + coin);
                    bundle.putString("totalNum", "" + totalNum);
                    // Request code 1 is what onActivityResult checks to reload the cart after the
                    // order screen.
                    startIntentBundleForResult(bundle, OrderSureActivity.class, 1);
                } else
                    ToastSingle.showToast(context, "请选择商品");
                break;
            case R.id.btn_delte:
                cancelList.clear();
                cancelIds = "";
                if (this.moneyItems.length > 0)
                    for (int i = 0; i < this.moneyItems.length; i++) {
                        if (moneyItems[i] != 0 && ShoppingcarList.size() > 0) {
                            cancelList.add(ShoppingcarList.get(i));
                        }
                    }
                if (cancelList.size() == 0)
                    Toast.makeText(context, "请选择删除商品", Toast.LENGTH_LONG).show();
                else {
                    // Joins the selected ids with commas and no trailing comma: ids 7 and 9 give
                    // "7,9".
                    for (int i = 0; i < cancelList.size(); i++) {
                        if (i == cancelList.size() - 1)
                            cancelIds = cancelIds + cancelList.get(i).getId();
                        else
                            cancelIds = cancelIds + cancelList.get(i).getId() + ",";
                    }
                    mp = new MessageParameter();
                    mp.activityType = 3;
                    processThread(mp, new BooleanParser());
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if (mp.activityType == 0) {
            // removeAll with the list itself empties it, the same effect as clear.
            ShoppingcarList.removeAll(ShoppingcarList);
            ShoppingcarList.addAll((List<Shoppingcar>) mp.messageInfo);
            findViewById(R.id.lvShoppingcar).setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // The subtotal array is rebuilt at the new list size with all zeros, so earlier
            // selections are dropped; clearMoney then resets the total and the select-all box.
            moneyItems = new double[ShoppingcarList.size()];
            lvShoppingcar.stopRefresh();
            lvShoppingcar.stopLoadMore();
            clearMoney();
        } else if (mp.activityType == 1) {
            ShoppingcarList.clear();
            ShoppingcarList.addAll((List<Shoppingcar>) mp.messageInfo);
            adapter.notifyDataSetChanged();
            moneyItems = new double[ShoppingcarList.size()];
            clearMoney();
            lvShoppingcar.stopRefresh();
        } else if (mp.activityType == 2 || mp.activityType == 3) {
            // A false result does nothing; a true result resets the select-all box and total text,
            // then reloads from page 0 as a refresh.
            if ((Boolean) mp.messageInfo) {
                ToastSingle.showToast(context, "商品删除成功");
                cbAllDot.setChecked(false);
                tvMoney.setText("￥0.0");
                page = 0;
                MessageParameter mp1 = new MessageParameter();
                mp1.activityType = 1;
                processThread(mp1, new ShoppingcarParser(), false);
            }
        } else if (mp.activityType == 4) {
        }
    }

    /**
     * Zeros every subtotal without resizing the array, so after the list is emptied on error
     * settle and delete still find nothing selected.
     */
    private void clearMoney() {
        for (int i = 0; i < moneyItems.length; i++) {
            moneyItems[i] = 0;
        }
        tvMoney.setText("￥0.0");
        initChecked();
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // The error payload is shown as a string toast, then the list and total are cleared as for
        // a null response.
        ToastSingle.showToast(context, (String) mp.messageInfo);
        ShoppingcarList.clear();
        adapter.notifyDataSetChanged();
        clearMoney();
        lvShoppingcar.stopRefresh();
        lvShoppingcar.stopLoadMore();
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        ShoppingcarList.clear();
        adapter.notifyDataSetChanged();
        clearMoney();
        lvShoppingcar.stopRefresh();
        lvShoppingcar.stopLoadMore();
    }

    @Override
    protected String prepareURL(MessageParameter param) throws Exception {
        String url = null;
        if (param.activityType == 0 || param.activityType == 1) {
            url = "cartslist.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&page=" + page + "&rows=" + rows;
        } else if (param.activityType == 2) {
            url = "AppDeleteCartItem.do?tbciId=" + tbciId + "&userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
        } else if (param.activityType == 3) {
            // cancelIds holds the comma-joined ids built in the delete click handler.
            url = "AppDeleteCartItems.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&chartIds=" + cancelIds;
        } else if (param.activityType == 4) {
            // The timestamp contains a space and colons, so it is URL-encoded as UTF-8; the other
            // values are appended as they are.
            url = "AppUpdateCartItem.do?tbciId=" + tbciId + "&tbciMember=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&tbciItem=" + tbciItem + "&tbciCount=" + tbciCount + "&tbciAddTime=" + URLEncoder.encode(time, "UTF-8");
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Any result other than RESULT_OK is reported as a cancelled order and leaves the cart
            // unchanged.
            if (resultCode == RESULT_OK) {
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 1;
                processThread(mp, new ShoppingcarParser());
            } else
                ToastSingle.showToast(context, "订单已取消");
        }
    }

    /**
     * Public entry for deleting a single item by id: stores it in tbciId and sends a type 2
     * request, whose success reloads the cart.
     */
    public void initDelete(String id) {
        tbciId = id;
        mp = new MessageParameter();
        mp.activityType = 2;
        processThread(mp, new BooleanParser());
    }

    /**
     * 1、获取总金额
     */
    public void setTotalMoney(int position, Double moneyItem) {
        moneyItems[position] = moneyItem;
        money = 0.00;
        healthicon = 0.00;
        for (int j = 0; j < ShoppingcarList.size(); j++) {
            if (ShoppingcarList.get(j).getType().equals("1"))
                healthicon += moneyItems[j];
            else
                money += moneyItems[j];
        }
        // Builds the label from the two sums; money 25.5 and healthicon 10.0 give "￥25.5 10.0健康币",
        // while both zero give "￥0.0".
        if (money != 0 && healthicon != 0)
            totalMoney = "￥" + money + " " + healthicon + "健康币";
        else if (money != 0 && healthicon == 0)
            totalMoney = "￥" + money;
        else if (money == 0 && healthicon != 0)
            totalMoney = healthicon + "健康币";
        else
            totalMoney = "￥0.0";
        tvMoney.setText(totalMoney);
        initChecked();
    }

    /**
     * 1、获取总金额
     */
    public void setTotalMoney() {
        // Selects every row by computing price times count as doubles; price "12.5" and count "2"
        // give 25.0. Rows of any other type keep their current subtotal.
        money = 0.00;
        healthicon = 0.00;
        for (int j = 0; j < ShoppingcarList.size(); j++) {
            // Type "0" rows are priced in money and type "1" rows in health coins. Both fill their
            // moneyItems entry, which marks them selected for settlement and delete.
            if (ShoppingcarList.get(j).getType().equals("0")) {
                moneyItems[j] = Double.valueOf(ShoppingcarList.get(j).getPrice()) * Double.valueOf(ShoppingcarList.get(j).getCount());
                money += Double.valueOf(ShoppingcarList.get(j).getCount()) * Double.valueOf(ShoppingcarList.get(j).getPrice());
            } else if (ShoppingcarList.get(j).getType().equals("1")) {
                moneyItems[j] = Double.valueOf(ShoppingcarList.get(j).getPrice()) * Double.valueOf(ShoppingcarList.get(j).getCount());
                healthicon += Double.valueOf(ShoppingcarList.get(j).getCount()) * Double.valueOf(ShoppingcarList.get(j).getPrice());
            }
        }
        if (money != 0 && healthicon != 0)
            totalMoney = "￥" + money + " " + healthicon + "健康币";
        else if (money != 0 && healthicon == 0)
            totalMoney = "￥" + money;
        else if (money == 0 && healthicon != 0)
            totalMoney = healthicon + "健康币";
        else
            totalMoney = "￥0.0";
        tvMoney.setText(totalMoney);
        initChecked();
    }

    /**
     * Checks the select-all box only when every subtotal is nonzero; the first zero unchecks it
     * and stops. With {25.0, 0, 8.0} it ends unchecked, and an empty array leaves the box as it
     * was.
     */
    private void initChecked() {
        for (int i = 0; i < moneyItems.length; i++) {
            if (moneyItems[i] == 0) {
                cbAllDot.setChecked(false);
                break;
            } else
                cbAllDot.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden and the normal back action runs only when exitApp returns
        // true.
        if (exitApp()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            super.onBackPressed();
        }
    }


}
