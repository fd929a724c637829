/*
 * Builds and starts Glide requests that put an image into an ImageView. There is one static
 * loadImage overload for each pairing of lifecycle owner (a Context, an androidx Fragment or a
 * platform android.app.Fragment) with image source (String, File, int resource id, java.net.URI or
 * byte array). Every overload takes the same path: get a RequestManager for the owner, call load()
 * with the source, optionally fix the size from r_wh, set the disk cache strategy, placeholder and
 * error drawables, add at most one shape transformation, then call into(). The String overloads
 * first check the text with ProveUtil.isUrl; when it fails they only show a short Toast and load
 * nothing. No state is kept between calls.
 */
package com.nortalin.sdk.imageloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nortalin.sdk.R;
import com.evnetix.cailgou.app.AppContext;
import com.nortalin.sdk.glide.transformations.CropCircleTransformation;
import com.nortalin.sdk.glide.transformations.RoundedCornersTransformation;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.TransformUtil;

import java.io.File;
import java.net.URI;

/**
 * Description: glide 加载图片
 */
public class XGlideUitl {
    /**
     * String类型
     */
    public static void loadImage(Context context, ImageView imageview, String url, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // Only the String overloads run this check. When the url is rejected nothing is loaded,
        // and the ImageView keeps whatever it already shows.
        if(!ProveUtil.isUrl(url)){
            // The message is built from AppContext.mMainContext, not the passed context. That
            // static field is dereferenced here, so it must already be set before a rejected url
            // arrives.
            Toast.makeText(AppContext.mMainContext,AppContext.mMainContext.getString(R.string.imageurl_false),Toast.LENGTH_SHORT).show();
        }else {
            RequestManager requestmanager=null;
            // The cast makes the compiler choose Glide.with(Activity), which ties the request to
            // that Activity's lifecycle. Any other Context goes through Glide.with(Context).
            if(context instanceof Activity){
                requestmanager=Glide.with((Activity)context);
            }else {
                requestmanager=Glide.with(context);
            }
            RequestBuilder<Drawable> drawable = requestmanager.load(url);
            // r_wh is used only when it holds exactly two values, width then height. With null or
            // any other length, override() is skipped and the rounded-corner branch below falls
            // back to the short constructor. In this overload both values pass through
            // TransformUtil.dip2px before override(). Example: {100, 50} becomes
            // override(dip2px(100), dip2px(50)).
            if (r_wh!=null&&r_wh.length==2){
                drawable.override(TransformUtil.dip2px(r_wh[0]), TransformUtil.dip2px(r_wh[1]));
            }
            // The caller's strategy is passed through as is, so caching is decided per call.
            drawable.diskCacheStrategy(diskCacheStrategy);
            // emptyid is shown while the request runs and errorid if it fails. Both are drawable
            // resource ids handed to Glide unchanged.
            drawable.placeholder(emptyid);
            drawable.error(errorid);
            // At most one transformation is added: iscircle wins over roundBitmapDp, and a
            // roundBitmapDp of zero or less means no transformation. Example: iscircle true with
            // roundBitmapDp 8 gives only the circle crop, while iscircle false with roundBitmapDp
            // 0 leaves the image unshaped.
            if(iscircle){
                drawable.transform(new CropCircleTransformation(context));
            }else if (roundBitmapDp > 0) {
                if(r_wh!=null&&r_wh.length==2) {
                    // The six-argument form gets the r_wh width and height and the radius, all
                    // through dip2px, plus a margin of 0 and CornerType.ALL. Example: r_wh {100,
                    // 50} with roundBitmapDp 8 passes dip2px(100), dip2px(50), dip2px(8), 0, ALL.
                    drawable.transform(new RoundedCornersTransformation(
                            context,
                            TransformUtil.dip2px(r_wh[0]),
                            TransformUtil.dip2px(r_wh[1]),
                            TransformUtil.dip2px(roundBitmapDp),
                            0,
                            RoundedCornersTransformation.CornerType.ALL));
                }else {
                    // Without a usable r_wh, the shorter constructor gets only the radius through
                    // dip2px and a margin of 0.
                    drawable.transform(new RoundedCornersTransformation(context, TransformUtil.dip2px(roundBitmapDp), 0));
                }
            }
            // into() starts the request, so every option above must be set before this call. Glide
            // requires into(ImageView) on the main thread.
            drawable.into(imageview);

        }
    }
    /**
     * File
     */
    public static void loadImage(Context context,ImageView imageview, File file,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp,boolean iscircle){
        // Unlike the String overload, there is no url check here; the File goes straight to
        // load().
        RequestManager requestmanager=null;
        if(context instanceof Activity){
            requestmanager=Glide.with((Activity)context);
        }else {
            requestmanager=Glide.with(context);
        }
        RequestBuilder<Drawable> drawable = requestmanager.load(file);
        if (r_wh!=null&&r_wh.length==2){
            // Here r_wh reaches override() unchanged, while the rounded-corner branch below still
            // passes the same numbers through dip2px. Example: with {100, 50}, override gets 100
            // and 50, and the transformation gets dip2px(100) and dip2px(50).
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        if(iscircle){
            // The circle crop takes the caller's Context as passed, whether or not it is an
            // Activity.
            drawable.transform(new CropCircleTransformation(context));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(
                        context,
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(context, TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the File request with all options above applied.
        drawable.into(imageview);
    }
    /**
     * RawRes Integer
     */
    public static void loadImage(Context context,ImageView imageview, int drawableid, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp,boolean iscircle){
        // The same Activity check as the other Context overloads decides which Glide.with overload
        // is used.
        RequestManager requestmanager=null;
        if(context instanceof Activity){
            requestmanager=Glide.with((Activity)context);
        }else {
            requestmanager=Glide.with(context);
        }
        // drawableid is an int resource id, like emptyid and errorid, so only argument order tells
        // the image apart from the placeholder and error ids. Passing an int in the third position
        // is what selects this overload over the String one.
        RequestBuilder<Drawable> drawable = requestmanager.load(drawableid);
        if (r_wh!=null&&r_wh.length==2){
            // Sizes are used as given, with no dip2px step.
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // The shape choice follows the same order: circle first, then rounded corners only when
        // roundBitmapDp is above zero.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(context));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(
                        context,
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(context, TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the resource request.
        drawable.into(imageview);
    }
    /**
     * Uri uri
     */
    public static void loadImage(Context context, ImageView imageview, URI uri,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // This takes java.net.URI, not android.net.Uri. The value is passed to load() as its string form.
        RequestManager requestmanager=null;
        // The Activity check works the same way as in the other Context overloads.
        if(context instanceof Activity){
            requestmanager=Glide.with((Activity)context);
        }else {
            requestmanager=Glide.with(context);
        }
        // The null check keeps toString() from throwing here. A null uri reaches Glide as a null
        // model, so Glide, not this method, decides what the ImageView then shows. Unlike the
        // String overload, the text is not run through ProveUtil.isUrl.
        RequestBuilder<Drawable> drawable = requestmanager.load(uri != null ? uri.toString() : null);
        if (r_wh!=null&&r_wh.length==2){
            // r_wh goes to override() without dip2px.
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        if(iscircle){
            // The transformation gets the caller's Context directly.
            drawable.transform(new CropCircleTransformation(context));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(
                        context,
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(context, TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the request built from the URI text.
        drawable.into(imageview);
    }
    /**
     * byte[] model
     */
    public static void loadImage(Context context,ImageView imageview, byte[] model,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        RequestManager requestmanager=null;
        // The Activity check works the same way as in the other Context overloads.
        if(context instanceof Activity){
            requestmanager=Glide.with((Activity)context);
        }else {
            requestmanager=Glide.with(context);
        }
        // The byte array is the model for this request. There is no null or length check here, so
        // an empty or null array is left for Glide to handle.
        RequestBuilder<Drawable> drawable =requestmanager.load(model);
        if (r_wh!=null&&r_wh.length==2){
            // r_wh goes to override() without dip2px.
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // As in the other overloads, the circle crop takes precedence over rounded corners.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(context));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(
                        context,
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(context, TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the byte-array request.
        drawable.into(imageview);
    }




    //support在support.v4包里的Fragment类和support.v7包里的V7FragmentFragment类中使用
    /**
     * String类型
     */
    public static void loadImage(Fragment fragment, ImageView imageview, String url, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // The same url check as the Context String overload. The Toast uses
        // AppContext.mMainContext, so it does not depend on this Fragment's Context.
        if(!ProveUtil.isUrl(url)){
            Toast.makeText(AppContext.mMainContext,AppContext.mMainContext.getString(R.string.imageurl_false),Toast.LENGTH_SHORT).show();
        }else {
            // Glide.with(fragment) ties the request to this androidx Fragment's lifecycle instead
            // of the hosting Activity's.
            RequestManager requestManager = Glide.with(fragment);
            RequestBuilder<Drawable> drawable = requestManager.load(url);
            if (r_wh != null && r_wh.length == 2) {
                // Unlike the Context String overload, this url overload sends r_wh to override()
                // without dip2px. The rounded-corner branch below still converts those numbers.
                drawable.override(r_wh[0], r_wh[1]);
            }
            drawable.diskCacheStrategy(diskCacheStrategy);
            drawable.placeholder(emptyid);
            drawable.error(errorid);
            if (iscircle) {
                // The transformations get fragment.getActivity() as their Context. getActivity()
                // returns null while the Fragment is not attached, and that value is passed on as
                // is.
                drawable.transform(new CropCircleTransformation(fragment.getActivity()));
            } else if (roundBitmapDp > 0) {
                if (r_wh != null && r_wh.length == 2) {
                    drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                            TransformUtil.dip2px(r_wh[0]),
                            TransformUtil.dip2px(r_wh[1]),
                            TransformUtil.dip2px(roundBitmapDp),
                            0,
                            RoundedCornersTransformation.CornerType.ALL));
                } else {
                    drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
                }
            }
            // Starts the request under the Fragment's lifecycle.
            drawable.into(imageview);
        }
    }
    /**
     * File
     */
    public static void loadImage(Fragment fragment, ImageView imageview, File file,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp,boolean iscircle){
        // The File goes to load() with no check, scoped to this Fragment's lifecycle.
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder<Drawable> drawable = requestManager.load(file);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        if(iscircle){
            // The Context for the circle crop comes from getActivity(), so it is null when the
            // Fragment is detached.
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the File request.
        drawable.into(imageview);
    }
    /**
     * int
     */
    public static void loadImage(Fragment fragment, ImageView imageview, int drawableid, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // The int resource id overload for androidx Fragments: the third argument is the image,
        // and emptyid and errorid follow after r_wh and the cache strategy.
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder<Drawable> drawable = requestManager.load(drawableid);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        if(iscircle){
            // Same circle-first, then rounded-corners choice, using the Fragment's Activity as
            // Context.
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the resource request.
        drawable.into(imageview);
    }
    /**
     * URI
     */
    public static void loadImage(Fragment fragment, ImageView imageview, URI uri, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // java.net.URI is passed to load() as its string form.
        RequestManager requestManager = Glide.with(fragment);
        // A null uri becomes a null model instead of a NullPointerException. The text skips the
        // url check used by the String overload.
        RequestBuilder<Drawable> drawable = requestManager.load(uri != null ? uri.toString() : null);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // Transformations use fragment.getActivity(), as in the other Fragment overloads.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the URI request.
        drawable.into(imageview);
    }
    /**
     * byte[]
     */
    public static void loadImage(Fragment fragment, ImageView imageview, byte[] model,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        RequestManager requestManager = Glide.with(fragment);
        // The byte array is used as the model unchecked, under this Fragment's lifecycle.
        RequestBuilder<Drawable> drawable =requestManager.load(model);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // A circle crop replaces any rounding request; roundBitmapDp matters only when iscircle is
        // false.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the byte-array request.
        drawable.into(imageview);
    }



    //app为android SDK内置的fragment中使用，不要用,support在support.v4包里的Fragment类和support.v7包里的V7FragmentFragment类中使用
    /**
     * String类型
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadImage(android.app.Fragment fragment, ImageView imageview, String url, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // @TargetApi only tells lint that this code targets API 11 and up; it adds no runtime
        // check. The url check and Toast behave as in the other String overloads.
        if(!ProveUtil.isUrl(url)){
            Toast.makeText(AppContext.mMainContext,AppContext.mMainContext.getString(R.string.imageurl_false),Toast.LENGTH_SHORT).show();
        }else {
            // Glide.with(android.app.Fragment) ties the request to the platform Fragment. The
            // androidx overloads above take the same arguments, so the compile-time type of the
            // fragment argument picks which set runs.
            RequestManager requestManager = Glide.with(fragment);
            RequestBuilder<Drawable> drawable = requestManager.load(url);
            // r_wh reaches override() without dip2px, matching the androidx Fragment overloads.
            if (r_wh != null && r_wh.length == 2) {
                drawable.override(r_wh[0], r_wh[1]);
            }
            drawable.diskCacheStrategy(diskCacheStrategy);
            drawable.placeholder(emptyid);
            drawable.error(errorid);
            if (iscircle) {
                // getActivity() is null if the platform Fragment is detached, and that value is
                // passed on to the transformation.
                drawable.transform(new CropCircleTransformation(fragment.getActivity()));
            } else if (roundBitmapDp > 0) {
                if (r_wh != null && r_wh.length == 2) {
                    drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                            TransformUtil.dip2px(r_wh[0]),
                            TransformUtil.dip2px(r_wh[1]),
                            TransformUtil.dip2px(roundBitmapDp),
                            0,
                            RoundedCornersTransformation.CornerType.ALL));
                } else {
                    drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
                }
            }
            // Starts the request.
            drawable.into(imageview);
        }
    }
    /**
     * File
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadImage(android.app.Fragment fragment, ImageView imageview, File file,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp,boolean iscircle){
        // The File request is scoped to the platform Fragment, with no check on the File.
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder<Drawable> drawable = requestManager.load(file);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // Same shape order: circle, else rounded corners when roundBitmapDp is above zero, else
        // none.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the File request.
        drawable.into(imageview);
    }
    /**
     * int
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadImage(android.app.Fragment fragment, ImageView imageview, int drawableid, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // The int resource id overload for platform Fragments; its argument order matches the
        // other int overloads.
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder<Drawable> drawable = requestManager.load(drawableid);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // The transformation Context comes from the platform Fragment's getActivity().
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the resource request.
        drawable.into(imageview);
    }
    /**
     * URI
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadImage(android.app.Fragment fragment, ImageView imageview, URI uri, int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // java.net.URI is passed to load() as its string form.
        RequestManager requestManager = Glide.with(fragment);
        // The null check avoids calling toString() on a null uri. A null value reaches Glide as a
        // null model.
        RequestBuilder<Drawable> drawable = requestManager.load(uri != null ? uri.toString() : null);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            // A usable r_wh selects the six-argument rounded-corner form, and every size there
            // passes through dip2px.
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // Starts the URI request.
        drawable.into(imageview);
    }
    /**
     * byte[]
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadImage(android.app.Fragment fragment, ImageView imageview, byte[] model,int[] r_wh, DiskCacheStrategy diskCacheStrategy, int emptyid, int errorid, int roundBitmapDp, boolean iscircle){
        // The byte-array model is used unchecked, scoped to the platform Fragment.
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder<Drawable> drawable =requestManager.load(model);
        if (r_wh!=null&&r_wh.length==2){
            drawable.override(r_wh[0],r_wh[1]);
        }
        drawable.diskCacheStrategy(diskCacheStrategy);
        drawable.placeholder(emptyid);
        drawable.error(errorid);
        // As everywhere in this class, at most one transformation is added per request.
        if(iscircle){
            drawable.transform(new CropCircleTransformation(fragment.getActivity()));
        }else if (roundBitmapDp > 0) {
            if(r_wh!=null&&r_wh.length==2) {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(),
                        TransformUtil.dip2px(r_wh[0]),
                        TransformUtil.dip2px(r_wh[1]),
                        TransformUtil.dip2px(roundBitmapDp),
                        0,
                        RoundedCornersTransformation.CornerType.ALL));
            }else {
                drawable.transform(new RoundedCornersTransformation(fragment.getActivity(), TransformUtil.dip2px(roundBitmapDp), 0));
            }
        }
        // into() starts the request once every option is set, and must run on the main thread.
        drawable.into(imageview);
    }

}
