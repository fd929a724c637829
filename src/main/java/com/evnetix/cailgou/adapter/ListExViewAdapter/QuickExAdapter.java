package com.evnetix.cailgou.adapter.ListExViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Ready-made adapter on the base helper. Subclasses implement only convert.
 */
public abstract class QuickExAdapter<G, C> extends BaseQuickExAdapter<G, C, BaseExAdapterHelper> {

    /**
     * Create a QuickExAdapter .
     *
     * @param context      The context.
     * @param layoutResId  The layout resource id of Group.
     * @param layoutChildResId The layout resource id of Child.
     */
    public QuickExAdapter(Context context, int layoutResId,int layoutChildResId) {
        super(context, layoutResId, layoutChildResId);
    }

    /**
     * Create a QuickExAdapter with initialization data.
     *
     * @param context     The context.
     */
    public QuickExAdapter(Context context, int layoutResId,int layoutChildResId, List<List<C>> data,List<G> dataGroup) {
        super(context, layoutResId, layoutChildResId, data, dataGroup);
    }

    @Override
    protected BaseExAdapterHelper getAdapterHelper(int groupPos, int childPos, View convertView, ViewGroup parent) {
        // The child layout goes into the helper's item slot and the group layout into its group
        // slot. The group position is stored for both view kinds, so getPosition() returns the
        // group index and never throws.
        return BaseExAdapterHelper.get(context, convertView, parent, layoutChildResId,layoutResId,groupPos);
    }

}
