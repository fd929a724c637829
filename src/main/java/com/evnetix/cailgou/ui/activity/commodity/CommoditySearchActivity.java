/*
 * Runs a product search screen. As the user types, the entry field asks the server for keyword
 * suggestions and shows them in a drop-down under the header. A locally stored history and a
 * server hot-word list appear as tappable tags. Every way of picking a term ends in searchResult:
 * the keyboard search action, the button, a suggestion, a history tag or a hot tag. searchResult
 * opens the detail screen with the term plus the urlType and parentId from the launching intent,
 * then closes this screen. History is kept in shared preferences as a JSON array string;
 * saveHistoryData writes it, and getHistoryData rereads it and rebuilds the history tags.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.HotKeyWordBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索历史
 */
public class CommoditySearchActivity extends BaseActivity {

    @ViewInject(R.id.et_msg)
    EditText et_msg;
    @ViewInject(R.id.llwl)
    LinearLineWrapLayout llwl;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.rl_search_history)
    RelativeLayout rl_search_history;
    @ViewInject(R.id.ll_hot)
    LinearLayout ll_hot;
    @ViewInject(R.id.llwl_hot)
    LinearLineWrapLayout llwl_hot;
    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;
    /**
     * Key inside the SEARCH_COMMODITY_HISTORY preference store under which the history JSON array
     * string lives; saveHistoryData and getHistoryData both depend on it matching.
     */
    String searchKey = "commodityKey";
    /**
     * In-memory copy of the stored history, refilled by getHistoryData; history tag click handlers
     * read it by index when tapped.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Defaults used when the launching intent lacks the extras; both values go out as selectType
     * and entryId on suggestion requests and are forwarded to the detail screen.
     */
    private int urlType = 2;
    private int parentId = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_commodity_search);
    }

    @Override
    protected void addListener() {
        Intent intent = getIntent();
        if (intent != null) {
            urlType = intent.getIntExtra("urlType", 2);
            parentId = intent.getIntExtra("parentId", 0);
        }

        // Created up front so the null checks below normally find a window; showPPP still creates
        // one if the field has been cleared.
        listPopupWindow = new ListPopupWindow(this);
        setMsTheme();
        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; blank trimmed input shows a toast and
                // consumes the event by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        toast("请输入搜索关键字");
                        return true;
                    }
                    // Saving and then reloading keeps the tags in step with storage before
                    // searchResult opens the detail screen and finishes this one.
                    saveHistoryData(et_msg.getText().toString().trim());
                    getHistoryData();
                    searchResult(et_msg.getText().toString().trim());
                }
                return false;
            }
        });
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label checks the untrimmed text, so whitespace-only input shows the search
                // label, yet tapping it closes the screen because onClick checks the trimmed text.
                if (TextUtils.isEmpty(et_msg.getText().toString())) {
                    tv_next.setText("取消");
                } else {
                    tv_next.setText("搜索");
                }
                // Every change that leaves non-blank text fires a new suggestion request; earlier
                // requests are not cancelled, so replies may arrive in any order.
                if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("keyWords", et_msg.getText().toString().trim());
                    hashMap.put("selectType", String.valueOf(urlType));
                    hashMap.put("entryId", String.valueOf(parentId));
                    httpGET("/api/app/merchant/product/new_search_keyWords_list", hashMap, new MyRequestCallBack() {
                        @Override
                        public void succeed(String info_data) {
                            // The field is rechecked when the reply arrives, so a reply for text
                            // that has since been cleared does not reopen the drop-down.
                            if (notEmpty(et_msg.getText().toString().trim())) {
                                showPPP(info_data);
                            }
                        }
                    }, false);
                } else {
                    // Clearing the field closes any open suggestion list instead of querying.
                    if (listPopupWindow != null && listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    }
                }
            }
        });
        et_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获得焦点
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                //请求获得焦点
                et_msg.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) et_msg
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_msg, 0);
            }
        }, 300);
        // History is loaded from local storage and hot words from the server, each filling its own
        // tag area independently.
        getHistoryData();
        getHotKeyWordList();
    }

    /**
     * Loads hot words; on a request error or an empty or missing list the whole hot section is
     * hidden, otherwise its tags are rebuilt from scratch.
     */
    private void getHotKeyWordList() {
        httpGET("/api/base/hotwords/hotKeyWordList", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void error(String info) {
                super.error(info);
                ll_hot.setVisibility(View.GONE);
            }

            @Override
            public void succeed(String info_data) {
                // Kept in a field because each tag's click handler indexes hotKeyWordBean.list at
                // tap time, not at build time.
                hotKeyWordBean = JsonUtils.parseJson(info_data, HotKeyWordBean.class).data;
                if (hotKeyWordBean!=null&&hotKeyWordBean.list!=null&&hotKeyWordBean.list.size()!=0){
                    ll_hot.setVisibility(View.VISIBLE);
                    llwl_hot.removeAllViews();
                    for (int i = 0; i < hotKeyWordBean.list.size(); i++) {
                        View inflate = View.inflate(context, R.layout.item_search_history, null);
                        TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
                        tv_msg.setText(hotKeyWordBean.list.get(i).keywordName);
                        final int finalI = i;
                        tv_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchResult(hotKeyWordBean.list.get(finalI).keywordName);
                            }
                        });
                        // -2 is WRAP_CONTENT for width and height; each tag gets a 12dp left
                        // margin and a 10dp bottom margin.
                        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                        llwl_hot.addView(inflate, layoutParams);
                    }
                }else{
                    ll_hot.setVisibility(View.GONE);
                }

            }
        }, false);

    }

    @Event(value = {R.id.iv_back, R.id.search_history_clean, R.id.tv_next
    })
    private void onClick(View view) {
        // While the drop-down is open, the first tap on tv_next only closes it; otherwise blank
        // input closes the screen and anything else goes through searchSubmit.
        switch (view.getId()) {
            case R.id.iv_back:
                finishAfterTransition();
                break;
            case R.id.tv_next:
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        finishAfterTransition();
                    } else {
                        searchSubmit();
                    }
                }
                break;
            case R.id.search_history_clean:
                // The left button confirms: it removes the tags and clears the whole history
                // preference store, but rl_search_history itself stays visible.
                DialogUtils.twoDialog(context, "提示", "您确定要清空历史搜索记录吗?", "是的",
                        "等会儿", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                llwl.removeAllViews();
                                SharedUtil.clearSharedMethod(UserShared.SEARCH_COMMODITY_HISTORY);
                                toast("操作成功");
                            }

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }
                        });

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down, so leaving the screen then needs a second press.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    ListPopupWindow listPopupWindow;
    HotKeyWordBean hotKeyWordBean;

    /**
     * Expects a reply shaped like {"data":{"keyWordsList":[...]}}; a non-empty list is shown in
     * the drop-down and an empty one closes it.
     */
    private void showPPP(String info_date) {
        try {
            JSONObject jsonObject = new JSONObject(info_date);
            JSONArray dateArray = jsonObject.getJSONObject("data").getJSONArray("keyWordsList");
            // listStr is shared with the item click listener, which reads it by position, so it is
            // refilled in place rather than replaced.
            listStr.clear();
            for (int i = 0, size = dateArray.length(); i < size; i++) {
                listStr.add(dateArray.getString(i));
            }
            if (listStr.size() > 0) {
                if (listPopupWindow == null) {
                    listPopupWindow = new ListPopupWindow(this);
                }
                listPopupWindow.setAdapter(new ArrayAdapter<String>(context, R.layout.item_search_history_ppp, listStr));
                // A picked suggestion is saved to history and searched at once; history is not
                // reloaded because searchResult finishes this screen.
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        }
                        //将数据保存下来
                        saveHistoryData(listStr.get(pos));
                        searchResult(listStr.get(pos));
                    }
                });

                // Fewer than five suggestions wrap their height (-2 is WRAP_CONTENT); five or more
                // are capped at 260dp and scroll within it.
                if (listStr.size() < 5) {
                    listPopupWindow.setHeight(-2);
                } else {
                    listPopupWindow.setHeight(DensityUtil.dip2px(260));
                }
                listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
                // Anchored to the header and stretched to full width so the list drops just under
                // the search bar.
                listPopupWindow.setAnchorView(rl_head);
                listPopupWindow.show();
                // Focus is requested back on the entry field after the drop-down is shown.
                et_msg.requestFocus();
            } else {
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listPopupWindow.dismiss();
        }
    }

    List<String> listStr = new ArrayList<>();

    /**
     * 搜索提交
     */
    private void searchSubmit() {
        // Same blank check as the keyboard action, with its own toast text.
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            toast("请输入要搜索的信息");
            return;
        }
        saveHistoryData(et_msg.getText().toString().trim());
        getHistoryData();
        //搜索数据
        searchResult(et_msg.getText().toString().trim());
    }

    /**
     * Adds msg at the front of the stored array only when it is absent, so a repeated term keeps
     * its old place. Example: with ["a","b"] stored, saving "c" gives ["c","a","b"], while saving
     * "b" leaves it unchanged. Missing or empty storage starts a new one-item array. The list has
     * no size limit.
     */
    private void saveHistoryData(String msg) {
        String historyString = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");
        if (!TextUtils.isEmpty(historyString)) {
            com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSONArray.parseArray(historyString);
            if (!array.contains(msg)) {
                array.add(0, msg);
                SharedUtil.writeStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, array.toString());
            }
        } else {
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            array.add(msg);
            SharedUtil.writeStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, array.toString());
        }
    }

    /**
     * Rereads the stored array and rebuilds every history tag; an empty history only hides
     * rl_search_history, and this method never makes it visible again.
     */
    public void getHistoryData() {
        List<String> list = new ArrayList<>();
        String historyString = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");
        historyList.clear();
        if (!TextUtils.isEmpty(historyString)) {
            list.addAll(JSON.parseArray(historyString, String.class));
            historyList.addAll(list);
        }
        // Logs the loaded history at error level on every reload.
        LogUtil.e(historyList.toString());
        if (historyList.size() == 0) {
            rl_search_history.setVisibility(View.GONE);
        } else {
            llwl.removeAllViews();
            for (int i = 0, size = historyList.size(); i < size; i++) {
                View inflate = View.inflate(context, R.layout.item_search_history, null);
                TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
                tv_msg.setText(historyList.get(i));
                final int finalI = i;
                tv_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads historyList at tap time, so tags must be rebuilt whenever the list
                        // is refilled to keep indexes in step.
                        searchResult(historyList.get(finalI));
                    }
                });
                LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                llwl.addView(inflate, layoutParams);
            }
        }
    }

    /**
     * 搜索结果重新跳转页面
     */
    private void searchResult(String s) {
        // Every search path ends here, passing the same urlType and parentId this screen received.
        Intent intent = new Intent(CommoditySearchActivity.this, CommoditySearchDetailActivity.class);
        intent.putExtra("keyWords", s);
        intent.putExtra("urlType", urlType);
        intent.putExtra("parentId", parentId);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the results skips
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown, and its reference is cleared only when it was
        // showing.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
            listPopupWindow = null;
        }
        super.onDestroy();
    }
}
