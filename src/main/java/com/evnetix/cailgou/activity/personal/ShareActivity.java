/*
 * Shows a QR code for a share link fetched from the server. onCreate binds the views, then
 * initView sets up the header and starts the request. The base activity's HTTP callbacks then
 * drive the screen: preXOkHttp shows loading and hides the error layout, and succeedXOkHttp parses
 * the result and draws the QR image. failXOkHttp reveals the error layout, and a click on that
 * layout repeats the same request.
 */
package com.evnetix.cailgou.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.personal.ShareEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.ui.qrcode.QRCodeUtil;
import com.evnetix.cailgou.utils.TransformUtil;

public class ShareActivity extends BaseActivity {

	//分享的URL
	private final String SHARE_URL="share_url";
	
	@Bind(R.id.share_headview)
	HeadView headView;
	
	@Bind(R.id.share_img)
	ImageView imageView;
	
	@Bind(R.id.error_network_layout)
	LinearLayout noDataLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
        // Binding must happen before initView, which already uses headView.
        ButterKnife.bind(this);
        initView();
	}

	@Override
	protected void initView() {
		headView.setBack(HeadView.LEFT_BACK, getString(R.string.share_title), new HeadViewClickCallback() {
			@Override
			public void onClickBack(HeadClick position) {
				finish();
			}
		});
		HttpClientHelp.getInstance().shareDataMethod(SHARE_URL, false, this);
	}

	@Override
	public void preXOkHttp(String method) {
		super.preXOkHttp(method);
		loading.showMethod(SHARE_URL);
		noDataLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void succeedXOkHttp(String method, String result) {
		super.succeedXOkHttp(method, result);
		loading.hidMethod();
		try {
			ShareEntity data=ShareEntity.paramsJson(result);
			// Only a success state draws the image; any other state leaves the screen as it was
			// and shows no message.
			if(TextUtils.equals(data.getState(), HttpCode.SUCCESS)){
				noDataLayout.setVisibility(View.GONE);
				// Width and height both use TransformUtil.px2dip(420), so the QR bitmap is square.
				imageView.setImageBitmap(QRCodeUtil.createQRImage(data.getShareUrl(), TransformUtil.px2dip(420), TransformUtil.px2dip(420)));
			}
		} catch (JSONException e) {
			Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void failXOkHttp(String method, int error, Exception exception) {
		super.failXOkHttp(method, error, exception);
		loading.hidMethod();
		noDataLayout.setVisibility(View.VISIBLE);
		Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@OnClick(R.id.error_network_layout)
	public void onClick(View view){
		HttpClientHelp.getInstance().shareDataMethod(SHARE_URL, false, this);
	}

}
