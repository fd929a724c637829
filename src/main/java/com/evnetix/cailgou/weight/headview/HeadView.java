/*
 * Inflates view_new_head_view into this LinearLayout and offers setters for its left image, its
 * title, and its right image and text. initView resolves the children once into package-private
 * fields, and every setter writes straight to them. Taps on the left image report LEFT, and taps
 * on either right widget report RIGHT, to the callback held in listener.
 */
package com.evnetix.cailgou.weight.headview;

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

import com.evnetix.cailgou.R;

/**
 * 描述：自定义公共标题栏
 */
public class HeadView extends LinearLayout implements View.OnClickListener {
    /**
     * In leftRes, 0 means hide and 1 means show unchanged; every other value is treated as a
     * drawable id.
     */
    public static int LEFT_GONE = 0;
    public static int LEFT_BACK = 1;


    private Context context;
    ImageView back;
    RelativeLayout rl_bg;
    TextView headTitle;
    FrameLayout rLayout;
    ImageView rightImg;
    TextView rightTxt;

    /**
     * Replaced only by a non-null argument to setBack; onClick checks it for null before each use.
     */
    private HeadViewClickCallback listener;


    public HeadView(Context context) {
        this(context, null);

    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_new_head_view, null);
        // inflate was given no root, so these params set full width, a height read from
        // actionbar_height, and weight 1.
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1));


        back = (ImageView) v.findViewById(R.id.head_back);
        rl_bg = (RelativeLayout) v.findViewById(R.id.rl_bg);
        headTitle = (TextView) v.findViewById(R.id.head_title);
        rLayout = (FrameLayout) v.findViewById(R.id.head_right_layout);
        rightImg = (ImageView) v.findViewById(R.id.head_right_img);
        rightTxt = (TextView) v.findViewById(R.id.head_right_txt);

        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        rightTxt.setOnClickListener(this);
        addView(v);
        // A TextView marquee scrolls only while the view is selected or focused, so this keeps one
        // running without focus.
        headTitle.setSelected(true);
    }

    /**
     * 左，标题
     */
    public void setBack(int leftRes, String headValue, HeadViewClickCallback listener) {
        // Null leaves the earlier callback in place, so a later call cannot unregister one.
        if (listener != null) {
            this.listener = listener;
        }

        if (leftRes == LEFT_GONE) {
            back.setVisibility(GONE);
        } else if (leftRes == LEFT_BACK) {
            back.setVisibility(VISIBLE);
        } else {
            back.setImageResource(leftRes);
            back.setVisibility(VISIBLE);
        }

        // A null or empty headValue hides the title; otherwise the title is shown with that text.
        if (TextUtils.isEmpty(headValue)) {
            headTitle.setVisibility(GONE);
        } else {
            headTitle.setVisibility(VISIBLE);
            headTitle.setText(headValue);
        }

    }

    /**
     * Sets the text only, so a title hidden by an empty headValue in setBack remains hidden.
     */
    public void setTitle(String text){
        headTitle.setText(text);
    }
    /**
     * 左，标题，右
     */
    public void setBack(int leftRes, String headValue, int rightRes, String rightValue, HeadViewClickCallback listener) {
        // Same left and title rules as the shorter overload, plus the right text, which is hidden
        // when rightValue is null or empty, and the right image.
        if (listener != null) {
            this.listener = listener;
        }
        if (leftRes == LEFT_GONE) {
            back.setVisibility(GONE);
        } else if (leftRes == LEFT_BACK) {
            back.setVisibility(VISIBLE);
        } else {
            back.setImageResource(leftRes);
            back.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(headValue)) {
            headTitle.setVisibility(GONE);
        } else {
            headTitle.setVisibility(VISIBLE);
            headTitle.setText(headValue);
        }
        if (TextUtils.isEmpty(rightValue)) {
            rightTxt.setVisibility(GONE);
        } else {
            rightTxt.setVisibility(VISIBLE);
            rightTxt.setText(rightValue);
        }

        // Example: rightRes 0 hides the right image, while an R.drawable id, or even 1, is set as
        // its image.
        if (rightRes == LEFT_GONE) {
            rightImg.setVisibility(GONE);
        }  else {
            rightImg.setImageResource(rightRes);
            rightImg.setVisibility(VISIBLE);
        }

    }


    /**
     * Dispatch is by view id; head_right_txt falls through to head_right_img, so both map to
     * RIGHT.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                if (listener != null) {
                    listener.onClickBack(HeadClick.LEFT);
                }
                break;
            case R.id.head_right_txt:
            case R.id.head_right_img:
                if (listener != null) {
                    listener.onClickBack(HeadClick.RIGHT);
                }
                break;
        }
    }

    public void setHeadLeftBack(int leftRes) {
        if (leftRes == LEFT_GONE) {
            back.setVisibility(GONE);
        } else if (leftRes == LEFT_BACK) {
            back.setVisibility(VISIBLE);
        } else {
            back.setImageResource(leftRes);
            back.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves visibility alone, so nothing appears if setBack hid the right text.
     */
    public void setHeadRightTxt(String text) {
        rightTxt.setText(text);
    }

    /**
     * Acts on the head_right_layout frame rather than on rightImg or rightTxt.
     */
    public void setHeadRightShow(boolean isShow) {
        if (isShow) {
            rLayout.setVisibility(View.VISIBLE);
        } else {
            rLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置颜色
     *
     * @param bgColor   背景颜色
     * @param bottColor 文字颜色
     */
    public void setColor(int bgColor, int bottColor) {
        // The left image is reset to icon_back here, overriding a custom leftRes drawable.
        rl_bg.setBackgroundColor(bgColor);
        headTitle.setTextColor(bottColor);
        rightTxt.setTextColor(bottColor);
        back.setImageResource(R.drawable.icon_back);
    }

}
