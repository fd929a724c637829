/*
 * Lists the user's saved delivery addresses, marks the one whose id came in the "selectId" extra,
 * and sends the tapped address back to the caller. onCreate creates the list and adapter before
 * initView, because initView attaches the adapter and starts the request at once. The reply
 * arrives through the base class's preXOkHttp, succeedXOkHttp and failXOkHttp callbacks, matched
 * by the ORDER_ADDRESS_DATA tag. Tapping the add row opens the add-address screen, and an OK
 * result from it reloads the list.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.personal.AddAddressActivity;
import com.evnetix.cailgou.adapter.cart.OrderAddressAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity;
import com.evnetix.cailgou.entity.personal.AddressEntity;
import com.evnetix.cailgou.entity.personal.AddressListEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.interfaces.main.onRecyclerItemClickListener;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressActivity extends BaseActivity implements onRecyclerItemClickListener, View.OnClickListener {

    /**
     * Tag handed to the HTTP helper and compared in each callback to recognise this screen's
     * address request.
     */
    private final String ORDER_ADDRESS_DATA = "order_address_data";

    /** 控件 */
    @Bind(R.id.order_address_head) HeadView headView;
    @Bind(R.id.order_address_list) RecyclerView recyclerView;
    @Bind(R.id.order_address_add) LinearLayout addLayout;

    /** 数据 */
    private ArrayList<AddressEntity> orderList;
    private OrderAddressAdapter mAdapter;
    private String selectId;
    /**
     * Position of the address matching selectId after the last filterOrderAddress pass. It starts
     * at -1 and is not reset when a later pass finds no match.
     */
    private int selectedIndex = -1;

    /**
     * Request code for the add-address screen. onActivityResult checks only the result code, not
     * this value.
     */
    private static final int REQUEST_CODE = 0X01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_address);
        ButterKnife.bind(this);

        // orderList is later cleared and refilled, never reassigned, because this instance is the
        // one handed to the adapter.
        orderList = new ArrayList<>();
        mAdapter = new OrderAddressAdapter(orderList);
        mAdapter.setListener(this);

        // Id of the address the caller is currently using; filterOrderAddress compares every entry
        // against it.
        selectId = getIntent().getStringExtra("selectId");

        initView();
    }

    @Override
    protected void initView() {

        headView.setBack(HeadView.LEFT_BACK, getString(R.string.address_list_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        addLayout.setOnClickListener(this);

        requestAddressData();
    }

    /** 获取收货地址数据 */
    private void requestAddressData() {
        // The outcome returns through the XOkHttp callbacks below under the ORDER_ADDRESS_DATA
        // tag.
        HttpClientHelp.getInstance().addressMethod(ORDER_ADDRESS_DATA, false, this);
    }

    @Override
    public void onClick(View view) {

        // Clicks for which ProveUtil.isFastClick returns true are ignored.
        if (!ProveUtil.isFastClick()) {
            switch (view.getId()) {

                case R.id.order_address_add:

                    Intent intent = new Intent(this, AddAddressActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);

                    break;
            }
        }
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        if (threadId.equals(ORDER_ADDRESS_DATA)) {
            // The loading view is shown only for this screen's own request tag.
            loading.showMethod(ORDER_ADDRESS_DATA);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // The loading view is hidden before the tag is checked, so it is hidden for every finished
        // request.
        loading.hidMethod();
        if (threadId.equals(ORDER_ADDRESS_DATA)) {
            try {
                AddressListEntity addressListEntity = AddressListEntity.paramsJson(result);
                // Only the HttpCode.SUCCESS state fills the list. Any other state shows the
                // server's message text and leaves the list as it was.
                if (TextUtils.equals(addressListEntity.getState(), HttpCode.SUCCESS)) {
                    List<AddressEntity> list = addressListEntity.getData();
                    orderList.clear();
                    orderList.addAll(list);

                    // Selection flags are set before notifyDataSetChanged so the rows draw with
                    // the right marks.
                    filterOrderAddress();

                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(addressListEntity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, addressListEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A parse failure shows a generic message and leaves the current list unchanged.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        // Hiding the loading view here keeps it from staying on screen after a failed request.
        loading.hidMethod();
    }

    /** 筛选出已选择的收货地址 */
    private void filterOrderAddress() {
        // Example: with ids [a, b, c] and selectId b, the flags become 0, 1, 0 and selectedIndex
        // becomes 1. Equal ids all get flag 1, and selectedIndex ends on the last of them.
        for (int i = 0; i < orderList.size(); i++) {
            if (TextUtils.equals(orderList.get(i).getId(), selectId)) {
                selectedIndex = i;
                orderList.get(i).setIsSelected(1);
            } else {
                orderList.get(i).setIsSelected(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Reloads the list after a new address is saved, whatever request code came back.
            requestAddressData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void recyclerItemClick(View view, int position) {
        // The tapped id becomes the new selection. The rescan then sets selectedIndex, which is
        // the tapped position unless a later entry has the same id.
        selectId = orderList.get(position).getId();
        filterOrderAddress();
        mAdapter.notifyDataSetChanged();

        // 0x01 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller must check for
        // 1.
        final int RESULT_CODE = 0X01;
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // The id, name, phone and address details of the selected entry travel back as extras for
        // the caller to read.
        intent.putExtra("id", orderList.get(selectedIndex).getId());
        intent.putExtra("name", orderList.get(selectedIndex).getName());
        intent.putExtra("phone", orderList.get(selectedIndex).getPhone());
        intent.putExtra("detail", orderList.get(selectedIndex).getAddressDetails());
        setResult(RESULT_CODE, intent);

        finish();
    }
}
