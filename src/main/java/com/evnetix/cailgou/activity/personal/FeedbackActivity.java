/*
 * Lets the user send written feedback or a complaint, optionally tied to an order id from the
 * launching intent. Clicking submit checks that the trimmed text is not empty and sends it through
 * the HTTP helper under a fixed request tag. The inherited callbacks show and hide the loading
 * indicator. A success state shows a confirmation and closes the screen; any other outcome shows a
 * message and keeps the entered text.
 */
package com.evnetix.cailgou.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.feedback_headview)
    HeadView headView;
    @Bind(R.id.feedback_edit)
    EditText editText;
    private final String FEEDBACK_THREAD = "feedback_thread";
    private String deliveryId;//订单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // deliveryId is null when the intent carries no such extra, and is passed to the request
        // as is.
        deliveryId = getIntent().getStringExtra("deliveryId");
        initView();
    }
    @OnClick(R.id.feedback_btn)
    public void onClickMethod(View view){
        requestData();
    }
    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        loading.showMethod(FEEDBACK_THREAD);
    }
    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
    }
    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        try {
            BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(result);
            if(TextUtils.equals(allData.getState(),HttpCode.SUCCESS)){
                Toast.makeText(this, R.string.feedback_toast_commit_success, Toast.LENGTH_SHORT).show();
                // Closing only on success leaves the text in place, so the user can resend after a
                // rejection or failure.
                finish();
            }else
                Toast.makeText(this,allData.getMessageContent(),Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this,R.string.data_result_exception,Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.set_feedback), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // Whitespace-only input counts as empty: the text is trimmed before this check and again
        // before sending.
        if(TextUtils.isEmpty(editText.getText().toString().trim())){
            Toast.makeText(this, R.string.feedback_edit_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String type;
        // A true tousu extra sends type 1; otherwise type 2 is sent, including when the extra is
        // absent.
        if(getIntent().getBooleanExtra("tousu",false)){ // 投诉
            type ="1";
        }else{
            type="2";
        }
        HttpClientHelp.getInstance().feedbackMethod(FEEDBACK_THREAD, type, deliveryId, editText.getText().toString().trim(),false,this);
    }
}
