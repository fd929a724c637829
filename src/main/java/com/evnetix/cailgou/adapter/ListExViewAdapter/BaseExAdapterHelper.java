package com.evnetix.cailgou.adapter.ListExViewAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds one inflated child view and one inflated group view, each with its own cache of subviews,
 * so an expandable list adapter can fill either one through chained setters. Methods without
 * "Group" act on the child view. Methods ending in "Group" act on the group view.
 */
public class BaseExAdapterHelper {
    /**
     * Both layouts are always inflated together. Every helper therefore owns a child view and a
     * group view, even when the list shows only one of them.
     */
    protected BaseExAdapterHelper(Context context, ViewGroup parent, int layoutId,int layoutGId,
                               int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.layoutGId=layoutGId;
        this.views = new SparseArray<View>();
        this.viewGroups =new SparseArray<View>();
        // With attachToRoot false, parent only supplies layout params. The list adds the returned
        // view itself. With true, the view would be added to parent here and parent would be
        // returned instead.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // Both roots carry this same helper as their tag. get() then finds the helper whichever of
        // the two views the list hands back for recycling.
        convertView.setTag(this);
        convertGroupView= LayoutInflater.from(context).inflate(layoutGId,parent,
                false);
        convertGroupView.setTag(this);

    }

    /**
     * This method is the only entry point to get a BaseAdapterHelper.
     *
     * @param context     The current context.
     * @param convertView The convertView arg passed to the getView() method.
     * @param parent      The parent arg passed to the getView() method
     * @param layoutId    The layout id of the item.
     *                    if not match return a new BaseAdapterHelper
     * @param layoutGId   The layout id of the group.
     * @return A new or recycled BaseAdapterHelper for the item.
     **/
    public static BaseExAdapterHelper get(Context context, View convertView, ViewGroup parent,
                                          int layoutId,int layoutGId) {
        // A position of -1 means the position is unknown, and getPosition() throws for it.
        return get(context, convertView, parent, layoutId,layoutGId, -1);
    }

    /**
     * Reuses the helper stored on convertView only when both layout ids match the ones requested.
     * Otherwise it inflates a fresh pair. On reuse only the position changes; the cached subviews
     * and associated objects stay from the previous bind.
     */
    static BaseExAdapterHelper get(Context context, View convertView,
                                   ViewGroup parent, int layoutId, int layoutGId, int position) {
        if (convertView == null) {
            return new BaseExAdapterHelper(context, parent, layoutId,layoutGId,
                    position);
        }
        // Expects every convertView to come from this class. A tag of another type fails this
        // cast. A null tag fails at the field read on the next line.
        BaseExAdapterHelper existingHelper = (BaseExAdapterHelper) convertView.getTag();
        // If either id differs, the cached views belong to other layouts and cannot be reused.
        if (existingHelper.layoutId != layoutId || existingHelper.layoutGId !=layoutGId)
            return new BaseExAdapterHelper(context, parent, layoutId,layoutGId,
                    position);

        existingHelper.position = position;
        return existingHelper;
    }

    /**
     * Subview caches keyed by view id. views serves the child layout and viewGroups serves the
     * group layout. They are kept apart so an id used in both layouts resolves to the view in the
     * right one.
     */
    private final SparseArray<View> views;
    private final SparseArray<View> viewGroups;


    private final Context context;
    private int position;
    public int layoutId;
    public int layoutGId;
    private View convertView;
    private View convertGroupView;

    /**
     * Package-private so the adapter in this package can reach them. They are overwritten on each
     * bind, so a recycled helper carries the last item bound to it.
     */
    Object associatedObject;
    Object associatedGroupObject;

    public <T extends View> T getView(int viewId) {
        return retrieveView(viewId);
    }

    /**
     * Same lookup as getGroupView(int).
     */
    public <T extends View> T getViewGroup(int viewId){
        return retrieveGroupView(viewId);
    }

    public <T extends View> T getGroupView(int viewId){
        return retrieveGroupView(viewId);
    }

    // 根据对应的ID，获取View（ID对应的控件）
    @SuppressWarnings("unchecked")
    protected <T extends View> T retrieveView(int viewId) {
        // findViewById runs only on the first request for an id, and later calls read the cache.
        // If the id is missing from the layout, null is cached. The search then repeats on every
        // call and keeps returning null.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast. A wrong T surfaces as a ClassCastException at the caller's assignment,
        // not here.
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <G extends View> G retrieveGroupView(int viewId){
        View view=viewGroups.get(viewId);
        if(view==null){
            view=convertGroupView.findViewById(viewId);
            viewGroups.put(viewId,view);
        }
        return (G) view;
    }

    /**
     * Will set the text of a TextView
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setText(int viewId, String value) {
        TextView view = retrieveView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Will set the image of an ImageView from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = retrieveView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Will set background color of a view.
     *
     * @param viewId The view id.
     * @param color  A color, not a resource id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setBackgroundColor(int viewId, int color) {
        View view = retrieveView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Will set background of a view.
     *
     * @param viewId The view id.
     * @param backgroundRes  A resource to use as a background.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = retrieveView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Will set text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = retrieveView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Will set text color of a TextView.
     *
     * @param viewId       The view id.
     * @param textColorRes The text color resources .
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTextColorRes(int viewId, int textColorRes) {
        TextView view = retrieveView(viewId);
        // getColor resolves the resource id to an ARGB value. Passing a raw color here instead
        // makes it be looked up as a resource id, which throws Resources.NotFoundException when no
        // such color resource exists.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param viewId   The view id.
     * @param drawable The image drawable.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = retrieveView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Add an action to set the image of an image view. Can be called multiple
     * times.
     *
     * @param viewId The view id.
     * @param bitmap The image bitmap.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = retrieveView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Add an action to set the alpha of a view. Can be called multiple times.
     * Alpha between 0-1.
     *
     * @param viewId The view id.
     * @param value  The alpha value.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setAlpha(int viewId, float value) {
        // View.setAlpha exists from API 11. Older releases emulate it with an animation below.
        if (Build.VERSION.SDK_INT >= 11) {
            retrieveView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            // A zero-length animation from value to value applies the alpha at once.
            alpha.setDuration(0);
            // fillAfter keeps the end state applied after the animation finishes. Without it the
            // view would snap back to full opacity.
            alpha.setFillAfter(true);
            retrieveView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * Set a view visibility to VISIBLE (true) or GONE (false).
     *
     * @param viewId  The view id.
     * @param visible True for VISIBLE, false for GONE.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setVisible(int viewId, boolean visible) {
        View view = retrieveView(viewId);
        // GONE also releases the view's layout space, whereas setInVisible keeps the space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Set a view visibility to INVISIBLE.
     *
     * @param viewId The view id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setInVisible(int viewId) {
        View view = retrieveView(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * Set a view visibility to INVISIBLE (true) or VISIBLE (false).
     *
     * @param viewId  The view id.
     * @param inVisible True for INVISIBLE, false for VISIBLE.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setInVisible(int viewId, boolean inVisible) {
        View view = retrieveView(viewId);
        view.setVisibility(inVisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }



    public BaseExAdapterHelper setEnabled(int viewId, boolean enable) {
        View view = retrieveView(viewId);
        view.setEnabled(enable);
        return this;
    }


    /**
     * Add links into a TextView.
     *
     * @param viewId The id of the TextView to linkify.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper linkify(int viewId) {
        TextView view = retrieveView(viewId);
        // Linkify.ALL covers web URLs, email addresses, phone numbers and map addresses. Only the
        // text present at call time is scanned, so call this after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Apply the typeface to the given viewId, and enable subpixel rendering.
     *
     * @param viewId   The view id.
     * @param typeface The typeface to apply.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTypeface(int viewId, Typeface typeface) {
        TextView view = retrieveView(viewId);
        view.setTypeface(typeface);
        // The flag is ORed into the current paint flags, so flags already set, such as underline,
        // are kept.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * Apply the typeface to all the given viewIds, and enable subpixel rendering.
     *
     * @param typeface The typeface to apply.
     * @param viewIds  The views ids.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTypeface(Typeface typeface, int... viewIds) {
        // An empty viewIds array changes nothing.
        for (int viewId : viewIds) {
            TextView view = retrieveView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setProgress(int viewId, int progress) {
        ProgressBar view = retrieveView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @param max      The max value of a ProgressBar.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setProgress(int viewId, int progress, int max) {
        ProgressBar view = retrieveView(viewId);
        // Max is set before progress. Otherwise a progress above the old max would be clamped to
        // that max.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the range of a ProgressBar to 0...max.
     *
     * @param viewId The view id.
     * @param max    The max value of a ProgressBar.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setMax(int viewId, int max) {
        ProgressBar view = retrieveView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setRating(int viewId, float rating) {
        RatingBar view = retrieveView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) and max of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating.
     * @param max    The range of the RatingBar to 0...max.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setRating(int viewId, float rating, int max) {
        RatingBar view = retrieveView(viewId);
        // Max is set first so the rating is converted against the new range.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the view tag
     *
     * @param viewId The view id.
     * @param tag    The tag;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTag(int viewId, Object tag) {
        View view = retrieveView(viewId);
        // Replaces the view's plain tag. Do not pass the id of the root view itself: findViewById
        // returns the root, this would overwrite the helper stored in its tag, and get() would
        // then fail to recycle it.
        view.setTag(tag);
        return this;
    }

    /**
     * Sets the view tag
     *
     * @param viewId The view id.
     * @param key    The tag key.
     * @param tag    The tag;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTag(int viewId, int key, Object tag) {
        View view = retrieveView(viewId);
        // The key must be an id declared in the app's resources. The framework throws
        // IllegalArgumentException for other keys.
        view.setTag(key, tag);
        return this;
    }

    /**
     * Sets the checked status of a checkable.
     *
     * @param viewId  The view id.
     * @param checked The checked status;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setChecked(int viewId, boolean checked) {
        // Casting to the interface lets any Checkable view be used. A view that does not implement
        // it throws ClassCastException here.
        Checkable view = (Checkable) retrieveView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Sets the adapter of a adapter view.
     *
     * @param viewId  The view id.
     * @param adapter The adapter;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setAdapter(int viewId, Adapter adapter) {
        // Raw AdapterView, so the adapter's type is not checked against the view.
        AdapterView view = retrieveView(viewId);
        view.setAdapter(adapter);
        return this;
    }




    /**
     * Sets a listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnClickListener(int viewId,OnClickListener listener){
        View view = retrieveView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets a touch listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnTouchListener(int viewId,OnTouchListener listener){
        View view = retrieveView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * Sets a longClick listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnLongClickListener(int viewId,OnLongClickListener listener){
        View view = retrieveView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Will set the text of a TextView
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTextGroup(int viewId, String value) {
        // From here on, the group counterparts of the setters above. Each reads from the group
        // layout and its cache instead of the child layout.
        TextView view = retrieveGroupView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Will set the image of an ImageView from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageResourceGroup(int viewId, int imageResId) {
        ImageView view = retrieveGroupView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Will set background color of a view.
     *
     * @param viewId The view id.
     * @param color  A color, not a resource id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setBackgroundColorGroup(int viewId, int color) {
        View view = retrieveGroupView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Will set background of a view.
     *
     * @param viewId The view id.
     * @param backgroundRes  A resource to use as a background.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setBackgroundResGroup(int viewId, int backgroundRes) {
        View view = retrieveGroupView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Will set text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTextColorGroup(int viewId, int textColor) {
        TextView view = retrieveGroupView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Will set text color of a TextView.
     *
     * @param viewId       The view id.
     * @param textColorRes The text color resources .
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTextColorResGroup(int viewId, int textColorRes) {
        TextView view = retrieveGroupView(viewId);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param viewId   The view id.
     * @param drawable The image drawable.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageDrawableGroup(int viewId, Drawable drawable) {
        ImageView view = retrieveGroupView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Add an action to set the image of an image view. Can be called multiple
     * times.
     *
     * @param viewId The view id.
     * @param bitmap The image bitmap.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setImageBitmapGroup(int viewId, Bitmap bitmap) {
        ImageView view = retrieveGroupView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Add an action to set the alpha of a view. Can be called multiple times.
     * Alpha between 0-1.
     *
     * @param viewId The view id.
     * @param value  The alpha value.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setAlphaGroup(int viewId, float value) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Same API 11 split as setAlpha, applied to the group layout.
            retrieveGroupView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            retrieveGroupView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * Set a view visibility to VISIBLE (true) or GONE (false).
     *
     * @param viewId  The view id.
     * @param visible True for VISIBLE, false for GONE.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setVisibleGroup(int viewId, boolean visible) {
        View view = retrieveGroupView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Set a view visibility to INVISIBLE.
     *
     * @param viewId The view id.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setInVisibleGroup(int viewId) {
        View view = retrieveGroupView(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * Set whether a view can take focus.
     *
     * @param viewId     The view id.
     * @param focus True if the view can take focus.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setFocusableGroup(int viewId, boolean focus) {
        View view = retrieveGroupView(viewId);
        view.setFocusable(focus);
        return this;
    }

    public BaseExAdapterHelper setEnabledGroup(int viewId, boolean focus) {
        View view = retrieveGroupView(viewId);
        view.setEnabled(focus);
        return this;
    }

    /**
     * Add links into a TextView.
     *
     * @param viewId The id of the TextView to linkify.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper linkifyGroup(int viewId) {
        TextView view = retrieveGroupView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Apply the typeface to the given viewId, and enable subpixel rendering.
     *
     * @param viewId   The view id.
     * @param typeface The typeface to apply.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTypefaceGroup(int viewId, Typeface typeface) {
        TextView view = retrieveGroupView(viewId);
        view.setTypeface(typeface);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * Apply the typeface to all the given viewIds, and enable subpixel rendering.
     *
     * @param typeface The typeface to apply.
     * @param viewIds  The views ids.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTypefaceGroup(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = retrieveGroupView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setProgressGroup(int viewId, int progress) {
        ProgressBar view = retrieveGroupView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @param max      The max value of a ProgressBar.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setProgressGroup(int viewId, int progress, int max) {
        ProgressBar view = retrieveGroupView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the range of a ProgressBar to 0...max.
     *
     * @param viewId The view id.
     * @param max    The max value of a ProgressBar.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setMaxGroup(int viewId, int max) {
        ProgressBar view = retrieveGroupView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setRatingGroup(int viewId, float rating) {
        RatingBar view = retrieveGroupView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) and max of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating.
     * @param max    The range of the RatingBar to 0...max.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setRatingGroup(int viewId, float rating, int max) {
        RatingBar view = retrieveGroupView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the view tag
     *
     * @param viewId The view id.
     * @param tag    The tag;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTagGroup(int viewId, Object tag) {
        View view = retrieveGroupView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * Sets the view tag
     *
     * @param viewId The view id.
     * @param key    The tag key.
     * @param tag    The tag;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setTagGroup(int viewId, int key, Object tag) {
        View view = retrieveGroupView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Sets the checked status of a checkable.
     *
     * @param viewId  The view id.
     * @param checked The checked status;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setCheckedGroup(int viewId, boolean checked) {
        Checkable view = (Checkable) retrieveGroupView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Sets the adapter of a adapter view.
     *
     * @param viewId  The view id.
     * @param adapter The adapter;
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseExAdapterHelper setAdapterGroup(int viewId, Adapter adapter) {
        AdapterView view = retrieveGroupView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * Sets a listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnClickListenerGroup(int viewId, OnClickListener listener){
        View view = retrieveGroupView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets a touch listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnTouchListenerGroup(int viewId, OnTouchListener listener){
        View view = retrieveGroupView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * Sets a longClick listener to view
     *
     * @param viewId
     * @param listener
     * @return
     */
    public BaseExAdapterHelper setOnLongClickListenerGroup(int viewId, OnLongClickListener listener){
        View view = retrieveGroupView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Root of the child layout, which getChildView returns.
     */
    public View getView() {
        return convertView;
    }

    /**
     * Root of the group layout, which getGroupView returns.
     */
    public View getGroupView(){
        return convertGroupView;
    }

    public int getPosition() {
        // -1 is the value stored by the public get() overload.
        if (position == -1)
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor "
                            + "with position if you need to retrieve the position.");
        return position;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public Object getAssociatedGroupObject() { return associatedGroupObject;}

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public void setAssociatedGroupObject(Object associatedGroupObject) {
        this.associatedGroupObject = associatedGroupObject;
    }
}
