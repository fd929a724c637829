package com.evnetix.cailgou.adapter.ListExViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter. Group items live in dataGroup, and each group's children live in data
 * at the same index. Both lists must stay equally long and aligned so that getGroup and
 * getChildrenCount describe the same group.
 */
public abstract class BaseQuickExAdapter<G,C,H extends BaseExAdapterHelper> extends BaseExpandableListAdapter {

    protected final List<List<C>> data;
    protected final List<G> dataGroup;
    protected final Context context;
    protected int layoutResId;
    protected int layoutChildResId;


    public BaseQuickExAdapter(Context context, int layoutResId, int layoutChildResId) {
        this(context, layoutResId, layoutChildResId, null, null);
    }

    public BaseQuickExAdapter(Context context, int layoutResId, int layoutChildResId, List<List<C>> data, List<G> dataGroup) {
        // The outer lists are copied, so later changes to the caller's lists do not reach the
        // adapter. The inner child lists are shared with the caller.
        this.data = data == null ? new ArrayList<List<C>>() : new ArrayList<>(data);
        this.dataGroup=dataGroup==null ? new ArrayList<G>() : new ArrayList<>(dataGroup);
        this.context = context;
        this.layoutResId = layoutResId;
        this.layoutChildResId = layoutChildResId;
    }

    /****************************************      public api    *****************************************************/

    /**
     * @param elem      Group
     * @param childList Child in this Group.
     * @attention 在添加Child未使用addAllChild()时，此处应非空
     */
    public void addGroup(G elem, List<C> childList) {
        // A null group is ignored. A null child list becomes an empty list, so child counts and
        // later addChild calls can use it.
        if (elem == null) return;
        data.add(childList == null ? new ArrayList<C>() : childList);
        dataGroup.add(elem);
        notifyDataSetChanged();
    }

    /**
     * @param elem     Child in Group.
     * @param groupPos Group in List<List<C>>.
     * @param childPos Child pos in Group.
     */
    public void addChild(C elem, int groupPos, int childPos) {
        // An out-of-range groupPos, or a null elem, leaves the data unchanged and sends no
        // notification.
        if (data != null && data.size() > groupPos && groupPos >= 0) {
            if (elem == null) return;
            // -1 appends. Any other childPos must be within 0..size, or add throws
            // IndexOutOfBoundsException.
            if (childPos != -1) {
                data.get(groupPos).add(childPos, elem);
            } else {
                data.get(groupPos).add(elem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * @param group
     * @param elem
     * @attention 添加与group是一对一的，group与此group中的child在各自的list中角标相同
     */
    public void addGroupAll(List<G> group, List<List<C>> elem) {
        // Each list in elem pairs with the group item at the same offset in group.
        if (elem == null || group == null) return;
        data.addAll(elem);
        if (group == null) return;
        dataGroup.addAll(group);
        notifyDataSetChanged();
    }

    /**
     * @param elem     Childs in Group.
     * @param groupPos Group in List<List<C>>.
     */
    public void addAllChild(List<C> elem, int groupPos) {
        if (data != null && data.size() > groupPos && groupPos >= 0) {
            if (elem == null) return;
            data.get(groupPos).addAll(elem);
            notifyDataSetChanged();
        }
    }

    /**
     * @param oldElem Group
     * @param newElem Group
     * @attention Group下的childList不为null
     */
    public void setGroup(List<C> oldElem, List<C> newElem) {
        // indexOf compares by equals, so with equal child lists the first one wins. When nothing
        // matches, -1 is passed and the overload returns without change.
        setGroup(data.indexOf(oldElem), newElem);
    }

    /**
     * @param index Group pos.
     * @param elem  Group
     * @attention Group下的childList不为null
     */
    public void setGroup(int index, List<C> elem) {
        // Only the child list is replaced; the group item at index stays.
        if (index < 0 || elem == null) return;
        data.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * @param oldElem  Child
     * @param newElem  Child
     * @param groupPos Group pos.
     */
    public void setChild(C oldElem, C newElem, int groupPos) {
        if (data != null && data.size() > groupPos && groupPos >= 0) {
            // Replaces the first child equal to oldElem. When nothing matches, -1 is passed and
            // the overload ignores it.
            setChild(data.get(groupPos).indexOf(oldElem), newElem, groupPos);
        }
    }

    /**
     * @param index    Child in Group pos.
     * @param elem     Child
     * @param groupPos Group pos.
     */
    public void setChild(int index, C elem, int groupPos) {
        if (data != null && data.size() > groupPos && groupPos >= 0) {
            if (index < 0 || elem == null) return;
            data.get(groupPos).set(index,elem);
            notifyDataSetChanged();
        }
    }

    /**
     * @param elem Group
     * @attention 在使用了GroupItem会移除与之对应的Item
     */
    public void removeGroup(List<C> elem) {
        if (elem == null) return;
        // The index is read before removal so the group item at the same position can be removed
        // as well. remove(Object) drops the same first equal element that indexOf found.
        int index = data.indexOf(elem);
        data.remove(elem);
        if(index>=0 && index<dataGroup.size())dataGroup.remove(index);
        notifyDataSetChanged();
    }

    /**
     * @param index Group pos.
     * @attention 在使用了GroupItem会移除与之对应的Item
     */
    public void removeGroup(int index) {
        if (index <0) return;
        // An index past the end throws IndexOutOfBoundsException.
        data.remove(index);
        dataGroup.remove(index);
        notifyDataSetChanged();
    }

    /**
     * @param elem     Child in Group.
     * @param groupPos Group pos.
     */
    public void removeChild(C elem, int groupPos) {
        if (data != null && data.size() > groupPos && groupPos >= 0) {
            if (elem == null) return;
            // Removes the first equal child. With C as Integer, a call with an int literal
            // resolves to removeChild(int, int) and removes by position instead.
            data.get(groupPos).remove(elem);
            notifyDataSetChanged();
        }
    }

    /**
     * @param index    Child in Group pos.
     * @param groupPos Group pos.
     */
    public void removeChild(int index,int groupPos){
        if(data!=null && data.size() > groupPos  && groupPos >= 0){
            if(index < 0) return;
            // int argument, so this removes by position. An index past the end throws
            // IndexOutOfBoundsException.
            data.get(groupPos).remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * @param elem Group
     * @param group GroupItem
     */
    public void replaceAll(List<List<C>> elem,List<G> group){
        if(elem==null || group==null || data==null || dataGroup==null) return;
        // The equality check also covers passing the adapter's own list. Clearing it first would
        // otherwise empty the source before it is copied.
        if(!data.equals(elem)){
            data.clear();
            data.addAll(elem);
        }
        if(!dataGroup.equals(group)){
            dataGroup.clear();
            dataGroup.addAll(group);
        }
        notifyDataSetChanged();
    }

    /**
     * @param elem Childs
     * @param groupPos Group pos.
     */
    public void replaceAllChild(List<C> elem,int groupPos){
        if(data!=null && data.size() >groupPos && groupPos >=0){
            if(elem==null) return;
            // Same guard for a group's child list: clearing the list passed in would otherwise
            // empty the source first.
            if(!data.get(groupPos).equals(elem)){
                data.get(groupPos).clear();
                data.get(groupPos).addAll(elem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * @param elem
     * @param groupPos
     * @attention 在使用data时，无论何种可能触发的情况，都将修复与之对应的Group为dataGroup，结果可能会与之预期不同
     */
    public void replaceGroupItemOnly(G elem,int groupPos){
        // Remove then insert keeps every other group at its index. groupPos must be within
        // 0..size-1.
        dataGroup.remove(groupPos);
        dataGroup.add(groupPos,elem);
        notifyDataSetChanged();
    }

    public boolean contains(C elem){
        for (List<C> children : data) {
            if (children != null && children.contains(elem)) return true;
        }
        return false;
    }

    /**
     * Clear
     */
    public void clear(){
        data.clear();
        dataGroup.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the children of one group.
     *
     * @param groupPos Group pos.
     */
    public void clearGroup(int groupPos){
        if(data!=null && data.size() >groupPos && groupPos>=0){
            // Only the children are removed; the group item stays. The notification is sent even
            // when groupPos is out of range.
            data.get(groupPos).clear();
        }
        notifyDataSetChanged();
    }

    /**************************************    override         *********************************************************/

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group views pass -1 as the child position.
        final H helper = getAdapterHelper(groupPosition,-1,convertView,parent);
        final List<C> groupList = data.get(groupPosition);
        final G itemG = getGroup(groupPosition);
        helper.setAssociatedGroupObject(itemG);
        // A null itemC and a childPosition of -1 tell convert this is a group view.
        convert(helper,groupList,null,itemG,isExpanded,groupPosition,-1);
        // The helper's child view was inflated too but is not returned here.
        return helper.getGroupView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final H helper = getAdapterHelper(groupPosition,childPosition,convertView,parent);
        final List<C> groupList = data.get(groupPosition);
        final C itemC = getChild(groupPosition,childPosition);
        helper.setAssociatedObject(itemC);
        // A null itemG tells convert this is a child view.
        convert(helper,groupList,itemC,null,isLastChild,groupPosition,childPosition);
        return helper.getView();
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        return data==null ? 0 : ( data.get(groupPosition) !=null ? data.get(groupPosition).size() : 0);
    }

    @Override
    public G getGroup(int groupPosition) {
        return data == null ? null :dataGroup.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return data==null ? null : (data.get(groupPosition) !=null ? data.get(groupPosition).get(childPosition) : null);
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper                A fully initialized helper.
     * @param groupList             The children of the group.
     * @param itemC                 The child item, null for a group view.
     * @param itemG                 The group item, null for a child view.
     * @param isExpandedOrLastChild Whether the group is expanded, or for a child view whether it is the last child.
     * @param groupPosition         The group position.
     * @param childPosition         The child position, -1 for a group view.
     */
    protected abstract void convert(H helper, List<C> groupList, C itemC, G itemG, boolean isExpandedOrLastChild, int groupPosition, int childPosition);

    /**
     * Get a AdapterHelper for Group and Child. In this you can get layout Resource from children and groups.
     *
     * @param groupPos     GroupView position.
     * @param childPos     ChildView(if exist) position.
     * @param convertView  The convert view.
     * @param parent       The parent.
     * @return An AdapterHelper, ready to be populated.
     */
    protected abstract H getAdapterHelper(int groupPos, int childPos, View convertView, ViewGroup parent);

}
