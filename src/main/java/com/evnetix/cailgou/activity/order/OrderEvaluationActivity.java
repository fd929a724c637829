/*
 * Lets the user rate a delivery person and leave a comment for an order. onCreate reads the order
 * id, delivery id, name, phone and photo from the intent extras, then fills the header, profile
 * and star bar; choosing stars shows a matching level label and colour. The commit button sends
 * the score and trimmed text through HttpClientHelp, and the BaseActivity HTTP callbacks show and
 * hide the loading view and close the screen with RESULT_OK on success. The header's right action
 * opens FeedbackActivity, and a RESULT_OK from there also closes this screen with RESULT_OK.
 */
package com.evnetix.cailgou.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.personal.FeedbackActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;
import com.nortalin.sdk.view.XRatinBar;

/**
 * 订单评价详情
 */
public class OrderEvaluationActivity extends BaseActivity {

    @Bind(R.id.evaluation_headview)
    HeadView headView;

    @Bind(R.id.evaluation_photo)
    ImageView photo;

    @Bind(R.id.evaluation_username)
    TextView name;

    @Bind(R.id.evaluation_userphone)
    TextView phone;

    @Bind(R.id.evaluation_ratingbar)
    XRatinBar xRatinBar;

    @Bind(R.id.evaluation_level)
    TextView level;

    @Bind(R.id.evaluation_edittext)
    EditText editText;

    /**
     * Holds this activity so the header callback, an anonymous class, can build an Intent with it.
     */
    private Context context;
    private String deliveryId;
    private String orderId;
    private String deliveryphoto;
    private String deliveryname;
    private String deliveryphone;

    /**
     * Two parallel resource arrays indexed by star count minus one: servicetypes gives the level
     * label and servicecolors the colour string passed to Color.parseColor.
     */
    private String[] servicetypes;
    private String[] servicecolors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras before setContentView. The Bundle from getExtras is used directly, so
        // the starting intent has to carry extras.
        getIntentMethod();
        setContentView(R.layout.activity_order_evaluate);
        context = this;
        // Binding has to come before initViewMethod, which writes to the bound views.
        ButterKnife.bind(this);
        initViewMethod();
    }

    private void getIntentMethod() {
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        deliveryId = bundle.getString("deliveryId");
        deliveryname = bundle.getString("deliveryname");
        deliveryphoto = bundle.getString("deliveryphoto");
        deliveryphone = bundle.getString("deliveryphone");
    }

    private void initViewMethod() {
        servicetypes = getResources().getStringArray(R.array.servicelevel);
        servicecolors = getResources().getStringArray(R.array.servicelevelcolor);

        headView.setBack(HeadView.LEFT_BACK, getString(R.string.evaluation_title),  HeadView.LEFT_GONE ,getString(R.string.evaluation_right_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // The left button closes the screen. Any other click opens FeedbackActivity with
                // tousu=true and the deliveryId, and its result returns to onActivityResult under
                // request code 100.
                if(position == HeadClick.LEFT){
                    OrderEvaluationActivity.this.finish();
                }else{
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.putExtra("tousu", true);
                    intent.putExtra("deliveryId", deliveryId);
                    startActivityForResult(intent, 100);
                }
            }
        });
        name.setText(deliveryname);
        phone.setText(deliveryphone);
        // With no photo name the default head icon is set. Otherwise the photo path is appended to
        // IMAGE_PAHT_HEAD and loaded through XGlideUitl with Glide's full disk caching.
        if (ProveUtil.isTextEmpty(deliveryphoto)) {
            photo.setImageResource(R.drawable.person_headicon);
        } else {
            XGlideUitl.loadImage(OrderEvaluationActivity.this, photo, HttpUrl.getInstance().IMAGE_PAHT_HEAD + deliveryphoto,
                    null, DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
        }
        xRatinBar.setOnRatingListener(new XRatinBar.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int RatingScore) {
                // A score of 0 leaves the label as it was. A score of 3 shows servicetypes[2] in
                // the colour servicecolors[2].
                if(RatingScore>0){
                    level.setText(servicetypes[RatingScore-1]);
                    level.setTextColor(Color.parseColor(servicecolors[RatingScore-1]));
                }
            }
        });
    }

    /**
     * Tag passed to the evaluation request; preXOkHttp also uses it when it shows the loading
     * view.
     */
    private final String ADDSERVICE_EVALUATE = "addevaluate";
    @OnClick(R.id.evaluation_commit)
    public void onClick(View v) {
        // isFastClick screens out repeated taps. A submission needs at least one star and a
        // trimmed comment with no emoji; otherwise a toast names the rule that failed.
        if (!ProveUtil.isFastClick()) {
            if(xRatinBar.getStarCount()>0){
                if(ProveUtil.ifContainsEmoji(editText.getText().toString().trim())){
                    Toast.makeText(this, getString(R.string.notallow_emojinput), Toast.LENGTH_SHORT).show();
                }else{
                    // Sends orderId, deliveryId, the trimmed comment and the star count as a
                    // string (4 stars becomes "4"), and passes this activity in to receive the
                    // HTTP callbacks.
                    HttpClientHelp.getInstance().OrderEvaluationMethod(ADDSERVICE_EVALUATE, orderId, deliveryId, editText.getText().toString().trim(), String.valueOf(xRatinBar.getStarCount()), false, OrderEvaluationActivity.this);
                }
            }else{
                Toast.makeText(this, getString(R.string.evaluation_starnotice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void preXOkHttp(String thread) {
        super.preXOkHttp(thread);
        // The loading view is shown with the ADDSERVICE_EVALUATE tag whatever thread value
        // arrives.
        loading.showMethod(ADDSERVICE_EVALUATE);
    }

    @Override
    public void succeedXOkHttp(String thread, String result) {
        super.succeedXOkHttp(thread, result);
        // Loading is hidden before parsing, so it also closes when the result cannot be parsed.
        loading.hidMethod();
        try {
            BaseEntityHttpResult jsonResult = BaseEntityHttpResult.paramsJson(result);
            // Only the SUCCESS state ends the screen with RESULT_OK. Any other state shows the
            // server's message and keeps the form open for another try.
            if (HttpCode.SUCCESS.equals(jsonResult.getState())) {
                Toast.makeText(OrderEvaluationActivity.this, getString(R.string.evaluation_ensure_succed), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, jsonResult.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A fastjson parse failure shows a generic data error toast and leaves the form open.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String thread, int code, Exception e) {
        super.failXOkHttp(thread, code, e);
        // On a network failure the loading view is hidden and the exception message is shown; the
        // form stays open for a retry.
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK ends up here, so a complaint filed in FeedbackActivity
        // closes this screen and reports RESULT_OK to its caller.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
