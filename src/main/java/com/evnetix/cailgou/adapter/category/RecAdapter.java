/*
 * Shows ReclassifyEntity names as selectable text items, giving the entity whose isSelected is 1
 * the theme color and the selected background. Taps go by position to an optional
 * onCategoryItemListener. The adapter does not change isSelected itself, so a new selection shows
 * only after the list is updated and the adapter refreshed. Each row's TextView is stored as the
 * view tag and reused when the view is recycled.
 */
package com.evnetix.cailgou.adapter.category;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.category.ReclassifyEntity;
import com.evnetix.cailgou.interfaces.category.onCategoryItemListener;

import java.util.List;

public class RecAdapter extends BaseAdapter {
    private Context context;
    private List<ReclassifyEntity> list;
    private LayoutInflater layoutInflater;
    private onCategoryItemListener listener;

    public RecAdapter(Context context, List<ReclassifyEntity> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once here and reused for every row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setOnCategoryItemListener(onCategoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the count follows the list's current size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids do not stay the same when items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView recItem;
        if (convertView == null) {
            // Inflates against parent without attaching, so the item gets the parent's layout
            // params.
            convertView = layoutInflater.inflate(R.layout.adapter_category_rec_item, parent, false);
            recItem = (TextView) convertView.findViewById(R.id.category_rec_item);
            convertView.setTag(recItem);
        } else {
            recItem = (TextView) convertView.getTag();
        }
        final ReclassifyEntity entity = list.get(position);
        recItem.setText(entity.getName());
        // The listener sits on the text view rather than the row, and each call replaces it with
        // one for that call's position. With no listener set, a tap does nothing.
        recItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        // Both branches set the color and the background, so a recycled view does not keep the
        // previous item's look.
        if(entity.getIsSelected() == 1) {
            recItem.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            recItem.setBackgroundResource(R.drawable.category_rec_selected);
        }else {
            recItem.setTextColor(ContextCompat.getColor(context, R.color.main_tab_normal));
            recItem.setBackgroundResource(R.drawable.category_rec_normal);
        }
        return convertView;
    }
}
