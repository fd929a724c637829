/*
 * Search entry screen for the shop that ends by opening CommoditySearchDetailActivity with the
 * chosen term and finishing itself. It shows the stored search history and the server's hot
 * keywords as chips in wrap layouts, and shows live keyword suggestions in a ListPopupWindow while
 * the user types. History is kept as a JSON string array in shared preferences under searchKey,
 * newest first. saveHistoryData writes it and getHistoryData rebuilds the chips from it, so the
 * submit paths call them in that order before searchResult. Back and the next button dismiss an
 * open popup before doing anything else.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.HotKeyWordBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.view.LinearLineWrapLayout;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索  商城
 */

public class CommoditySearchActivity extends BaseActivity {

    /**
     * Key inside the SEARCH_COMMODITY_HISTORY store under which the history JSON array is saved.
     */
    String searchKey = "commodityKey";
    // 历史记录
    @ViewInject(R.id.llwl)
    LinearLineWrapLayout llwl;

    @ViewInject(R.id.rl_search_history)
    RelativeLayout rl_search_history;

    /**
     * In-memory copy of the stored history, refilled by getHistoryData; the history chip click
     * listeners look up their term in it by index.
     */
    private List<String> historyList = new ArrayList<>();

    ListPopupWindow listPopupWindow;

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;
    @ViewInject(R.id.et_msg)
    EditText et_msg;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    /**
     * Current suggestions; showPPP refills it, and both the popup adapter and its item click read
     * from it.
     */
    List<String> listStr = new ArrayList<>();
    @ViewInject(R.id.llwl_hot)
    LinearLineWrapLayout llwl_hot;
    @ViewInject(R.id.ll_hot)
    LinearLayout ll_hot;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_commodity_search);
    }

    /**
     * Kept as a field so the hot chip listeners can look up their keyword by index after the
     * response has been handled.
     */
    HotKeyWordBean hotKeyWordBean;

    @Override
    protected void addListener() {
        // Created before any listener is attached, because the text watcher, onClick,
        // onBackPressed and showPPP all use it.
        listPopupWindow = new ListPopupWindow(this);
        setMsTheme();
        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query consumes the action and only shows a toast; a non-empty one saves
                // it, reloads the chips and opens the results, and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        toast("请输入搜索关键字");
                        return true;
                    } else {
                        saveHistoryData(et_msg.getText().toString().trim());
                        getHistoryData();
                        searchResult(et_msg.getText().toString().trim());
                    }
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
                // The button reads "取消" when the field is empty and "搜索" otherwise; this check
                // uses the untrimmed text, while onClick trims it.
                if (TextUtils.isEmpty(et_msg.getText().toString())) {
                    tv_next.setText("取消");
                } else {
                    tv_next.setText("搜索");
                }
                // Every change that leaves non-blank text sends a suggestion request.
                if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                    Map<String, String> map = getParamsMap();
                    map.put("keyWords", et_msg.getText().toString().trim());
                    getNetData(HttpMethod.GET, "/api/app/merchant/product/search_keyWords_list", map
                            , new MyRequestCallBack() {
                                @Override
                                public void succeed(String info_data) {
                                    // The field is checked again because it may have been cleared
                                    // while the request was in flight; without this check a stale
                                    // popup could open over an empty field.
                                    if (!TextUtil.isEmpty(et_msg.getText().toString().trim())) {
                                        showPPP(info_data);
                                    }
                                }
                            }, null, null, false);
                } else {
                    // Clearing the field hides any open suggestion popup.
                    if (listPopupWindow != null && listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    }
                }
            }
        });
        // Focus is requested and the soft keyboard shown 300 ms after setup.
        et_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                et_msg.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_msg, 0);
            }
        }, 300);
        // History is loaded from local storage and hot keywords from the server when the screen
        // starts.
        getHistoryData();
        getHotKeyWordList();
    }

    private void getHotKeyWordList() {
        getNetData(HttpMethod.GET, "/api/base/hotwords/hotKeyWordList", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String info) {
                super.error(info);
                // On a request error the whole hot section is hidden.
                ll_hot.setVisibility(View.GONE);
            }

            @Override
            public void succeed(String data) {
                hotKeyWordBean = JsonUtils.parseJson(data, HotKeyWordBean.class).data;
                // A null bean, a null list or an empty list all hide the section.
                if (hotKeyWordBean == null || hotKeyWordBean.list == null || hotKeyWordBean.list.size() == 0) {
                    ll_hot.setVisibility(View.GONE);
                } else {
                    ll_hot.setVisibility(View.VISIBLE);
                    // Old chips are removed first so that calling this again does not duplicate
                    // them.
                    llwl_hot.removeAllViews();
                    int j = hotKeyWordBean.list.size();
                    for (int i = 0; i < j; i++) {
                        View inflate = View.inflate(mActivity, com.evnetix.cailgou.R.layout.item_search_history, null);
                        TextView tv_msg = (TextView) inflate.findViewById(com.evnetix.cailgou.R.id.tv_msg);
                        tv_msg.setText(hotKeyWordBean.list.get(i).keywordName);
                        // Copied into a final local for the anonymous listener. A hot chip opens
                        // the results directly and is not added to history.
                        final int finalI = i;
                        tv_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchResult(hotKeyWordBean.list.get(finalI).keywordName);
                            }
                        });
                        LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each chip gets a 12 dp left margin and a 10 dp bottom margin.
                        lp.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                        llwl_hot.addView(inflate, lp);
                    }
                }
            }
        }, null, null, false);
    }


    /**
     * Click handler for the back button, the next button and the clear-history control.
     */
    @Event({R.id.iv_back, R.id.tv_next, com.evnetix.cailgou.R.id.search_history_clean, R.id.tv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case com.evnetix.cailgou.R.id.iv_back:
                finish();
                break;
            case com.evnetix.cailgou.R.id.tv_next:
                // The next button works in priority order: it dismisses an open popup, else
                // finishes on an empty trimmed query, else submits the search.
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                    finish();
                } else {
                    searchSubmit();
                }
                break;
            case com.evnetix.cailgou.R.id.search_history_clean:
                // The left() callback clears both the chips on screen and the stored history; the
                // other two callbacks do nothing.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要清空历史搜索记录吗?", "是的", "等会儿", new DialogUtils.ButtomCallBack() {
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
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press; only a second press leaves the screen.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void showPPP(String info_data) {
        try {
            // Expects a response shaped {"data":{"keyWordsList":[...]}}; a missing key or wrong
            // type throws JSONException, which dismisses the popup.
            JSONArray list = new JSONObject(info_data).
                    getJSONObject("data").
                    getJSONArray("keyWordsList");

            listStr.clear();
            int j = list.length();
            for (int i = 0; i < j; i++) {
                listStr.add(list.getString(i));
            }
            if (listStr.size() > 0) {
                // A new adapter is built over listStr each time the suggestions are refreshed.
                listPopupWindow.setAdapter(new ArrayAdapter<>(mActivity, R.layout.item_search_history_ppp, listStr));
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        saveHistoryData(listStr.get(position));
                        searchResult(listStr.get(position));
                    }
                });
                // Fewer than 5 suggestions size the popup to its content; with 5 or more it is
                // fixed at 500 pixels and scrolls. For example, 3 items wrap, while 8 items take
                // 500 pixels.
                if (listStr.size() < 5) {
                    listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    listPopupWindow.setHeight(500);
                }
                listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                listPopupWindow.setAnchorView(rl_head);
                listPopupWindow.show();
                // Focus is requested back on the field so typing continues while the popup is
                // shown.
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

    /**
     * Same steps as the keyboard search action, but triggered from the next button.
     */
    private void searchSubmit() {
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            toast("请输入要搜索的信息");
        } else {
            saveHistoryData(et_msg.getText().toString().trim());
            getHistoryData();
            searchResult(et_msg.getText().toString().trim());
        }
    }

    /**
     * 设置历史记录
     */
    private void saveHistoryData(String data) {//搜索关键字
        // Reads the stored array as a string; the empty default means no history yet.
        String historyData = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");//取出集合出来
        if (!TextUtils.isEmpty(historyData)) {//判断不为空
            com.alibaba.fastjson.JSONArray arr = com.alibaba.fastjson.JSONArray.parseArray(historyData);//转成jsonArray
            // A term that is already stored is neither added again nor moved. A new one goes to
            // index 0: ["a","b"] plus "c" gives ["c","a","b"], while adding "a" leaves it
            // unchanged. The array has no size limit.
            if (!arr.contains(data)) {//判断是否有这个历史数据
                arr.add(0, data);//没有添加
                SharedUtil.writeStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, arr.toString());//转成字符串
            }
        } else {//空的添加
            com.alibaba.fastjson.JSONArray arr = new com.alibaba.fastjson.JSONArray();//第一次添加
            arr.add(data);
            SharedUtil.writeStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, arr.toString());
        }
    }

    public void getHistoryData() {
        List<String> list = new ArrayList<>();
        String historyData = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");
        historyList.clear();
        // An empty stored string leaves historyList empty.
        if (!TextUtils.isEmpty(historyData)) {
            List<String> historyDataToList = JSON.parseArray(historyData, String.class);
            list.addAll(historyDataToList);
            historyList.addAll(list);
        }
        MLog.e(historyList.toString());
        // With no history the whole history section is hidden.
        if (historyList.size() == 0) {
            rl_search_history.setVisibility(View.GONE);
        } else {
            // Chips are rebuilt from scratch on every call, so this method is called again after
            // each save.
            llwl.removeAllViews();
            int j = historyList.size();
            for (int i = 0; i < j; i++) {
                View inflate = View.inflate(mActivity, com.evnetix.cailgou.R.layout.item_search_history, null);
                TextView tv_msg = (TextView) inflate.findViewById(com.evnetix.cailgou.R.id.tv_msg);
                tv_msg.setText(historyList.get(i));
                final int finalI = i;
                tv_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history chip opens the results without saving the term again.
                        searchResult(historyList.get(finalI));
                    }
                });
                LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                llwl.addView(inflate, lp);
            }
        }
    }

    /**
     * The term is passed under "keyWords", and this screen finishes so it is not left behind the
     * results screen.
     */
    private void searchResult(String keyWords) {
        Intent intent = new Intent(this, CommoditySearchDetailActivity.class);
        intent.putExtra("keyWords", keyWords);
        startActivity(intent);
        finish();
    }
}
