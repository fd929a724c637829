/*
 * Shows StairCategory names in a RecyclerView and marks the entry whose isSelected is 1 with the
 * theme color and a visible line view. The click listener comes in through the constructor and
 * receives the row's item view and position; the adapter never changes isSelected itself. The
 * context field is set from the parent in onCreateViewHolder and later used for colors in
 * onBindViewHolder, so binding relies on a holder having been created first.
 */
package com.evnetix.cailgou.adapter.category;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.category.StairCategory;
import com.evnetix.cailgou.interfaces.main.onRecyclerItemClickListener;

import java.util.List;

public class StairCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StairCategory> list;
    private onRecyclerItemClickListener listener;
    private Context context;

    /**
     * listener may be null; rows then get no click handler.
     */
    public StairCategoryAdapter(List<StairCategory> list, onRecyclerItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached because ContextCompat.getColor in onBindViewHolder needs a context, and the
        // adapter has none until its first holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_stair_item, parent, false);
        StairHolder stairHolder = new StairHolder(view);
        return stairHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only StairHolder instances are bound, which is the only holder type onCreateViewHolder
        // creates.
        if (holder instanceof StairHolder) {
            final StairHolder stairHolder = (StairHolder) holder;
            if (null != listener) {
                // Tags the item view with this adapter's class name; the listener receives this
                // view, tag included.
                holder.itemView.setTag(getClass().getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.recyclerItemClick(stairHolder.itemView, position);
                    }
                });
            }
            StairCategory entity = list.get(position);
            stairHolder.name.setText(entity.getName());
            // Selected rows get themeColor text and a visible line. Others get main_tab_normal
            // text and the line set to GONE, so it takes no space. Both branches run on every
            // bind, so recycled rows are reset.
            if(entity.getIsSelected() == 1) {
                stairHolder.name.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                stairHolder.line.setVisibility(View.VISIBLE);
            }else {
                stairHolder.name.setTextColor(ContextCompat.getColor(context, R.color.main_tab_normal));
                stairHolder.line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return list.size();
    }

    /**
     * A static nested holder, so it keeps no reference to the adapter; ButterKnife fills name and
     * line when it is constructed.
     */
    static class StairHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.category_item_txt)
        TextView name;
        @Bind(R.id.category_item_line)
        TextView line;

        public StairHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
