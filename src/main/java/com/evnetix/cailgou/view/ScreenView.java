/*
 * Shows a three-tab sort bar, with a combined tab, a sales tab and a price tab, inflated from one
 * layout, and tells a registered listener which tab was chosen and in which direction. A tap
 * reaches onClick, which moves the selected label with clickTextPosition and then runs that tab's
 * handler. The handler updates three shared direction flags, repaints the up and down arrow images
 * and calls screenClick(position, previewState). setBtnClickColor runs the same path from code and
 * always lands on the up direction. At most one flag is true at a time, since each handler clears
 * the other two.
 */
package com.evnetix.cailgou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class ScreenView extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.screen_synthesize_layout)
    LinearLayout synthesizeLayout;
    @Bind(R.id.screen_synthesize_txt)
    TextView synthesizeTxt;
    @Bind(R.id.screen_sales_layout)
    LinearLayout salesLayout;
    @Bind(R.id.screen_sales_txt)
    TextView salesTxt;
    @Bind(R.id.screen_sales_img_top)
    ImageView salesImgTop;
    @Bind(R.id.screen_sales_img_down)
    ImageView salesImgDown;
    @Bind(R.id.screen_price_layout)
    LinearLayout inventoryLayout;
    @Bind(R.id.screen_price_txt)
    TextView priceTxt;
    @Bind(R.id.screen_price_img_top)
    ImageView priceImgTop;
    @Bind(R.id.screen_price_img_down)
    ImageView priceImgDown;

    private Context context;
    /**
     * Tab labels in position order 0, 1, 2, the same indices passed to screenClick and accepted by
     * setBtnClickColor.
     */
    private TextView[] textViews;
    /**
     * Index of the label currently shown as selected; starts at 0 because init selects the first
     * label.
     */
    private int olderIndex = 0;
    /**
     * Direction flags, one per tab: true means the tab is in its up state, so the next tap flips
     * it to down. Each handler clears the other two, so returning to a tab restarts it at the up
     * arrow.
     */
    private boolean isSynthesizeTop = true;
    private boolean isSalesTop = false;
    private boolean isInventoryTop = false;

    /**
     * May stay null; every notification checks for it first.
     */
    private onScreenClickListener listener;

    public void setOnScreenClickListener(onScreenClickListener listener) {
        this.listener = listener;
    }

    public ScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the root's layout params, so they are set explicitly on
        // the next line before the view is added.
        View view = inflater.inflate(R.layout.view_result_screen, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding must come before building textViews and attaching click listeners, because the
        // fields are null until then.
        ButterKnife.bind(this, view);
        textViews = new TextView[]{synthesizeTxt, salesTxt, priceTxt
        };
        textViews[0].setSelected(true);

        synthesizeLayout.setOnClickListener(this);
        salesLayout.setOnClickListener(this);
        inventoryLayout.setOnClickListener(this);

        // The inflated tree becomes the single child of this LinearLayout.
        addView(view);
    }

    @Override
    public void onClick(View v) {

        // Only the three layouts have this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.screen_synthesize_layout:
                clickTextPosition(0);
                clickSynthesize();
                break;
            case R.id.screen_sales_layout:
                clickTextPosition(1);
                clickSales();

                break;
            case R.id.screen_price_layout:
                clickTextPosition(2);
                clickPrice();

                break;
        }
    }

    /**
     * position is the tab index 0 to 2. previewState is -1 for the combined tab, 1 for the up
     * arrow and 2 for the down arrow.
     */
    public interface onScreenClickListener {
        void screenClick(int position, int previewState);
    }
    /**
     * Selects a tab from code and puts it in its up state, still notifying the listener. An index
     * outside 0 to 2 changes nothing.
     */
    public void setBtnClickColor(int index){
        switch (index) {
            case 0:
                clickTextPosition(0);
                noListenSynthesize();
                break;
            case 1:
                clickTextPosition(1);
                noListenClickSales();

                break;
            case 2:
                clickTextPosition(2);
                noListenClickPrice();

                break;
        }
    }

    /**
     * A null or empty argument keeps that label's current text, so callers can update one label by
     * passing null for the others.
     */
    public void setButtonText(String oneTxt,String twoTxt,String threeTxt){
        if (!TextUtils.isEmpty(oneTxt)) {
            synthesizeTxt.setText(oneTxt);
        }
        if (!TextUtils.isEmpty(twoTxt)) {
            salesTxt.setText(twoTxt);
        }
        if (!TextUtils.isEmpty(threeTxt)) {
            priceTxt.setText(threeTxt);
        }
    }

    public void setSynthesizeText(String str){
        if (!TextUtils.isEmpty(str)) {
            synthesizeTxt.setText(str);
        }
    }
    /**
     * Selects the new label before clearing the old one. A repeated tap on the current tab leaves
     * the selection unchanged.
     */
    private void clickTextPosition(int position) {
        if (olderIndex != position) {
            textViews[position].setSelected(true);
            textViews[olderIndex].setSelected(false);
            olderIndex = position;
        }
    }

    /**
     * Flips isSynthesizeTop, but both branches paint the same arrows and send screenClick(0, -1),
     * so every tap on the combined tab reports the same values.
     */
    public void clickSynthesize() {
        isSalesTop = false;
        isInventoryTop = false;
        isSynthesizeTop = !isSynthesizeTop;
        if (isSynthesizeTop) {
            showSynthesize(2);
            if (null != listener) {
                listener.screenClick(0, -1);
            }
        } else {
            showSynthesize(1);
            if (null != listener) {
                listener.screenClick(0, -1);
            }
        }
    }

    /**
     * Sets the combined tab's flag, greys all arrows and sends screenClick(0, -1), the same result
     * as a tap.
     */
    public void noListenSynthesize() {
        isSalesTop = false;
        isInventoryTop = false;
        isSynthesizeTop = true;
        if (isSynthesizeTop) {
            showSynthesize(2);
        } else {
            showSynthesize(1);
        }
        if (null != listener) {
            listener.screenClick(0, -1);
        }
    }

    /**
     * Example: from any other tab, isSalesTop is false, so the first tap sets it true, lights the
     * blue up arrow and sends (1, 1). A second tap sets it false, lights the blue down arrow and
     * sends (1, 2).
     */
    private void clickSales() {
        isSynthesizeTop = false;
        isInventoryTop = false;
        isSalesTop = !isSalesTop;
        if (isSalesTop) {
            showSalesImg(1);
            if (null != listener) {
                listener.screenClick(1, 1);
            }
        } else {
            showSalesImg(2);
            if (null != listener) {
                listener.screenClick(1, 2);
            }
        }
    }


    /**
     * Forces the sales tab into the up state with the blue up arrow and screenClick(1, 1). A later
     * tap on sales then flips it to down.
     */
    private void noListenClickSales() {
        isSynthesizeTop = false;
        isInventoryTop = false;
        isSalesTop = true;
        if (isSalesTop) {
            showSalesImg(1);
            if (null != listener) {
                listener.screenClick(1, 1);
            }
        } else {
            showSalesImg(2);
            if (null != listener) {
                listener.screenClick(1, 2);
            }
        }
    }
    /**
     * Mirrors clickSales for position 2. Alternate taps send (2, 1) and (2, 2), starting with (2,
     * 1) after another tab was active.
     */
    private void clickPrice() {
        isSynthesizeTop = false;
        isSalesTop = false;
        isInventoryTop = !isInventoryTop;
        if (isInventoryTop) {
            showInventoryImg(1);
            if (null != listener) {
                listener.screenClick(2, 1);
            }
        } else {
            showInventoryImg(2);
            if (null != listener) {
                listener.screenClick(2, 2);
            }
        }
    }

    /**
     * Forces the price tab into the up state and sends screenClick(2, 1).
     */
    private void noListenClickPrice() {
        isSynthesizeTop = false;
        isSalesTop = false;
        isInventoryTop = true;
        if (isInventoryTop) {
            showInventoryImg(1);
            if (null != listener) {
                listener.screenClick(2, 1);
            }
        } else {
            showInventoryImg(2);
            if (null != listener) {
                listener.screenClick(2, 2);
            }
        }
    }

    /**
     * Greys the arrows of both the sales and the price tab; the combined tab has no arrow views of
     * its own to paint.
     */
    private void showSynthesize(int type) {
        salesImgTop.setImageResource(R.drawable.screen_gray_top);
        salesImgDown.setImageResource(R.drawable.screen_gray_down);
        priceImgTop.setImageResource(R.drawable.screen_gray_top);
        priceImgDown.setImageResource(R.drawable.screen_gray_down);
    }
    /**
     * Type 0 greys both sales arrows, 1 lights the up arrow and 2 lights the down arrow. The price
     * arrows are greyed in every case, so only the sales tab can show a colored arrow.
     */
    private void showSalesImg(int type) {
        switch (type) {
            case 0:
                salesImgTop.setImageResource(R.drawable.screen_gray_top);
                salesImgDown.setImageResource(R.drawable.screen_gray_down);
                break;
            case 1:
                salesImgTop.setImageResource(R.drawable.screen_blue_top);
                salesImgDown.setImageResource(R.drawable.screen_gray_down);
                break;
            case 2:
                salesImgTop.setImageResource(R.drawable.screen_gray_top);
                salesImgDown.setImageResource(R.drawable.screen_blue_down);

                break;
        }
        priceImgTop.setImageResource(R.drawable.screen_gray_top);
        priceImgDown.setImageResource(R.drawable.screen_gray_down);
    }

    /**
     * Same scheme as showSalesImg with the roles swapped: sets the price arrows by type and always
     * greys the sales arrows.
     */
    private void showInventoryImg(int type) {
        switch (type) {
            case 0:
                priceImgTop.setImageResource(R.drawable.screen_gray_top);
                priceImgDown.setImageResource(R.drawable.screen_gray_down);

                break;
            case 1:
                priceImgTop.setImageResource(R.drawable.screen_blue_top);
                priceImgDown.setImageResource(R.drawable.screen_gray_down);

                break;
            case 2:
                priceImgTop.setImageResource(R.drawable.screen_gray_top);
                priceImgDown.setImageResource(R.drawable.screen_blue_down);

                break;
        }
        salesImgTop.setImageResource(R.drawable.screen_gray_top);
        salesImgDown.setImageResource(R.drawable.screen_gray_down);
    }

}
