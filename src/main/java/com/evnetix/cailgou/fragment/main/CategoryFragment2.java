/*
 * Fetches a category tree from "/api/products/productCategoryShow" and shows it in two panes. The
 * first is an expandable list of top-level groups with their second-level children. The second is
 * a grid of the third-level children of one selected child. getCategoryData runs when the view is
 * created and on each swipe refresh, and each non-empty result gets a fresh
 * MyexpandableListAdapter. Selection lives in each CategoryEntity's isSelect field, which row
 * bindings and click handlers change before the list redraws. The isRefresh flag makes the first
 * render after a load select and expand group 0 and fill the grid from a child of that group.
 */
package com.evnetix.cailgou.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.search.SearchHistoryActivity;
import com.evnetix.cailgou.activity.search.SearchResultActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.category.CategoryEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CategoryFragment2 extends BaseFragment {
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    /**
     * Top-level groups from the latest response. Each successful fetch replaces the list, and the
     * adapter reads it on every call, so nothing is copied.
     */
    ArrayList<CategoryEntity> categoryMainList;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;
    MyexpandableListAdapter leftAdapter;
    @ViewInject(R.id.error_network_layout)
    LinearLayout errLayout;
    RightAdapter rightAdapter;
    @ViewInject(R.id.category_gridview)
    GridView gridView;
    /**
     * Set true by a non-empty load and cleared once group 0's auto-selection has finished, in
     * either getGroupView or getChildView.
     */
    boolean isRefresh;
    public String ids;
    /**
     * Id of the second-level category whose children currently fill the grid. A grid tap reads it
     * as it stands at click time.
     */
    public String parentId;
    @ViewInject(R.id.tv_home_search)
    TextView tv_home_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category2, container, false);
        x.view().inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // setStatusBarColor exists only from API 21, so older devices skip it. It runs each time
        // the fragment is shown again.
        if (!hidden && Build.VERSION.SDK_INT >= 21)
            mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
    }

    public void initView() {
        tv_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchHistoryActivity.class));
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategoryData();
            }
        });
        getCategoryData();
    }

    private void getCategoryData() {
        HashMap<String, String> hashMap = getHashMap();
        getNetData("/api/products/productCategoryShow", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                swipe.setRefreshing(false);
                categoryMainList = JsonUtils.parseJson(result, CategoryEntity.class).data;
                // Only a non-empty result builds a fresh adapter. An empty one shows the error
                // layout and empties the attached list.
                if (categoryMainList.size() > 0) {
                    errLayout.setVisibility(View.GONE);
                    // The flag must be set before the adapter is attached, so that the first
                    // getGroupView for group 0 performs the auto-selection.
                    isRefresh = true;
                    leftAdapter = new MyexpandableListAdapter();
                    expandablelist.setAdapter(leftAdapter);
                } else {
                    errLayout.setVisibility(View.VISIBLE);
                    // The adapter is null if no load has succeeded before.
                    if (leftAdapter != null) {
                        leftAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(String s) {
                if (swipe != null)
                    swipe.setRefreshing(false);
                toast("分类请求失败请重新刷新");
            }
        }, false);
    }

    /**
     * Grid adapter for third-level categories, one cell per entry, showing its name and icon. The
     * list it reads comes from LVBaseAdapter.
     */
    private class RightAdapter extends LVBaseAdapter<CategoryEntity> {

        public RightAdapter(Context context, List<CategoryEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_category_gridview, null);
            }
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.adapter_category_gridview_img);
            TextView name = (TextView) convertView.findViewById(R.id.adapter_category_gridview_text);
            name.setText(list.get(position).name);
            // An empty icon key shows the default drawable. Any other key goes through
            // HttpUrl.PingJieQiNiu before loading.
            if (TextUtils.isEmpty(list.get(position).icon)) {
                iv_icon.setImageResource(R.drawable.commodity_item_default);
            } else {
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).icon), iv_icon);
            }
            // The listener is set again on every bind, so a recycled cell always opens the item
            // now at position.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchResultActivity.class);
                    // Extras carry the cell's name as the title, its id converted to a string as
                    // "ids", and the parentId current at click time.
                    intent.putExtra("title", list.get(position).name);
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("ids", list.get(position).id + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    private int leftPosition = 0;

    /**
     * Groups are the entries of categoryMainList, and a group's children are that entry's children
     * list.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return categoryMainList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count;
            if (categoryMainList.get(groupPosition).children != null) {
                count = categoryMainList.get(groupPosition).children.size();
            } else {
                count = 0;
                // This toast appears every time the list asks for the count of a group whose
                // children are null, which can happen on every redraw.
                toast("没有可用的分类");
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return categoryMainList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return categoryMainList.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_category_left, null);
            }
            final TextView dctv = (TextView) convertView.findViewById(R.id.dctv);
            dctv.setCompoundDrawablePadding(5);
            final CategoryEntity categoryEntity = categoryMainList.get(groupPosition);
            // The tag ties this TextView to the group it shows. An icon load that finishes after
            // the view was recycled for another group fails the check in onLoadingComplete and is
            // dropped.
            dctv.setTag(categoryEntity);
            // Clearing the drawables first stops a recycled row from showing the previous group's
            // icon while the new one loads.
            dctv.setCompoundDrawables(null, null, null, null);
            // Selected rows use the highlight colour 0xffff7328, and all others use 0xff333333.
            if (categoryEntity.isSelect) {
                dctv.setTextColor(0xffff7328);
            } else {
                dctv.setTextColor(0xff333333);
            }
            if (!TextUtils.isEmpty(categoryEntity.icon)) {
                ImageLoader.getInstance().loadImage(HttpUrl.PingJieQiNiu(categoryEntity.icon), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (dctv.getTag() != categoryEntity) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        // setCompoundDrawables draws nothing without bounds, so the icon is fixed
                        // at 48 by 48 pixels.
                        drawable.setBounds(0, 0, 48, 48);
                        dctv.setCompoundDrawables(drawable, null, null, null);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
            // Auto-selects and expands group 0 after each load. isRefresh stays true until a child
            // view of group 0 clears it, or is cleared here when group 0 has no children.
            if (isRefresh && groupPosition == 0) {
                categoryEntity.isSelect = true;
                dctv.setTextColor(0xffff7328);
                // Expanding group 0 causes its child rows to be drawn, and getChildView then
                // finishes the auto-selection. A group 0 without children has no child rows, so
                // the flag is cleared right here instead.
                expandablelist.expandGroup(groupPosition);
                if (categoryEntity.children == null || categoryEntity.children.isEmpty()) {
                    isRefresh = false;
                }
            }
            dctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the entity now at groupPosition, then expands or
                    // collapses to match the new value.
                    categoryMainList.get(groupPosition).isSelect = !categoryMainList.get(groupPosition).isSelect;
                    if (categoryEntity.isSelect) {
                        expandablelist.expandGroup(groupPosition);
                    } else {
                        expandablelist.collapseGroup(groupPosition);
                    }
                }
            });
            dctv.setText(categoryEntity.name);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_category_left, null);
            }
            TextView dctv = (TextView) convertView.findViewById(R.id.dctv);
            dctv.setBackgroundColor(getResources().getColor(R.color.baise));
            // This is the second-level entry, and its own children are the third-level items for
            // the grid.
            final CategoryEntity leftCategoryEntity = categoryMainList.get(groupPosition).children.get(childPosition);
            if (leftCategoryEntity.isSelect) {
                dctv.setTextColor(0xffff7328);
            } else {
                dctv.setTextColor(0xff333333);
            }
            // While isRefresh is true, the first child of group 0 that gets drawn is selected and
            // its children fill the grid. Clearing the flag at the end keeps later child rows from
            // doing the same.
            if (isRefresh && groupPosition == 0) {
                parentId = leftCategoryEntity.id + "";
                dctv.setTextColor(0xffff7328);
                leftCategoryEntity.isSelect = true;
                rightAdapter = new RightAdapter(mActivity, leftCategoryEntity.children);
                gridView.setAdapter(rightAdapter);
                // Requests a redraw so rows already drawn pick up the new selection.
                notifyDataSetChanged();
                isRefresh = false;
            }
            dctv.setText("·　" + leftCategoryEntity.name);
            dctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this child's group as selected, deselects every other group and all of
                    // their children. Groups with null children are skipped.
                    int countK = categoryMainList.size();
                    for (int k = 0; k < countK; k++) {
                        if (k == groupPosition) {
                            categoryMainList.get(k).isSelect = true;
                        } else {
                            categoryMainList.get(k).isSelect = false;
                            // groups without second-level categories have nothing to deselect
                            if (categoryMainList.get(k).children == null) {
                                continue;
                            }
                            int countKK = categoryMainList.get(k).children.size();
                            for (int kk = 0; kk < countKK; kk++) {
                                categoryMainList.get(k).children.get(kk).isSelect = false;
                            }
                        }
                    }
                    // Every child of this group is cleared, including the tapped one. The toggle
                    // below therefore always ends true, so tapping an already selected child goes
                    // false and then true and stays selected.
                    int count = categoryMainList.get(groupPosition).children.size();
                    for (int i = 0; i < count; i++) {
                        categoryMainList.get(groupPosition).children.get(i).isSelect = false;
                    }
                    // With no third-level list, the child stays deselected. The grid keeps its
                    // previous adapter and parentId, and no redraw is requested.
                    if (leftCategoryEntity.children == null) {
                        toast(leftCategoryEntity.name + " 没有可使用的3级分类");
                        return;
                    } else {
                        leftCategoryEntity.isSelect = !leftCategoryEntity.isSelect;
                        parentId = leftCategoryEntity.id + "";
                        // A new grid adapter is built on every tap with children, and parentId is
                        // updated first so grid taps pass the matching parent.
                        rightAdapter = new RightAdapter(mActivity, leftCategoryEntity.children);
                        gridView.setAdapter(rightAdapter);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
