/*
 * Builds a title bar from view_new_head_view with a left image, a title, and a right image and
 * text. initView looks the children up once, and setBack and the single-part setters then change
 * them. Clicks on the left image or on either right widget go to the last callback registered
 * through setBack, tagged LEFT or RIGHT.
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

public class BackHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * Sentinels for leftRes: 0 hides the left image, 1 shows it as it is, and any other int is
     * used as a drawable resource id.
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
     * Null until a setBack overload gets a non-null callback; clicks before that do nothing.
     */
    private HeadViewClickCallback listener;


    public BackHeadView(Context context) {
        this(context, null);

    }

    public BackHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the next line supplies its params: full width,
        // actionbar_height as height, and weight 1.
        View v = inflater.inflate(R.layout.view_new_head_view, null);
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
        headTitle.setSelected(true);
    }

    /**
     * 左，标题
     */
    public void setBack(int leftRes, String headValue, HeadViewClickCallback listener) {
        // A null listener keeps the callback already set instead of clearing it.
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

        // isEmpty is true for both null and "", so either one hides the title.
        if (TextUtils.isEmpty(headValue)) {
            headTitle.setVisibility(GONE);
        } else {
            headTitle.setVisibility(VISIBLE);
            headTitle.setText(headValue);
        }

    }

    /**
     * Unlike setBack, this shows again a title that an empty headValue hid.
     */
    public void setTitle(String text){
        headTitle.setVisibility(VISIBLE);
        headTitle.setText(text);
    }
    /**
     * 左，标题，右
     */
    public void setBack(int leftRes, String headValue, int rightRes, String rightValue, HeadViewClickCallback listener) {
        // Left and title follow the three-argument overload; the right text and the right image
        // are each shown or hidden on their own.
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

        // rightRes reuses LEFT_GONE: 0 hides the right image, and any other value, 1 included,
        // goes to setImageResource.
        if (rightRes == LEFT_GONE) {
            rightImg.setVisibility(GONE);
        }  else {
            rightImg.setImageResource(rightRes);
            rightImg.setVisibility(VISIBLE);
        }

    }


    /**
     * Right text and right image both report RIGHT, and the back image reports LEFT; other ids are
     * ignored, and SEARCH is never sent from here.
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
     * Sets the text only, so a right text hidden by an empty rightValue stays hidden.
     */
    public void setHeadRightTxt(String text) {
        rightTxt.setText(text);
    }

    /**
     * Toggles the whole head_right_layout frame, on top of the visibility setBack gave each right
     * widget.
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
        // Also resets the left image to icon_back, replacing any custom leftRes drawable, but
        // leaves its visibility as it was.
        rl_bg.setBackgroundColor(bgColor);
        headTitle.setTextColor(bottColor);
        rightTxt.setTextColor(bottColor);
        back.setImageResource(R.drawable.icon_back);
    }

}
