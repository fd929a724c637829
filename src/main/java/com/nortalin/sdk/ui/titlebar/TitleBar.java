/*
 * Builds a reusable title bar by inflating a layout with a left text, a centre title, a right text
 * and a progress bar, styled from XML attributes or from defaults. The constructor reads the
 * attributes first, then initialize copies the texts and colours onto the inflated views. Weights,
 * margins, drawables, colours and which sides show are applied lazily: each of those setters
 * stores its value, clears isDrawaed and posts an invalidate, and the next onDraw runs controlShow
 * once. The text, listener, progress and background setters act on the views straight away.
 */
package com.nortalin.sdk.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.sdk.R;
import com.evnetix.cailgou.utils.TransformUtil;

/**
 * 类说明：通用的标题栏
 */
public class TitleBar extends RelativeLayout {
    /**
     * 显示左边，右边不显示，
     */
    public static final int SHOW_LEFT = 2;
    /**
     * 显示右边，左边不显示,
     */
    public static final int SHOW_RIGHT = 3;
    /**
     * 显示左右两侧，
     */
    public static final int SHOW_ALL = 4;
    /**
     * 左右不显示
     */
    public static final int HIDE_ALL = 1;

    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private LinearLayout mytitleLay;
    private  ProgressBar progressBar;
    private String titleString;
    private String leftString;
    private String rightString;
    private int titleColor;
    private int leftColor;
    private int rightColor;
    /**
     * Holds HIDE_ALL, SHOW_LEFT, SHOW_RIGHT or SHOW_ALL; any other value makes controlShow leave
     * both side texts as they are.
     */
    private int mShowFlag;
    private Context mContext;
    /**
     * False means controlShow must run on the next onDraw; it is set true after that, so later
     * redraws skip rebuilding the layout params.
     */
    private boolean isDrawaed;
    private int titleBackColor;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    /**
     * Relative shares of the row width for the three texts, used as LinearLayout weights on a zero
     * base width.
     */
    private float leftweight;
    private float titleweight;
    private float rightweight;

    /**
     * Pixel margins before the left text and after the right text.
     */
    private int leftMargin;
    private int rightMargin;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // ViewGroups skip onDraw by default; without this call, onDraw and therefore controlShow
        // would never run.
        setWillNotDraw(false);
        // Without attributes mShowFlag keeps its zero default, which matches no case in
        // controlShow.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titlebar);
            titleString = typedArray.getString(R.styleable.titlebar_titlebar_titleText);
            leftString = typedArray.getString(R.styleable.titlebar_titlebar_leftText);
            rightString = typedArray.getString(R.styleable.titlebar_titlebar_rightText);
            titleColor = typedArray.getColor(R.styleable.titlebar_titlebar_titlebarTextColor,ContextCompat.getColor(mContext,R.color.baise));
            leftColor = typedArray.getColor(R.styleable.titlebar_titlebar_leftTextColor, ContextCompat.getColor(mContext,R.color.baise));
            rightColor = typedArray.getColor(R.styleable.titlebar_titlebar_rightTextColor, ContextCompat.getColor(mContext,R.color.baise));
            titleBackColor=typedArray.getColor(R.styleable.titlebar_titlebar_titlebarbackground, ContextCompat.getColor(mContext,R.color.baise));
            // If the attribute is missing, only the left side is shown.
            mShowFlag = typedArray.getInt(R.styleable.titlebar_titlebar_showtype, SHOW_LEFT);

            leftDrawable = typedArray.getDrawable(R.styleable.titlebar_titlebar_leftDrawable);
            rightDrawable = typedArray.getDrawable(R.styleable.titlebar_titlebar_rightDrawable);
            // The 1:2:1 defaults give the title half the width: in a 400 px row with no margins,
            // left, title and right get 100, 200 and 100 px.
            leftweight=typedArray.getFloat(R.styleable.titlebar_titlebar_leftweight, 1);
            titleweight=typedArray.getFloat(R.styleable.titlebar_titlebar_titleweight, 2);
            rightweight=typedArray.getFloat(R.styleable.titlebar_titlebar_rightweight, 1);

            leftMargin=typedArray.getDimensionPixelSize(R.styleable.titlebar_titlebar_leftmargin, 0);
            rightMargin=typedArray.getDimensionPixelSize(R.styleable.titlebar_titlebar_rightmargin, 0);
            typedArray.recycle();
        } else {
            // Without attributes, titleBackColor stays 0, which is a fully transparent colour int,
            // and the texts and drawables stay null.
            titleColor = leftColor = rightColor = ContextCompat.getColor(mContext,R.color.baise);
            leftweight = 1;
            titleweight = 2;
            rightweight = 1;
        }
        // Runs after the fields are filled, because initialize copies them onto the inflated
        // views.
        initialize(mContext);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout params are rebuilt only after a setter has cleared the flag, not on every
        // frame.
        if(!isDrawaed){
            controlShow(mShowFlag);
            isDrawaed=true;
        }
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    public void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the lookups below search its own children.
        View view = inflater.inflate(R.layout.view_title_bar, this);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        leftText = (TextView) view.findViewById(R.id.titlebar_left);
        rightText = (TextView) view.findViewById(R.id.titlebar_right);
        mytitleLay=(LinearLayout)view.findViewById(R.id.title_parent_lay);
        progressBar=(ProgressBar)view.findViewById(R.id.titlebar_progress);
        // Null strings from absent attributes show as empty text.
        titleText.setText(titleString);
        leftText.setText(leftString);
        rightText.setText(rightString);
        titleText.setTextColor(titleColor);
        leftText.setTextColor(leftColor);
        rightText.setTextColor(rightColor);
        mytitleLay.setBackgroundColor(titleBackColor);
    }

    /**
     * 处理控件的显示隐藏
     *
     * @param showFlag
     */
    public void controlShow(int showFlag) {

        // Each text gets width 0 and a weight, so its width comes only from its share of the row
        // that is left after the margins.
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftparams.gravity= Gravity.CENTER_VERTICAL| Gravity.LEFT;
        leftparams.weight=leftweight;
        leftparams.setMargins(leftMargin,0,0,0);
        leftText.setLayoutParams(leftparams);

        LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        titleparams.gravity=Gravity.CENTER;
        titleparams.weight=titleweight;
        titleText.setLayoutParams(titleparams);

        LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightparams.gravity= Gravity.CENTER_VERTICAL| Gravity.RIGHT;
        rightparams.weight=rightweight;
        rightparams.setMargins(0,0,rightMargin,0);
        rightText.setLayoutParams(rightparams);
        // Colours are applied again here so that the colour setters take effect through the same
        // redraw path.
        titleText.setTextColor(titleColor);
        leftText.setTextColor(leftColor);
        rightText.setTextColor(rightColor);
        // INVISIBLE rather than GONE keeps the hidden text's weighted space, so the title does not
        // shift; disabling the text also stops its click listener from firing.
        switch (showFlag) {
            case HIDE_ALL:
                leftText.setVisibility(View.INVISIBLE);
                rightText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(false);
                rightText.setEnabled(false);
                break;
            case SHOW_LEFT:
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(true);
                rightText.setEnabled(false);
                if(leftDrawable!=null){
                    // setCompoundDrawables draws with the drawable's own bounds, so they are first
                    // set to its minimum size; empty bounds would draw nothing.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    leftText.setCompoundDrawables(leftDrawable, null, null, null);
                }
                break;
            case SHOW_RIGHT:
                rightText.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(false);
                rightText.setEnabled(true);
                if(rightDrawable!=null){
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rightText.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;
            case SHOW_ALL:
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                leftText.setEnabled(true);
                rightText.setEnabled(true);
                if(rightDrawable!=null){
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rightText.setCompoundDrawables(null, null, rightDrawable, null);
                }
                if(leftDrawable!=null){
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    leftText.setCompoundDrawables(leftDrawable, null, null, null);
                }
                break;
            // Any other flag leaves the visibility, enabled state and drawables as they were.
            default:
                break;
        }
    }


    /**
     * Setters of this kind only store the value and schedule a redraw, which postInvalidate allows
     * from any thread; the change shows once onDraw runs controlShow again.
     */
    public void setmShowFlag(int mShowFlag) {
        this.mShowFlag = mShowFlag;
        isDrawaed=false;
        postInvalidate();
    }
    public void setLeftweight(float leftweight) {
        this.leftweight = leftweight;
        isDrawaed=false;
        postInvalidate();
    }
    public void setTitleweight(float titleweight) {
        this.titleweight = titleweight;
        isDrawaed=false;
        postInvalidate();
    }
    public void setRightweight(float rightweight) {
        this.rightweight = rightweight;
        isDrawaed=false;
        postInvalidate();
    }
    /**
     * The argument goes through TransformUtil.dip2px before it is stored, whereas the XML margins
     * already arrive in pixels.
     */
    public void setLeftMarging(int left){
        leftMargin= TransformUtil.dip2px(left);
        isDrawaed=false;
        postInvalidate();
    }
    public void setRightMarging(int right){
        rightMargin=TransformUtil.dip2px(right);
        isDrawaed=false;
        postInvalidate();
    }
    /**
     * The text setters write to the views directly and do not update titleString and its siblings,
     * which only initialize reads.
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * The drawable is attached in controlShow only for a side that the current show flag makes
     * visible.
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        isDrawaed=false;
        postInvalidate();
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        isDrawaed=false;
        postInvalidate();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        isDrawaed=false;
        postInvalidate();
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        isDrawaed=false;
        postInvalidate();
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        isDrawaed=false;
        postInvalidate();
    }

    /**
     * Once controlShow has run, these listeners fire only on a side that the show flag enables.
     */
    public void setLeftClickListener(OnClickListener l) {
        leftText.setOnClickListener(l);
    }

    public void setRightClickListener(OnClickListener l) {
        rightText.setOnClickListener(l);
    }

    public void setTitleClickListener(OnClickListener l) {
        titleText.setOnClickListener(l);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }
    /**
     * Hiding uses INVISIBLE, so the bar keeps its space in the layout.
     */
    public void setProgressVisibale(boolean visibale){
        if(visibale){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Replaces the background colour that initialize set from titleBackColor with a resource.
     */
    public void setTitleBackGround(int resid){
        mytitleLay.setBackgroundResource(resid);
    }
}
