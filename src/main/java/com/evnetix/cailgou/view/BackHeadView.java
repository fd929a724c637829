/*
 * A navigation header with a back image, a title, and a right-hand image and text. The constructor
 * inflates the header layout, binds its children and adds the layout as a child. The two setBack
 * overloads and the smaller setters then change visibility, images and text. Clicks arrive in
 * onHeadClick, which reports LEFT for the back image and RIGHT for either right-hand view to the
 * callback last passed to setBack.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;

/**
 * 带返回按钮的导航栏
 */
public class BackHeadView extends LinearLayout {
	@Bind(R.id.head_back)ImageView back;
	@Bind(R.id.rl_bg)RelativeLayout rl_bg;
	@Bind(R.id.head_title)TextView headTitle;
	@Bind(R.id.head_right_layout)FrameLayout rLayout;
	@Bind(R.id.head_right_img)ImageView rightImg;
	@Bind(R.id.head_right_txt)TextView rightTxt;
	private Context context;
	/**
	 * Set only through setBack and null until a non-null callback is passed, which is why
	 * onHeadClick checks it before calling.
	 */
	private HeadViewClickCallback listener;

	/**
	 * LEFT_GONE and LEFT_BACK are sentinel values for setBack and setHeadLeftBack; any other int
	 * is treated as a drawable resource id for the back image.
	 */
	public static int LEFT_GONE = 0;
	public static int LEFT_BACK = 1;

	public BackHeadView(Context context) {
		this(context, null);
	}

	public BackHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's own layout params are dropped and replaced next
		// with full width, the actionbar_height dimension and weight 1.
		View view = layoutInflater.inflate(R.layout.view_new_head_view, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.actionbar_height),
				1f);
		view.setLayoutParams(layoutParams);
		// Binding has to happen before any setter runs, because every public method dereferences
		// the bound fields.
		ButterKnife.bind(this,view);
		addView(view);
		headTitle.setSelected(true);
	}

	/**
	 * 设置标题
	 * @param rID  	头部左边控制按钮
	 */
	public void setBack(int rID, String title, HeadViewClickCallback listener) {
		// A null listener keeps the previously registered callback rather than clearing it.
		if (listener != null) {
			this.listener = listener;
		}
		// Example: LEFT_BACK shows the image from the layout unchanged, while a drawable id swaps
		// in that image before showing it.
		if (rID == LEFT_GONE) {
			back.setVisibility(View.GONE);
		} else if (rID == LEFT_BACK) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setImageResource(rID);
			back.setVisibility(View.VISIBLE);
		}
		// A null or empty title hides the title view instead of showing blank text.
		if (TextUtils.isEmpty(title)) {
			headTitle.setVisibility(View.GONE);
		} else {
			headTitle.setVisibility(View.VISIBLE);
			headTitle.setText(title);
		}
	}
	
	/**
	 * Unlike setBack, this shows the title even when the text is empty.
	 */
	public void setTitle(String title) {
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText(title);
	}

	public void setBack(int rID, String title, int rightImgId,
			String rightTxtValue, HeadViewClickCallback listener) {
		if (listener != null) {
			this.listener = listener;
		}
		if (rID == LEFT_GONE) {
			back.setVisibility(View.GONE);
		} else if (rID == LEFT_BACK) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setImageResource(rID);
			back.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(title)) {
			headTitle.setVisibility(View.GONE);
		} else {
			headTitle.setVisibility(View.VISIBLE);
			headTitle.setText(title);
		}
		if (TextUtils.isEmpty(rightTxtValue)) {
			rightTxt.setVisibility(View.GONE);
		} else {
			rightTxt.setVisibility(View.VISIBLE);
			rightTxt.setText(rightTxtValue);
		}
		// The right image reuses LEFT_GONE (0) as its hide value, and any non-zero value is set as
		// its image resource.
		if (rightImgId == LEFT_GONE) {
			rightImg.setVisibility(View.GONE);
		} else {
			rightImg.setImageResource(rightImgId);
			rightImg.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({R.id.head_back,R.id.head_right_img,R.id.head_right_txt})
	public void onHeadClick(View view){
		// Ids not listed here fall through the switch and are ignored.
		switch (view.getId()) {
			case R.id.head_back:
				if(listener != null){
					listener.onClickBack(HeadClick.LEFT);
				}
				break;
			case R.id.head_right_img:
			case R.id.head_right_txt:
				if(listener != null){
					listener.onClickBack(HeadClick.RIGHT);
				}
				break;
		}
	}

	/**
	 * 设置左按钮的显示
	 */
	public void setHeadLeftBack(int lID) {
		if (lID == LEFT_GONE) {
			back.setVisibility(View.GONE);
		} else if (lID == LEFT_BACK) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setImageResource(lID);
			back.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右按钮的文字显示
	 */
	public void setHeadRightTxt(String rText) {
		// Sets only the text; the view's visibility stays as setBack or the layout left it.
		rightTxt.setText(rText);
	}

	/**
	 * 设置右按钮是否显示
	 */
	public void setHeadRightShow(boolean isShow) {
		// Toggles only rLayout; the visibility that setBack gave rightImg and rightTxt is left
		// untouched.
		if (isShow){
			rLayout.setVisibility(View.VISIBLE);
		} else {
			rLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter back shadows the field, hence this.back; the back image is reset to icon_back,
	 * replacing any custom image set through setBack.
	 */
	public void setColor(int back, int buttomColor) {
		rl_bg.setBackgroundColor(back);
		headTitle.setTextColor(buttomColor);
		rightTxt.setTextColor(buttomColor);
		this.back.setImageResource(R.drawable.icon_back);
	}
}
