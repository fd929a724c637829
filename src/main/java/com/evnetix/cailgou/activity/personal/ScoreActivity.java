/*
 * Shows the user's points total and a paged list of point records. The list fetches page pageNo of
 * the detail records. The total first comes from the "integral" intent extra and is fetched again
 * on pull-to-refresh. Both replies arrive in succeedXOkHttp, which tells them apart by the tag
 * given to the request. Page 1 replaces the list; later pages are appended to listData, which the
 * adapter shares.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.personal.ScoreAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.personal.IntegralEntity;
import com.evnetix.cailgou.entity.personal.IntegralListEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

public class ScoreActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @Bind(R.id.score_headview) HeadView headView;
    @Bind(R.id.score_number)  TextView scoreText;
    @Bind(R.id.score_xrecycleview) XRecyclerView xRecyclerView;
    @Bind(R.id.error_score_layout) LinearLayout noDataLayout;

    private final String INTEGRAL_DETAIL= "integral_detail";
    private String GET_INTEGRAL="getIntegral";
    /**
     * Shared with ScoreAdapter, so each change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<IntegralListEntity.IntegralDetailEntity> listData = new ArrayList<>();
    private ScoreAdapter adapter;
    /**
     * One-based page number; onRefresh resets it and onLoadMore advances it before requestData
     * reads it.
     */
    private int pageNo =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);

        initView();
        requestData();


    }

    private void requestData() {
        HttpClientHelp.getInstance().personalIntegralDetailMethod(INTEGRAL_DETAIL,pageNo,false,this);
    }

    @Override protected void initView() {
        super.initView();
        // Tapping the right icon opens the rules screen; any other header tap closes this screen.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.score_title), R.drawable.score_explain, "", new HeadViewClickCallback() {
            @Override public void onClickBack(HeadClick position) {
                if(position== HeadClick.RIGHT){
                    startActivity(new Intent(ScoreActivity.this,ScoreExplanActivity.class));
                }else{
                    finish();
                }
            }
        });
        // A missing or empty extra shows 0 until a refresh brings in the server total.
        if(TextUtils.isEmpty(getIntent().getStringExtra("integral"))){
            scoreText.setText("0");
        }else{
            scoreText.setText(getIntent().getStringExtra("integral"));
        }

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);

        adapter = new ScoreAdapter(listData);
        xRecyclerView.setAdapter(adapter);


    }
    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        loading.showMethod(threadId);
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        // Both indicators are stopped whichever request finished, since either a refresh or a
        // load-more may be pending.
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
        if(threadId == INTEGRAL_DETAIL){
            try {
                IntegralListEntity detailData = IntegralListEntity.paramsJson(result);
                if(TextUtils.equals(detailData.getState(), HttpCode.SUCCESS)){
                    // On the first page the old rows go first, so a refresh replaces the list
                    // instead of appending to it.
                    if(pageNo==1){
                        listData.clear();
                    }
                    // The no-data layout appears only when nothing is shown and nothing came back,
                    // e.g. page 1 with zero records.
                    if(listData.size()==0 &&( detailData.getRecords()==null || detailData.getRecords().size()==0) ){
                        noDataLayout.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }else{
                        // A later page with no records keeps the rows already shown and only shows
                        // a toast. pageNo stays advanced, so with pageNo at 3 the next scroll asks
                        // for page 4.
                        if(detailData.getRecords()==null || detailData.getRecords().size()==0){
                            Toast.makeText(this, "无更多积分明细", Toast.LENGTH_SHORT).show();
                        }else{
                            noDataLayout.setVisibility(View.GONE);
                            xRecyclerView.setVisibility(View.VISIBLE);
                            listData.addAll(detailData.getRecords());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                // A reply that fails to parse leaves the list as it was; the indicators were
                // already stopped above.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }else if(threadId==GET_INTEGRAL){
            try {
                IntegralEntity integralData = IntegralEntity.paramsJson(result);
                if(TextUtils.equals(integralData.getState(),HttpCode.SUCCESS)){
                    // Replaces the total that initView took from the intent extra.
                    scoreText.setText(integralData.getIntegral());
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void failXOkHttp(String threadId, int errorCode, Exception e) {
        super.failXOkHttp(threadId, errorCode, e);
        // Failure also stops the indicators, so the list can be pulled or scrolled again.
        // A failed later page is asked for again on the next scroll.
        if(threadId == INTEGRAL_DETAIL && pageNo > 1){
            pageNo--;
        }
        loading.hidMethod();
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }


    @Override public void onRefresh() {
        pageNo =1;
        requestData();
        // A refresh also fetches the total again; its reply is handled in the GET_INTEGRAL branch.
        HttpClientHelp.getInstance().personalIntegralMethod(GET_INTEGRAL,false,this);
    }

    @Override public void onLoadMore() {
        pageNo++;
        requestData();
    }
}
