/*
 * A search header bar that inflates its layout, binds the widgets through ButterKnife, and offers
 * setters for the left icon, hint, right text or image and a badge. Taps on back, the right area
 * and the search box go to a HeadViewClickCallback as LEFT, RIGHT or SEARCH. The clear button
 * empties the box itself. A TextWatcher shows the clear button while the box has text and
 * isCleanShow is true, and editor actions go on to an optional OnSearchOnEditorActionListener.
 * Every setter uses bound fields, so it relies on initView, which both constructors run.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.OnSearchOnEditorActionListener;

/**
 * 带搜索框的HeadView
 */
public class HeadSearchView extends LinearLayout
{
    /**
     * Sentinel 0 hides the left icon, and setHeadSearch also uses it to hide the right image.
     */
    private static int LEFT_GONE = 0;
    /**
     * Sentinel 1 shows the back icon that the layout already defines, without replacing its image.
     */
    private static int LEFT_BACK = 1;

    @Bind(R.id.head_search_back)
    ImageView back;
    @Bind(R.id.item_search_edittext)
    EditText searchEdit;
    @Bind(R.id.item_search_clean)
    ImageView clanBtn;
    @Bind(R.id.head_search_img_layout)
    FrameLayout rightImgLayout;
    @Bind(R.id.head_search_right_txt)
    TextView rightText;
    @Bind(R.id.head_search_right_img)
    ImageView rightImg;
    @Bind(R.id.head_search_right_num)
    TextView rightNum;
    @Bind(R.id.head_search_alpha_view)
    View relativeLayout;
    private HeadViewClickCallback listener;
    /**
     * This flag is read only inside mTextWatcher, so a change takes effect at the next edit of the
     * text.
     */
    private boolean isCleanShow = true;
    private OnSearchOnEditorActionListener onEditorActionListener;

    private Context context;

    public HeadSearchView(Context context) {
        this(context, null);
    }

    public HeadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are lost and are set
        // explicitly below: full width, actionbar_height tall, weight 1.
        View view1 = inflater.inflate(R.layout.view_head_search_view, null);
        LinearLayout.LayoutParams pamam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1);
        view1.setLayoutParams(pamam);
        // Binding must come before the listener calls below, because searchEdit is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view1);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(onEditorActionListener != null) onEditorActionListener.onEditorAction(v, actionId, event);

                // Returning false leaves the action unconsumed, so the EditText still does its
                // default handling even when a listener is set.
                return false;
            }
        });
        // mTextWatcher is a field initialiser, which runs before the constructor body calls
        // initView, so it is already non-null here.
        searchEdit.addTextChangedListener(mTextWatcher);

        this.addView(view1);
    }

    /**
     * 初始化HeadView
     *
     * @param leftImgResId  左上角显示的图片, 传入参数为导航栏不显示该图片
     */
    public void setHeadSearch(int leftImgResId, String hintStr, String rigTxt, int rightImgResId, HeadViewClickCallback listener) {
        // A null listener keeps whatever callback was set before, rather than clearing it.
        if(listener != null) {
            this.listener = listener;
        }

        // For example, 0 hides back and 1 shows the default icon. Any other value, such as
        // R.drawable.x, is set as the image first and then shown.
        if(leftImgResId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        }else if(leftImgResId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        }else {
            back.setImageResource(leftImgResId);
            back.setVisibility(View.VISIBLE);
        }

        searchEdit.setHint(hintStr);

        // Showing right text hides rightImgLayout. The image block below runs afterwards, though,
        // so a non-zero rightImgResId makes that layout visible again and both are shown.
        if(!TextUtils.isEmpty(rigTxt)) {
            rightText.setText(rigTxt);
            rightText.setVisibility(View.VISIBLE);
            rightImgLayout.setVisibility(View.GONE);
        }else {
            rightText.setVisibility(View.GONE);
        }

        if(rightImgResId == LEFT_GONE) {
            rightImg.setVisibility(View.GONE);
            rightImgLayout.setVisibility(View.GONE);
        }else {
            rightImg.setImageResource(rightImgResId);
            rightImg.setVisibility(View.VISIBLE);
            rightImgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This only toggles the badge's visibility. Its text is never set by this class.
     */
    public void setRightNum(boolean flag) {
        if(flag) {
            rightNum.setVisibility(View.VISIBLE);
        }else {
            rightNum.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.head_search_back, R.id.head_search_right_layout, R.id.item_search_edittext, R.id.item_search_clean})
    public void onClickMethod(View view) {
        switch (view.getId()) {
            case R.id.head_search_back:
                if(listener != null) {
                    listener.onClickBack(HeadClick.LEFT);
                }
                break;

            case R.id.head_search_right_layout:
                if(listener != null) {
                    listener.onClickBack(HeadClick.RIGHT);
                }
                break;

            // After setCantClickEditText the box takes no focus, yet the tap still arrives here
            // and reports SEARCH.
            case R.id.item_search_edittext:
                if(listener != null) {
                    listener.onClickBack(HeadClick.SEARCH);
                }
                break;

            case R.id.item_search_clean:
                // Emptying the text fires mTextWatcher with length 0, which hides the clear button
                // again.
                searchEdit.setText("");
                break;
        }
    }

    /**
     * The button's current visibility is left as it is; the new value applies from the next text
     * change.
     */
    public void setEditTextShowCleanImg(boolean isShow) {
        this.isCleanShow = isShow;
    }

    public void setSearchValue(String searchValue) {
        // Null or empty input is ignored, so this cannot clear the box; the clear button or
        // getSearchEdit is needed for that.
        if(!TextUtils.isEmpty(searchValue)) {
            searchEdit.setText(searchValue);
        }
    }

    public String getSearchValue() {
        // The result is trimmed, so "  rice " returns "rice", and whitespace alone returns "".
        return searchEdit.getText().toString().trim();
    }

    // 设置EditText不可点击
    public void setCantClickEditText() {
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }

    public void setCanClickEditText() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
    }

    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Example: text "a" with isCleanShow true shows the button. The same text with
            // isCleanShow false, or any empty text, hides it.
            if(s.length() > 0 && isCleanShow) {
                clanBtn.setVisibility(VISIBLE);
            }else {
                clanBtn.setVisibility(GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {}

        @Override
        public void afterTextChanged(Editable s)
        {}
    };

    /**
     * The alpha applies only to head_search_alpha_view, not to the icons or the box.
     */
    public void setLayoutAlpha(float alpha) {
        relativeLayout.setAlpha(alpha);
    }

    /**
     * Passing null is allowed; the editor-action handler checks for null before forwarding.
     */
    public void setSearchOnEditorActionListener(OnSearchOnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
    }

    // 返回搜索框EditText
    public EditText getSearchEdit() {
        // This returns the bound widget itself, so callers share its state, and it is null after
        // unbind.
        return searchEdit;
    }
}
