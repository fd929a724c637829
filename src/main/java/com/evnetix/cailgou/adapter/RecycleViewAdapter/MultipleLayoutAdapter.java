/*
 * Feeds home-page promotion events into a RecyclerView. It picks one of three row layouts from the
 * total number of events, not from each row's position: one event gets the one-item layout, two
 * get the two-item layout, and three or more get the three-item layout. All rows therefore share
 * one view type, which onCreateViewHolder and onBindViewHolder both get from getItemViewType. Each
 * bind fills the name, the description, a Glide-loaded image and a DateCountDownView, then sets a
 * click that opens PromotionDetailsActivity unless isFinish reports the event over. The two- and
 * three-layout rows also size a cover layer and show it over finished events.
 */
package com.evnetix.cailgou.adapter.RecycleViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.bean.HomePromotionBean;
import com.evnetix.cailgou.ui.activity.commodity.PromotionDetailsActivity;
import com.evnetix.cailgou.weight.DateCountDownView;

import java.util.List;

public class MultipleLayoutAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; each code maps to one layout and one holder class.
     */
    private static final int VIEW_TYPE_ONE = 1;

    private static final int VIEW_TYPE_TWO = 2;

    private static final int VIEW_TYPE_THREE = 3;
    /**
     * Events to show, stored as passed in; its size both counts the rows and selects the layout
     * for all of them.
     */
    private List<HomePromotionBean.DataBean.EventEntityVOSBean> mDataList;

    /**
     * Built once from the constructor's context so every onCreateViewHolder call reuses it.
     */
    private LayoutInflater inflater;

    /**
     * Used for Glide loads, toasts and starting the details activity.
     */
    private Context mContext;

    public MultipleLayoutAdapter(List<HomePromotionBean.DataBean.EventEntityVOSBean> dataList,Context context){
        this.mDataList = dataList;
        this.mContext=context;

        inflater =  LayoutInflater.from(context);

    }


    /**
     * Ignores position because the answer depends only on mDataList.size(). With 5 events every
     * position returns VIEW_TYPE_THREE, and with 2 events both positions return VIEW_TYPE_TWO.
     */
    @Override
    public int getItemViewType(int position) {

        if (mDataList.size()==1){
            return VIEW_TYPE_ONE;
        }else if (mDataList.size()==2){
            return VIEW_TYPE_TWO;
        }else if (mDataList.size()>=3){
            return VIEW_TYPE_THREE;
        }

        // Reached only for an empty list, where getItemCount is 0 and RecyclerView asks for no
        // positions.
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder=null;

        // Each case inflates with attachToRoot false, so RecyclerView attaches the row itself
        // while the parent's layout params still apply.
        switch (viewType){

            case VIEW_TYPE_ONE:
                View oneView = inflater.inflate(R.layout.item_home_one_promotion, parent, false);
                 viewHolder = new ViewHolderOne(oneView);
                break;
            case VIEW_TYPE_TWO:
                View twoView = inflater.inflate(R.layout.item_home_two_promotion, parent, false);
                viewHolder = new ViewHolderTwo(twoView);
                break;
            case VIEW_TYPE_THREE:
                View threeView = inflater.inflate(R.layout.item_home_three_promotion, parent, false);
                viewHolder = new ViewHolderThree(threeView);
                break;
        }

        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HomePromotionBean.DataBean.EventEntityVOSBean promotionBean = mDataList.get(position);

        // Recomputes the type with the same size rule used at creation, so each cast below matches
        // the holder class built for it. The list size must not change without notifying the
        // adapter, or a cast can meet a holder of another class.
        int itemViewType = getItemViewType(position);

        switch (itemViewType){
            case VIEW_TYPE_ONE:
                showOne((ViewHolderOne) holder,promotionBean);
                break;
            case VIEW_TYPE_TWO:
                showTwo((ViewHolderTwo) holder,promotionBean);
                break;
            case VIEW_TYPE_THREE:
                showThree((ViewHolderThree) holder,promotionBean);
                break;
        }


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the one-event row's views, looked up once so later binds avoid repeated findViewById
     * calls.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder{

        private LinearLayout allLayout;

        private LinearLayout oneNameLayout;

        private TextView oneName;

        private TextView oneDescribe;

        private ImageView oneImage;

        private DateCountDownView countDownView;


        public ViewHolderOne(View itemView) {
            super(itemView);

            allLayout=(LinearLayout) itemView.findViewById(R.id.itemHomeOnePromotion_allLayout);
            oneNameLayout=(LinearLayout) itemView.findViewById(R.id.itemHomeOnePromotion_NameLayout);
            oneName=(TextView) itemView.findViewById(R.id.itemHomeOnePromotion_Name);
            oneDescribe=(TextView) itemView.findViewById(R.id.itemHomeOnePromotion_Describe);
            oneImage=(ImageView) itemView.findViewById(R.id.itemHomeOnePromotion_Image);
            countDownView=(DateCountDownView)itemView.findViewById(R.id.itemHomeOnePromotion_countDownView);
        }
    }


    private void showOne(final ViewHolderOne holder, final HomePromotionBean.DataBean.EventEntityVOSBean promotionBean){

        // Hidden first because holders are recycled; without this, a row whose event has no name
        // would keep a previous event's visible name block.
        holder.oneNameLayout.setVisibility(View.GONE);

        String eventNameCheck = promotionBean.getEventName();

        if (eventNameCheck!=null){
            holder.oneNameLayout.setVisibility(View.VISIBLE);
            holder.oneName.setText(promotionBean.getEventName() );
            holder.oneDescribe.setText(promotionBean.getDescribe());
        }

        // Posted so it runs after layout, when getWidth returns the measured width rather than 0;
        // a 900 px wide image becomes 300 px tall. The cast requires the image's parent to be a
        // LinearLayout.
        holder.oneImage.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.oneImage.getLayoutParams(); //取图片当前的布局参数
                linearParams.height = holder.oneImage.getWidth()/3;// 图片高度设为宽度的三分之一
                holder.oneImage.setLayoutParams(linearParams); //使设置好的布局参数应用到图片
            }
        });


        // The image URL goes through AppConfig.QiUrl before loading, and the same default drawable
        // stands in while loading and on failure.
        Glide.with(mContext)
                .load(AppConfig.QiUrl(promotionBean.getImageUrl()))
                .apply(new RequestOptions().placeholder(R.drawable.home_promotion_default_one).error(R.drawable.home_promotion_default_one))
                .into(holder.oneImage);

        String startTime = promotionBean.getStartTime();
        String endTime = promotionBean.getEndTime();
        String nowTime = promotionBean.getNowTime();

        // Builder-style chain that passes the three time strings, marks the promotion ended when
        // status is 40, and passes getCountTime as the show-countdown flag before showView
        // renders.
        holder.countDownView.setStartDate(startTime)
                .setEndDate(endTime)
                .setNowDate(nowTime)
                .setPromotionEnd(promotionBean.getStatus()==40?true:false)
                .setIsShowCountDown(promotionBean.getCountTime())
                .showView();

        // Falls back to a fixed no-description text for the details screen only; the row itself
        // still shows the raw description set above.
        String describe;

        if (promotionBean.getDescribe()==null){

            describe="暂无活动描述";
        }else {
            describe=promotionBean.getDescribe();
        }

        // Copied into final locals so the anonymous click listener can capture them.
        final int eventID = promotionBean.getEventId();

        final String eventName = promotionBean.getEventName();

        final String describeValue=describe;


        // setOnClickListener replaces the listener from any earlier bind of this recycled holder,
        // so each click acts on the event currently bound.
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time rather than at bind, so a countdown flag that changes after
                // binding still takes effect.
                boolean isOver = holder.countDownView.getCountDownType();

                // A finished event only shows a toast and never opens the details screen.
                if (isFinish(isOver,promotionBean)){
                    Toast.makeText(mContext,"该活动已结束",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Extras go under the keys eventId, eventName and describe; renaming a key changes
                // what the started activity receives.
                Intent intent=new Intent(mContext, PromotionDetailsActivity.class);
                intent.putExtra("eventId",eventID);
                intent.putExtra("eventName",eventName);
                intent.putExtra("describe",describeValue);

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holder for the two-event row; overLayout is the cover shown over finished events.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{

        private RelativeLayout allLayout;

        private LinearLayout twoNameLayout;

        private TextView twoName;

        private DateCountDownView countDownView;

        private TextView twoDescribe;

        private ImageView twoImage;

        private RelativeLayout overLayout;


        public ViewHolderTwo(View itemView) {
            super(itemView);


            allLayout=(RelativeLayout)itemView.findViewById(R.id.itemHomeTwoPromotion_allLayout);
            twoNameLayout=(LinearLayout) itemView.findViewById(R.id.itemHomeTwoPromotion_NameLayout);
            twoName=(TextView) itemView.findViewById(R.id.itemHomeTwoPromotion_Name);
            countDownView=(DateCountDownView) itemView.findViewById(R.id.itemHomeTwoPromotion_countDownView);
            twoDescribe=(TextView) itemView.findViewById(R.id.itemHomeTwoPromotion_Describe);
            twoImage=(ImageView) itemView.findViewById(R.id.itemHomeTwoPromotion_Image);
            overLayout=(RelativeLayout)itemView.findViewById(R.id.itemHomeTwoPromotion_overLayout);
        }

    }

    private void showTwo(final ViewHolderTwo holder, final HomePromotionBean.DataBean.EventEntityVOSBean promotionBean){

        // Both are reset to GONE for recycled holders, then shown together only when the event has
        // a name.
        holder.twoNameLayout.setVisibility(View.GONE);
        holder.twoDescribe.setVisibility(View.GONE);

        if (promotionBean.getEventName() !=null){
            holder.twoNameLayout.setVisibility(View.VISIBLE);
            holder.twoDescribe.setVisibility(View.VISIBLE);
            holder.twoName.setText(promotionBean.getEventName());
            holder.twoDescribe.setText(promotionBean.getDescribe());
        }
        Glide.with(mContext)
                .load(AppConfig.QiUrl(promotionBean.getImageUrl()))
                .apply(new RequestOptions().placeholder(R.drawable.home_promotion_default_two).error(R.drawable.home_promotion_default_two))
                .into(holder.twoImage);
        // The cover starts hidden on every bind. It is shown again below, or by the time-over
        // listener, if the event is finished.
        holder.overLayout.setVisibility(View.GONE);

        String startTime = promotionBean.getStartTime();
        String endTime = promotionBean.getEndTime();
        String nowTime = promotionBean.getNowTime();

        // Same chain as the one-event row, plus setIsSmall(true).
        holder.countDownView.setStartDate(startTime)
                .setEndDate(endTime)
                .setNowDate(nowTime)
                .setIsSmall(true)
                .setPromotionEnd(promotionBean.getStatus()==40?true:false)
                .setIsShowCountDown(promotionBean.getCountTime())
                .showView();

        holder.countDownView.setOnTimeOverListener(new DateCountDownView.OnTimeOverListener() {
            @Override
            public void onOver() {  //时间到了，就会出现遮罩层
                holder.overLayout.setVisibility(View.VISIBLE);
            }
        });

        String describe;

        if (promotionBean.getDescribe()==null){

            describe="暂无活动描述";
        }else {
            describe=promotionBean.getDescribe();
        }

        final int eventID = promotionBean.getEventId();

        final String eventName = promotionBean.getEventName();

        final String describeValue=describe;



        // Checked at bind so a row that is already over shows its cover at once instead of waiting
        // for the listener.
        boolean isOver = holder.countDownView.getCountDownType();

        if (isFinish(isOver,promotionBean)){//已经结束或者取消事件
            holder.overLayout.setVisibility(View.VISIBLE);
        }


        // Same click rule as the one-event row: re-check at click time, show a toast if finished,
        // otherwise open the details screen.
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isOver = holder.countDownView.getCountDownType();

                if (isFinish(isOver,promotionBean)){
                    Toast.makeText(mContext,"该活动已结束",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(mContext, PromotionDetailsActivity.class);
                intent.putExtra("eventId",eventID);
                intent.putExtra("eventName",eventName);
                intent.putExtra("describe",describeValue);
                mContext.startActivity(intent);
            }
        });

        // Posted so allLayout has been laid out before the cover copies its exact size; for
        // example, a 540 by 300 px row gives a 540 by 300 px cover. The cast requires overLayout's
        // parent to be a RelativeLayout.
        holder.allLayout.post(new Runnable() {  //每次也要重新计算 layout 的高度
            @Override
            public void run() {

                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.overLayout.getLayoutParams(); //取遮罩层当前的布局参数
                linearParams.width = holder.allLayout.getWidth();// 遮罩层宽度与整个布局一致
                linearParams.height = holder.allLayout.getHeight();// 遮罩层高度与整个布局一致
                holder.overLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到遮罩层

            }
        });

    }

    /**
     * Holder used when there are three or more events. Unlike the other rows, the name and
     * description views are hidden directly rather than through a wrapper layout.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder{

        private TextView threeName;

        private TextView threeDescribe;

        private ImageView threeImage;

        private RelativeLayout overLayout;

        private RelativeLayout allLayout;

        private DateCountDownView countDownView;

        public ViewHolderThree(View itemView) {
            super(itemView);

            threeName=(TextView) itemView.findViewById(R.id.itemHomeThreePromotion_Name);
            threeDescribe=(TextView)itemView.findViewById(R.id.itemHomeThreePromotion_Describe);
            threeImage=(ImageView) itemView.findViewById(R.id.itemHomeThreePromotion_Image);
            overLayout=(RelativeLayout) itemView.findViewById(R.id.itemHomeThreePromotion_overLayout);
            allLayout=(RelativeLayout) itemView.findViewById(R.id.itemHomeThreePromotion_allLayout);
            countDownView=(DateCountDownView)itemView.findViewById(R.id.itemHomeThreePromotion_countDownView);

        }
    }

    private void showThree(final ViewHolderThree holder, final HomePromotionBean.DataBean.EventEntityVOSBean promotionBean){


        // Reset for recycled holders before the name check, as in the other rows.
        holder.threeName.setVisibility(View.GONE);
        holder.threeDescribe.setVisibility(View.GONE);

        if (promotionBean.getEventName() !=null){
            holder.threeName.setVisibility(View.VISIBLE);
            holder.threeDescribe.setVisibility(View.VISIBLE);

            holder.threeName.setText(promotionBean.getEventName());
            holder.threeDescribe.setText(promotionBean.getDescribe());
        }
        Glide.with(mContext)
                .load(AppConfig.QiUrl(promotionBean.getImageUrl()))
                .apply(new RequestOptions().placeholder(R.drawable.home_promotion_default_three).error(R.drawable.home_promotion_default_three))
                .into(holder.threeImage);
        holder.overLayout.setVisibility(View.GONE);


        String startTime = promotionBean.getStartTime();
        String endTime = promotionBean.getEndTime();
        String nowTime = promotionBean.getNowTime();

        // Passes false to both setIsShowCountDown and setIsShowView, unlike the other rows, while
        // still supplying the dates, the status-40 end flag and the small flag.
        holder.countDownView.setStartDate(startTime)
                .setEndDate(endTime)
                .setNowDate(nowTime)
                .setPromotionEnd(promotionBean.getStatus()==40?true:false)
                .setIsSmall(true)
                .setIsShowCountDown(false)
                .setIsShowView(false)
                .showView();

        holder.countDownView.setOnTimeOverListener(new DateCountDownView.OnTimeOverListener() {
            @Override
            public void onOver() {  //时间到了，就会出现遮罩层
                holder.overLayout.setVisibility(View.VISIBLE);
            }
        });

        String describe;

        if (promotionBean.getDescribe()==null){

            describe="暂无活动描述";
        }else {
            describe=promotionBean.getDescribe();
        }

        final int eventID = promotionBean.getEventId();

        final String eventName = promotionBean.getEventName();

        final String describeValue=describe;


        // As in the two-event row, an event that is already finished gets its cover at bind time.
        boolean isOver = holder.countDownView.getCountDownType();

        if (isFinish(isOver,promotionBean)){//已经结束或者取消事件

            holder.overLayout.setVisibility(View.VISIBLE);
        }

        // Same click rule as the other rows; the flag is re-read when tapped.
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isOver = holder.countDownView.getCountDownType();

                if (isFinish(isOver,promotionBean)){
                    Toast.makeText(mContext,"该活动已结束",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent=new Intent(mContext, PromotionDetailsActivity.class);
                intent.putExtra("eventId",eventID);
                intent.putExtra("eventName",eventName);
                intent.putExtra("describe",describeValue);
                mContext.startActivity(intent);
            }
        });
        // Same cover sizing as the two-event row, recomputed on each bind because a recycled row
        // may now have a different size.
        holder.allLayout.post(new Runnable() {  //每次也要重新计算 layout 的高度
            @Override
            public void run() {

                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.overLayout.getLayoutParams(); //取遮罩层当前的布局参数
                linearParams.width = holder.allLayout.getWidth();// 遮罩层宽度与整个布局一致
                linearParams.height = holder.allLayout.getHeight();// 遮罩层高度与整个布局一致
                holder.overLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到遮罩层

            }
        });
    }

    /**
     * Returns true when the countdown flag is set or the status is 10, 40 or 50; any other status
     * with a false flag counts as open. For example, status 40 counts as finished even with a
     * false flag, which matches the status check passed to setPromotionEnd.
     */
    private boolean isFinish(boolean isOver,HomePromotionBean.DataBean.EventEntityVOSBean promotionBean ) {
       return isOver
                || promotionBean.getStatus()==10
                || promotionBean.getStatus()==40
                || promotionBean.getStatus()==50;
    }
}
