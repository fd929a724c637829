/*
 * Runs the search entry screen. It shows saved search history and server-supplied hot keywords as
 * wrapping chips, offers live suggestions in a popup while the user types, and passes the chosen
 * term to SearchResultActivity. onCreate binds the views and creates historyList before initView,
 * which wires the listeners and loads both chip lists. History is stored as a JSON string array in
 * shared preferences: saveHistoryData writes it, and getHistoryData rebuilds historyList and its
 * chips from it. Every path that picks a term ends in searchResult, which starts the result screen
 * and finishes this one.
 */
package com.evnetix.cailgou.activity.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.dialog.DialogPromptSelect;
import com.evnetix.cailgou.bean.HotKeyWordBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.SearchShared;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.weight.LinearLineWrapLayout;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * 搜索历史页面activity
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //搜索历史
    @Bind(R.id.search_history_clean)
    ImageView cleanBtn;

    @Bind(R.id.et_msg)
    EditText et_msg;

    @Bind(R.id.tv_close)
    TextView tv_close;

    @Bind(R.id.llwl)
    LinearLineWrapLayout llwl;

    @Bind(R.id.llwl_hot)
    LinearLineWrapLayout llwl_hot;

    @Bind(R.id.rl_head)
    RelativeLayout rl_head;

    @Bind(R.id.ll_hot)
    LinearLayout ll_hot;

    /**
     * Holds the last hot keyword response. Chip listeners read its list by index when clicked, so
     * it must stay in step with the chips built from it.
     */
    HotKeyWordBean hotKeyWordBean;

    //搜索历史值
    private List<String> historyList = null;
    //删除搜索数据提示
    private DialogPromptSelect cleanDialog = null;
    //联想词下拉列表
    ListPopupWindow listPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour can only be set on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
        }setContentView(R.layout.activity_search_history);
        // Binding must follow setContentView so the ids resolve, and it must come before initView,
        // which uses the bound fields.
        ButterKnife.bind(this);
        // Created before initView because getHistoryData, called from there, clears and fills this
        // list.
        historyList = new ArrayList<String>();

        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        // The popup and dialog are built before any listener is attached, because text changes and
        // clicks use them.
        listPopupWindow = new ListPopupWindow(this);
        cleanDialog = new DialogPromptSelect(this);
        cleanDialog.setText(getString(R.string.search_result_clean_history));
        // The dialog's buttons report to this activity's onClick, which handles the dialog_cancel
        // and dialog_ok ids.
        cleanDialog.setOnDialogClickListener(this);


        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 为键盘上的搜索键
                if (actionId == 3) {
                    searchSubmit();
                }
                // Returning false lets the editor's default action handling continue after the
                // search.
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
                // The label checks the untrimmed text, but the query below trims it. With only
                // spaces typed, the label shows the search text, yet no request is sent, and a tap
                // on tv_close finishes the screen.
                if (TextUtils.isEmpty(et_msg.getText().toString())) {
                    tv_close.setText("取消");
                } else {
                    tv_close.setText("搜索");
                }

                // Each edit with non-blank text sends one suggestion request for the trimmed
                // keyword. Replies are shown by showPPP.
                Map<String, String> maps = getHashMap();
                if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                    maps.put("keyword", et_msg.getText().toString().trim());
                    getNetData("/api/products/queryProductsByKeyword", maps, new MyRequestCallBack() {
                        @Override
                        public void succeed(String data) {
                            // Re-checks the field because a reply can arrive after the user has
                            // cleared it. Without this check, a stale popup would reopen over an
                            // empty box.
                            if (!TextUtil.isEmpty(et_msg.getText().toString().trim())) {
                                showPPP(data);
                            }
                        }
                    }, false);
                } else {
                    if ((listPopupWindow!=null)&&listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    }

                }
            }
        });
        cleanBtn.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // History comes from local storage and hot keywords from the server, so the history chips
        // appear before the hot section is filled.
        getHistoryData();
        getHotKeyWordList();
    }

    /**
     * 获取热门词
     */
    private void getHotKeyWordList() {
        Map<String, String> maps = getHashMap();
        getNetData("/api/products/hotKeyWordList", maps, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                hotKeyWordBean = JsonUtils.parseJson(data, HotKeyWordBean.class);
                // A null bean, a null list or an empty list hides the whole hot keyword section.
                if ((hotKeyWordBean == null) || (hotKeyWordBean.list == null) || (hotKeyWordBean.list.size() == 0)) {
                    ll_hot.setVisibility(View.GONE);
                } else {
                    ll_hot.setVisibility(View.VISIBLE);
                    // Clearing first keeps a repeated response from duplicating the chips.
                    llwl_hot.removeAllViews();
                    int count = hotKeyWordBean.list.size();
                    for (int i = 0; i < count; i++) {
                        View view1 = View.inflate(mActivity, R.layout.item_search_history, null);
                        TextView textView = (TextView) view1.findViewById(R.id.tv_msg);
                        textView.setText(hotKeyWordBean.list.get(i).keywordName);
                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A hot keyword search is not saved to history, unlike a pick from
                                // the suggestion popup.
                                searchResult(hotKeyWordBean.list.get(finalI).keywordName);
                            }
                        });
                        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
                        // 12dp left and 10dp bottom margins are converted to pixels, matching the
                        // history chips.
                        layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                        llwl_hot.addView(view1, layoutParams);
                    }
                }
            }
        }, false);
    }

    /**
     * 点击返回键响应
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes an open suggestion popup. A second press leaves the
        // screen.
        if ((listPopupWindow != null) &&listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by the popup adapter and its click listener. It is cleared and refilled on each
     * reply, and the listener reads it at click time.
     */
    List<String> listStr = new ArrayList<>();

    private void showPPP(String info_date) {
        try {
            JSONObject jsonObject = new JSONObject(info_date);
            // The reply must be an object whose "date" key holds an array of strings. A missing
            // key or malformed JSON throws, and the catch below hides the popup.
            JSONArray dateArray = jsonObject.getJSONArray("date");

            listStr.clear();
            int count = dateArray.length();
            for (int i = 0; i < count; i++) {
                listStr.add(dateArray.getString(i));
            }
            if (listStr.size() > 0) {

                listPopupWindow.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.item_search_history_ppp, listStr));

                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        saveHistoryData(listStr.get(pos));
                        searchResult(listStr.get(pos));
                    }
                });
                // Worked example: 3 suggestions size the popup to its content, while 7 suggestions
                // give it a fixed 500-pixel height so the list scrolls.
                if (listStr.size() < 5) {
                    listPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    listPopupWindow.setHeight(500);
                }
                listPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                // The popup is anchored under the header row and spans the full width.
                listPopupWindow.setAnchorView(rl_head);


                listPopupWindow.show();
                // Focus goes back to the input field so typing can continue while the popup is
                // open.
                et_msg.requestFocus();
            } else {
                // An empty suggestion array hides any popup left from an earlier keystroke.
                listPopupWindow.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by ProveUtil.isFastClick, are ignored for every button
        // handled here.
        if (!ProveUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.search_history_clean:
                    if (cleanDialog!=null) {
                        cleanDialog.show();
                    }
                    break;
                case R.id.tv_close:
                    // tv_close first closes an open popup. Otherwise blank text closes the screen
                    // and any other text is submitted.
                    if ((listPopupWindow != null) &&listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    } else {
                        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                            finish();
                        } else {
                            searchSubmit();
                        }
                    }
                    break;
                case R.id.dialog_cancel:
                    if (cleanDialog!=null) {
                        cleanDialog.dismiss();
                    }
                    break;
                case R.id.dialog_ok:
                    if (cleanDialog!=null) {
                        cleanDialog.dismiss();
                    }
                    // Removes the stored history, then getHistoryData rebuilds historyList and the
                    // chips as empty.
                    SharedUtil.removeSharedMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY);
                    getHistoryData();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The term is read by position from historyList, so the position must be within its
        // current size.
        String searchValue = historyList.get(position);
        if (!ProveUtil.isFastClick()) {
            searchResult(searchValue);
        }
    }

    public void getHistoryData() {
        List<String> list = new ArrayList<String>();
        // A missing preference gives an empty string, which leaves historyList empty and skips
        // parsing.
        String historyString = SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, "");
        historyList.clear();
        if (!TextUtils.isEmpty(historyString)) {
            list.addAll(JSON.parseArray(historyString, String.class));
            historyList.addAll(list);
        }

        // All chips are rebuilt from historyList on every call, so a cleared or extended store is
        // reflected in full.
        llwl.removeAllViews();
        int count = historyList.size();
        for (int i = 0; i < count; i++) {
            View view = View.inflate(mActivity, R.layout.item_search_history, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_msg);
            textView.setText(historyList.get(i));

            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the term at click time by index. A history chip search does not save
                    // again, so the stored order is unchanged.
                    searchResult(historyList.get(finalI));
                }
            });
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
            llwl.addView(view, layoutParams);
        }
    }

    /**
     * 保存搜索历史
     *
     * @param text 搜索内容
     */
    private void saveHistoryData(String text) {
        String historyString = SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, "");

        if (!TextUtils.isEmpty(historyString)) {
            com.alibaba.fastjson.JSONArray jsonArry = com.alibaba.fastjson.JSONArray.parseArray(historyString);
            // New terms go to the front, and a term already present is left in place. Worked
            // example: stored ["a","b"] becomes ["c","a","b"] after saving "c", while saving "b"
            // writes nothing.
            if (!jsonArry.contains(text)) {
                jsonArry.add(0, text);
                SharedUtil.writeStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, jsonArry.toString());
            }
        } else {
            com.alibaba.fastjson.JSONArray jsonArry = new com.alibaba.fastjson.JSONArray();
            jsonArry.add(text);
            SharedUtil.writeStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, jsonArry.toString());
        }
    }

    /**
     * 搜索提交
     */
    private void searchSubmit() {
        String searchStr = et_msg.getText().toString().trim();

        // Blank input, after trimming, only shows a hint and leaves the screen open.
        if (TextUtils.isEmpty(searchStr)) {
            Toast.makeText(SearchHistoryActivity.this, R.string.search_not_data_hint, Toast.LENGTH_SHORT).show();
        } else {
            // The term is saved before navigating, so it appears first in history on the next
            // visit.
            saveHistoryData(searchStr);
            getHistoryData();

            searchResult(searchStr);
        }
    }

    /**
     * 搜索结果跳转
     *
     * @param searchValue 搜索值
     */
    private void searchResult(String searchValue) {
        // The term travels as the "searchValue" extra. Finishing here removes this screen, so back
        // from the results does not return to it.
        Intent detailIntent = new Intent(this, SearchResultActivity.class);
        detailIntent.putExtra("searchValue", searchValue);
        startActivity(detailIntent);
        finish();
    }

}
