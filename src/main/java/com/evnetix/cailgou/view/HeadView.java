/*
 * A standard title bar that inflates view_new_head_view, binds its widgets, and offers setters for
 * the left icon, title, right text or image, right-area visibility and colours. Taps on the back
 * icon report LEFT, and taps on the right image or text report RIGHT, to the HeadViewClickCallback
 * given to a setBack overload. Both setBack overloads and setHeadLeftBack apply the same left-icon
 * rule: 0 hides it, 1 keeps the layout's icon, and any other value is used as a drawable id.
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
 * 标准HeadView
 */
public class HeadView extends LinearLayout
{
    /**
     * These are public so callers can pass HeadView.LEFT_GONE or HeadView.LEFT_BACK as the icon
     * argument.
     */
    public static int LEFT_GONE = 0;
    public static int LEFT_BACK = 1;

    @Bind(R.id.head_back)
    ImageView back;
    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.head_right_layout)
    FrameLayout rLayout;
    @Bind(R.id.head_right_img)
    ImageView rightImg;
    @Bind(R.id.head_right_txt)
    TextView rightTxt;
    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    private HeadViewClickCallback listener;

    private Context context;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.view_new_head_view, null);
        LinearLayout.LayoutParams pamam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1);
        view1.setLayoutParams(pamam);
        ButterKnife.bind(this, view1);

        this.addView(view1);
        // Selected state is what lets a TextView with marquee ellipsizing scroll without holding
        // focus.
        headTitle.setSelected(true);
    }

    /**
     * 初始化HeadView
     *
     * @param leftImgResId  左上角显示的图片, 传入参数为导航栏不显示该图片
     * @param leftTxt       标题文字, 为空时不显示标题
     */
    public void setBack(int leftImgResId, String leftTxt, HeadViewClickCallback listener) {
        // A null listener keeps the callback from an earlier call.
        if(listener != null) {
            this.listener = listener;
        }

        if(leftImgResId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        }else if(leftImgResId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        }else {
            back.setImageResource(leftImgResId);
            back.setVisibility(View.VISIBLE);
        }

        // An empty or null title hides headTitle completely, instead of showing blank text.
        if(!TextUtils.isEmpty(leftTxt)) {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(leftTxt);
        }else {
            headTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 只设置标题文字
     * @param headTitle  标题文字
     */
    public void setTitle(String headTitle){
        // Visibility is not changed here, so a title that setBack hid stays hidden after this
        // call.
        this.headTitle.setText(headTitle);
    }

    /**
     * 初始化HeadView
     *
     * @param leftImgResId  左上角显示的图片, 传入参数为导航栏不显示该图片
     * @param leftTxt       标题文字, 为空时不显示标题
     */
    public void setBack(int leftImgResId, String leftTxt, int rightImgResId, String rightTxt, HeadViewClickCallback listener) {
        if(listener != null) {
            this.listener = listener;
        }

        if(leftImgResId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        }else if(leftImgResId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        }else {
            back.setImageResource(leftImgResId);
            back.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(leftTxt)) {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(leftTxt);
        }else {
            headTitle.setVisibility(View.GONE);
        }

        // Right text and right image are decided separately, so both can be visible at once.
        if(!TextUtils.isEmpty(rightTxt)) {
            this.rightTxt.setVisibility(View.VISIBLE);
            this.rightTxt.setText(rightTxt);
        }else {
            this.rightTxt.setVisibility(View.GONE);
        }

        // Only 0 is special for the right image. The value 1 is passed to setImageResource as if
        // it were a drawable id.
        if(rightImgResId == LEFT_GONE) {
            this.rightImg.setVisibility(View.GONE);
        }else {
            this.rightImg.setImageResource(rightImgResId);
            this.rightImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rLayout is not listed, so taps on empty space in the right container are not reported.
     */
    @OnClick({R.id.head_back, R.id.head_right_img, R.id.head_right_txt})
    public void onHeadClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                if(listener != null) {
                    listener.onClickBack(HeadClick.LEFT);
                }
                break;

            // Both right-hand widgets fall through to the same RIGHT report.
            case R.id.head_right_img:
            case R.id.head_right_txt:
                if(listener != null) {
                    listener.onClickBack(HeadClick.RIGHT);
                }
                break;
        }
    }

    /**
     * 设置左上角按钮
     */
    public void setHeadLeftBack(int leftImgResId) {
        // This changes the icon only; the stored listener is left untouched.
        if(leftImgResId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        }else if(leftImgResId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        }else {
            back.setImageResource(leftImgResId);
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右上角文字
     */
    public void setHeadRightTxt(String rightTxt) {
        // The text is set without changing visibility, so text that setBack hid stays hidden.
        this.rightTxt.setText(rightTxt);
    }

    /**
     * Hiding the container hides both the right image and the right text, whatever their own
     * visibility is.
     */
    public void setHeadRightShow(boolean isShow) {
        if(isShow) {
            rLayout.setVisibility(View.VISIBLE);
        }else {
            rLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 设置头背景色和字体颜色
     */
    public void setColor(int colorBack,int colorFont)
    {
        // Both arguments are colour values as setBackgroundColor and setTextColor take them, not
        // resource ids.
        rl_bg.setBackgroundColor(colorBack);
        headTitle.setTextColor(colorFont);
        rightTxt.setTextColor(colorFont);
        // This resets the left image to icon_back, replacing any custom icon, but leaves its
        // visibility unchanged.
        back.setImageResource(R.drawable.icon_back);
    }
}
