/*
 * Shows the merchant's shipping addresses in a vertical list. initView sets up the header and an
 * adapter over addressList, then sends the address request. The answer arrives in succeedXOkHttp,
 * tagged with ADDRESS_LIST_DATA. On success the list is refilled in place and the adapter
 * notified; otherwise the server's message or a parse-error text appears as a toast.
 */
package com.evnetix.cailgou.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.personal.AddressListAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.personal.AddressEntity;
import com.evnetix.cailgou.entity.personal.AddressListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadView;

import java.util.ArrayList;

/**
 * The merchant's shipping addresses (opened from the profile screen).
 */
public class AddressListActivity extends BaseActivity {
    /**
     * Request tag: the same string goes to addressMethod and is checked in succeedXOkHttp to pick
     * out this answer from others.
     */
    private final String ADDRESS_LIST_DATA = "address_list_data";

    /**
     * The adapter holds this same list object, so changes made here show once notifyDataSetChanged
     * runs.
     */
    private ArrayList<AddressEntity> addressList = new ArrayList<>();
    private AddressListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // Runs after setContentView because initView looks up views in that layout.
        initView();
    }

    @Override
    protected void initView() {
        HeadView headView = (HeadView) findViewById(R.id.address_list_head);
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.address_list_title), position -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.address_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressListAdapter(addressList);
        recyclerView.setAdapter(mAdapter);
        HttpClientHelp.getInstance().addressMethod(ADDRESS_LIST_DATA, false, this);
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        // The base class handles every answer first, whatever its tag.
        super.succeedXOkHttp(threadId, result);
        if (threadId.equals(ADDRESS_LIST_DATA)) {
            try {
                AddressListEntity entity = AddressListEntity.paramsJson(result);
                if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    // Clear then addAll keeps the list object the adapter holds; assigning a new
                    // list here would leave the adapter showing the old one.
                    addressList.clear();
                    addressList.addAll(entity.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the answer text cannot be parsed into an AddressListEntity; the
                // list keeps whatever it showed before.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
