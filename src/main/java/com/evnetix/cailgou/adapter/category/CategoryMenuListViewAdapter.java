/*
 * Drives a menu list of StairCategory names in which the row at clickPositon is shown as selected.
 * The selected row gets a white background with a line drawable on its left; every other row gets
 * the themeGray background and no drawable. setClickPosition moves the selection and makes the
 * list redraw.
 */
package com.evnetix.cailgou.adapter.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.category.StairCategory;

import java.util.ArrayList;

/**
 * 显示菜单的listview适配器
 */
public class CategoryMenuListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StairCategory> list;
	/**
	 * Index of the highlighted row. It starts at 0, so the first item is highlighted until
	 * setClickPosition is called, and it is not range-checked, so a value outside the list
	 * highlights nothing.
	 */
	private int clickPositon=0;//选中

	public CategoryMenuListViewAdapter(Context context, ArrayList<StairCategory> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	//用来保存每条数据中的各个控件
	private class ViewHolder{

		private TextView itemName;

		private ImageView iconImg;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//为每条数据绑定视图
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_listview_menu, null);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.adapter_category_listview_menu_text);
			convertView.setTag(viewHolder); //通过setTag将ViewHolder和convertView绑定
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the compound drawables, so a recycled row drops the
		// highlight of the row it showed before.
		if (position == clickPositon) {
			viewHolder.itemName.setBackgroundColor(context.getResources().getColor(R.color.white));
			Drawable drawable= context.getResources().getDrawable(R.drawable.icon_categoury_line);
			// setCompoundDrawables draws the drawable using its bounds, so they are set to its
			// minimum width and height first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.itemName.setCompoundDrawables(drawable, null, null, null);
		} else {
			viewHolder.itemName.setCompoundDrawables(null, null, null, null);
			viewHolder.itemName.setBackgroundColor(context.getResources().getColor(R.color.themeGray));
		}
		viewHolder.itemName.setText(list.get(position).getName());
		return convertView;
	}

	public void setClickPosition(int position){
		this.clickPositon = position;
		// Tells the list its data is no longer valid, so every row is rebuilt and both the old and
		// the new selection get restyled.
		this.notifyDataSetInvalidated();
	}

}
