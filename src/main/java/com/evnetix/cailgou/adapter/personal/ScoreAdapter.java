/*
 * Lists point records in a RecyclerView from an ArrayList of IntegralDetailEntity.
 * onCreateViewHolder saves the parent's Context and inflates a row whose HolderView is bound by
 * ButterKnife; onBindViewHolder later uses that Context to color the amount. Each row shows the
 * description, the creation time and the points signed by type.
 */
package com.evnetix.cailgou.adapter.personal;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.personal.IntegralListEntity;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.HolderView> {

    private ArrayList<IntegralListEntity.IntegralDetailEntity> listData;
    private Context context;

    public ScoreAdapter(ArrayList<IntegralListEntity.IntegralDetailEntity> listData) {
        this.listData = listData;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding needs this Context for colors; RecyclerView creates a holder before binding it,
        // so the field is set by the time onBindViewHolder runs.
        context = parent.getContext();
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score, parent, false));
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        //积分类型
        holder.nameText.setText(listData.get(position).getDescription());
        //时间
        holder.timeText.setText(listData.get(position).getCreateTime());
        //积分
        switch (listData.get(position).getType()) {
            case 0:
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.login_txt_color));
                holder.scoreText.setText("+" + listData.get(position).getIntegral());
                break;
            case 1:
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.integral_score));
                holder.scoreText.setText("-" + listData.get(position).getIntegral());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listData == null ? 0 : listData.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_score_number)
        TextView scoreText;
        @Bind(R.id.adapter_score_type)
        TextView nameText;
        @Bind(R.id.adapter_score_time)
        TextView timeText;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
