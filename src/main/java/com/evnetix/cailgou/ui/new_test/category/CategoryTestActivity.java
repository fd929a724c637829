/*
 * Drives a two-pane category screen: top-level categories on the left, and on the right either a
 * brand panel of sub-category grids or a product panel with sort buttons, a sub-category strip and
 * cart quantity controls. getCategory loads the tree, showLeft builds the left list and then
 * showRightBrand, and both adapters share leftList, whose check flags tie the left highlight to
 * the top brand row. Picking a sub-category stores rightParentID and rightChildID, switches panels
 * via showAnimation and calls getRightProduct, which the sort buttons also re-run. addCart posts
 * quantity changes and broadcasts the cart total, and SHOW_RIGHT tells back presses which panel
 * shows.
 */
package com.evnetix.cailgou.ui.new_test.category;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.Decoration.RecyclerHorizontalItemDecoration;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultiItemTypeAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CartBean;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.ui.new_test.animator.BaseViewAnimator;
import com.evnetix.cailgou.ui.new_test.animator.FadeInLeftAnimator;
import com.evnetix.cailgou.ui.new_test.animator.FadeInRightAnimator;
import com.evnetix.cailgou.ui.new_test.animator.FadeOutLeftAnimator;
import com.evnetix.cailgou.ui.new_test.animator.FadeOutRightAnimator;
import com.evnetix.cailgou.ui.new_test.animator.YoYo;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.DrawableCenterRightTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * Category browsing activity that is its own click listener, so the search box, the back arrow and
 * the four sort buttons all land in onClick.
 */
public class CategoryTestActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.categorySearch)
    TextView searchText;
    @ViewInject(R.id.categoryLeftList)
    RecyclerView leftRecycler;
    @ViewInject(R.id.categoryRightBrandList)
    RecyclerView rightBrandRecycler;
    @ViewInject(R.id.layout_category_right_top)
    LinearLayout rightTopLayout;
    @ViewInject(R.id.categoryTopLayout_back)
    ImageView rightTopBack;
    @ViewInject(R.id.categoryTopLayout_default)
    TextView rightTopDefault;
    @ViewInject(R.id.categoryTopLayout_shelfTime)
    TextView rightTopShelfTime;
    @ViewInject(R.id.categoryTopLayout_sale)
    TextView rightTopSale;
    @ViewInject(R.id.categoryTopLayout_price)
    DrawableCenterRightTextView rightTopPrice;
    @ViewInject(R.id.categoryTopLayout_horizontalList)
    RecyclerView rightHorizontalList;
    @ViewInject(R.id.categoryRightProductList)
    RecyclerView rightProductRecycler;
    @ViewInject(R.id.categoryRightProductRef)
    SmartRefreshLayout rightProductRef;
    @ViewInject(R.id.tv_error)
    TextView tv_error;
    /**
     * IDs of the four sort buttons in display order; changeTopBtn walks this array to colour the
     * pressed one dark and the rest light.
     */
    private int[] checkViews = {R.id.categoryTopLayout_default, R.id.categoryTopLayout_shelfTime, R.id.categoryTopLayout_sale, R.id.categoryTopLayout_price};

    /**
     * Holds the last parsed category response; within this class only its category list is read,
     * and that list becomes leftList.
     */
    private CategoryBean categoryBean;

    /**
     * Records which right-hand panel is showing, SHOW_BRAND or SHOW_PRODUCT. It starts as
     * SHOW_BRAND, and the left-click handler and onBackPressed read it to decide whether to
     * animate back to the brand list. Each instance of this activity keeps its own value.
     */
    private int SHOW_RIGHT = 1;
    /**
     * Panel codes stored in SHOW_RIGHT by showRecycler and showAnimation; any other code is still
     * stored but changes no views.
     */
    private static final int SHOW_BRAND = 1;
    private static final int SHOW_PRODUCT = 2;
    /**
     * Left category list adapter, built once in showLeft and refreshed with ReplaceAll afterwards;
     * the brand scroll listener also refreshes it.
     */
    private CommonAdapter<CategoryBean.DataBean.CategoryVosBean> leftAdapter;
    /**
     * Top-level categories from the response. The left adapter and the brand adapter are both fed
     * this list, so index i is the same category in both, and its check flag is what the left list
     * highlights.
     */
    private List<CategoryBean.DataBean.CategoryVosBean> leftList = new ArrayList<>();
    private CommonAdapter<CategoryBean.DataBean.CategoryVosBean> rightBrandAdapter;
    /**
     * Layout manager of the brand list, created in showRightBrand; left clicks smooth-scroll with
     * it and the scroll listener asks it for the first visible row. showLeft always calls
     * showRightBrand right after building the left adapter, so it exists before any left row can
     * be tapped.
     */
    private LinearLayoutManager rightBrandLayoutManager;
    /**
     * Replaced each time a brand row is bound, so it points at the grid adapter of the most
     * recently bound row only.
     */
    private CommonAdapter<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> gridAdapter;
    /**
     * Horizontal sub-category strip adapter, rebuilt on every grid tap for the tapped parent's
     * children.
     */
    private CommonAdapter<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> rightTopAdapter;
    /**
     * Product list adapter, created on the first successful product response and refreshed with
     * ReplaceAll after that.
     */
    private CommonAdapter<CategoryProductBean.DataBean.PageInfoBean.ListBean> rightProductAdapter;

    /**
     * Value of the sortWord request parameter, one per sort button; ssuId belongs to the default
     * button.
     */
    private String sortWord = "ssuId";
    /**
     * Price sort direction: null until the price button is pressed, then alternating asc and desc.
     * Null means no sortType parameter is sent, and any other sort button resets it to null.
     */
    private String sortType = null;
    /**
     * First visible brand row at the scroll listener's last check; it starts at 0 to match
     * getCategory checking the first category.
     */
    private int firstShowPosition = 0;

    /**
     * Category IDs of the chosen sub-category, sent as ssuCategoryFstid and ssuCategorySecid; both
     * stay 0 until a grid item is tapped.
     */
    private int rightParentID = 0;
    private int rightChildID = 0;

    /**
     * Products shown on the right; each successful response replaces it, and getRightProduct
     * empties it before every request.
     */
    private List<CategoryProductBean.DataBean.PageInfoBean.ListBean> rightProductList = new ArrayList<>();
    /**
     * Last argument of the product request's httpGET; set true before user-triggered reloads and
     * false before a pull-to-refresh reload.
     */
    private boolean showProductLoading = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_category_test);
    }

    /**
     * Colours the status bar, wires the search box, back arrow and four sort buttons to onClick,
     * then requests the category tree and configures pull-to-refresh.
     */
    @Override
    protected void addListener() {
        super.addListener();
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_green));
        searchText.setOnClickListener(this);
        rightTopBack.setOnClickListener(this);
        rightTopDefault.setOnClickListener(this);
        rightTopShelfTime.setOnClickListener(this);
        rightTopSale.setOnClickListener(this);
        rightTopPrice.setOnClickListener(this);
        getCategory();
        loadPtr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categorySearch:
                startActivity(new Intent(context, CommoditySearchActivity.class).putExtra("urlType", 2));
                break;
            // The back arrow in the product panel animates back to the brand list and re-feeds
            // leftList to the brand adapter, the same as onBackPressed.
            case R.id.categoryTopLayout_back:
                showAnimation(SHOW_BRAND);
                showRightBrand();
                break;
            // Each sort button stores its sortWord first, because changeTopBtn ends by reloading
            // products with the current sortWord.
            case R.id.categoryTopLayout_default:
                sortWord = "ssuId";
                changeTopBtn(R.id.categoryTopLayout_default);
                break;
            case R.id.categoryTopLayout_shelfTime:
                sortWord = "shelfTime";
                changeTopBtn(R.id.categoryTopLayout_shelfTime);
                break;
            case R.id.categoryTopLayout_sale:
                sortWord = "dateSkuSaleCount";
                changeTopBtn(R.id.categoryTopLayout_sale);
                break;
            case R.id.categoryTopLayout_price:
                sortWord = "ssuSellingPrice";
                changeTopBtn(R.id.categoryTopLayout_price);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the price direction and puts back the neutral arrow icon; called whenever a non-price
     * sort button is pressed.
     */
    private void clearPrice() {
        sortType = null;
        Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        rightTopPrice.setCompoundDrawables(null, null, drawableRight, null);
    }

    private void changeTopBtn(int checkBtnID) {
        // Looks each of the four buttons up by ID and colours only the one matching checkBtnID
        // dark.
        for (int i = 0; i < checkViews.length; i++) {
            if (checkBtnID == checkViews[i]) {
                ((TextView) findViewById(checkViews[i])).setTextColor(getResources().getColor(R.color.color_333));
            } else {
                ((TextView) findViewById(checkViews[i])).setTextColor(getResources().getColor(R.color.color_b3));
            }
        }
        // The price button cycles its direction on each press: null becomes asc, asc becomes desc,
        // and desc becomes asc again, each with its own arrow icon. Example: from default, three
        // price taps send asc, desc, asc; tapping sale in between resets to null, so the next
        // price tap starts at asc.
        if (checkBtnID == R.id.categoryTopLayout_price) {
            Drawable drawableRight;
            if (sortType == null) {
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                sortType = "asc";
            } else if (sortType.equals("asc")) {
                sortType = "desc";
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            } else {
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                sortType = "asc";
            }
            rightTopPrice.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            clearPrice();
        }
        // Every sort press reloads products with the loading flag on, so the list is cleared and
        // re-requested even when the same button is tapped again.
        showProductLoading = true;
        getRightProduct();
    }

    /**
     * Requests the category tree with no parameters and, on success, turns it into the left and
     * brand lists.
     */
    private void getCategory() {
        httpGET("/api/app/merchant/product/query_category_list", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Parsed with fastjson; when isEmpty reports the bean empty, a toast is shown and
                // neither list is built.
                categoryBean = JSON.parseObject(data, CategoryBean.class);
                if (isEmpty(categoryBean)) {
                    toast("分类数据为空");
                    return;
                }
                // The first category is checked so the left highlight starts on row 0, matching
                // firstShowPosition.
                leftList = categoryBean.getData().getCategoryVos();
                if (notEmpty(leftList))
                    leftList.get(0).setCheck(true);
                showLeft();
            }
        }, true);
    }

    /**
     * Builds the left adapter on the first call, or re-feeds it leftList later, and then always
     * refreshes the brand panel, so the two lists are rebuilt together.
     */
    private void showLeft() {
        if (leftAdapter == null) {
            leftAdapter = new CommonAdapter<CategoryBean.DataBean.CategoryVosBean>(context, R.layout.item_category_left, leftList) {
                @Override
                protected void convert(ViewHolder holder, CategoryBean.DataBean.CategoryVosBean bean, int position) {
                    LinearLayout leftLayout = holder.getView(R.id.itemCategoryLeft_layout);
                    TextView checkText = holder.getView(R.id.itemCategoryLeft_check);
                    TextView showText = holder.getView(R.id.itemCategoryLeft_text);
                    TextView leftLine = holder.getView(R.id.itemCategoryLeft_line);
                    showText.setText(bean.getLabel());
                    checkText.setVisibility(View.GONE);
                    leftLine.setVisibility(View.GONE);
                    showText.setTextColor(0xff1a1a1a);
                    // Rows are recycled, so the check marker and green text are reset above and
                    // reapplied only for the checked category.
                    if (bean.isCheck()) {
                        checkText.setVisibility(View.VISIBLE);
                        showText.setTextColor(0xff46c053);
                    }
                    // The divider is shown under every row except the last.
                    if (position != leftList.size() - 1) {
                        leftLine.setVisibility(View.VISIBLE);
                    }
                    leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the already checked category does nothing.
                            if (leftList.get(position).isCheck())
                                return;
                            // Checks only the tapped category; the loop leaves exactly one flag
                            // set.
                            for (int i = 0; i < leftList.size(); i++) {
                                if (position == i)
                                    leftList.get(i).setCheck(true);
                                else
                                    leftList.get(i).setCheck(false);
                            }
                            // From the product panel the right side animates back to the brand
                            // list; if the brand list already shows, showRecycler just sets
                            // visibilities without animation.
                            if (SHOW_RIGHT == SHOW_PRODUCT)
                                showAnimation(SHOW_BRAND);
                            else
                                showRecycler(SHOW_BRAND);
                            // Scrolls the brand list to the row with the same index as the tapped
                            // category; while it moves, the brand scroll listener keeps
                            // re-checking the first visible row.
                            TopSmoothScroller mScroller = new TopSmoothScroller(context);
                            mScroller.setTargetPosition(position);
                            rightBrandLayoutManager.startSmoothScroll(mScroller);
                            // Rebinds the left rows so the new check flags take effect.
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            leftRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            leftRecycler.setAdapter(leftAdapter);
        } else {
            leftAdapter.ReplaceAll(leftList);
        }
        // The brand panel is built or refreshed here after every left-list update.
        showRightBrand();
    }

    /**
     * Switches panels immediately without animation: the brand list alone, or the product refresh
     * layout plus the sort header.
     */
    private void showRecycler(int type) {
        SHOW_RIGHT = type;
        switch (type) {
            case SHOW_BRAND:
                rightBrandRecycler.setVisibility(View.VISIBLE);
                rightProductRef.setVisibility(View.GONE);
                rightTopLayout.setVisibility(View.GONE);
                break;
            case SHOW_PRODUCT:
                rightBrandRecycler.setVisibility(View.GONE);
                rightProductRef.setVisibility(View.VISIBLE);
                rightTopLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    private void showAnimation(View view, BaseViewAnimator animator, boolean show) {
        // Plays animator on view for 300 ms with accelerate-decelerate easing; the listener sets
        // the final visibility only in onAnimationEnd, so a view being hidden stays in the layout
        // until its fade-out has finished.
        YoYo.with(animator)
                .duration(300)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(show ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(view);
    }

    private void showAnimation(int showType) {
        // SHOW_RIGHT changes before the 300 ms animations finish, so a back press or left tap
        // during the animation already sees the new panel.
        SHOW_RIGHT = showType;
        switch (showType) {
            // For the brand panel, the brand list fades in while the sort header and product list
            // fade out; for products it is the reverse, with the header and list shown together.
            case SHOW_BRAND:
                showAnimation(rightBrandRecycler, new FadeInLeftAnimator(), true);
                showAnimation(rightTopLayout, new FadeOutRightAnimator(), false);
                showAnimation(rightProductRef, new FadeOutRightAnimator(), false);
                break;
            case SHOW_PRODUCT:
                showAnimation(rightTopLayout, new FadeInRightAnimator(), true);
                showAnimation(rightProductRef, new FadeInRightAnimator(), true);
                showAnimation(rightBrandRecycler, new FadeOutLeftAnimator(), false);
                break;
            default:
                break;
        }
    }

    private void showRightBrand() {
        // firstBuild remembers whether this call created the adapter, because the adapter field is
        // no longer null by the time the scroll listener is added below.
        boolean firstBuild = rightBrandAdapter == null;
        if (rightBrandAdapter == null) {
            rightBrandAdapter = new CommonAdapter<CategoryBean.DataBean.CategoryVosBean>(context, R.layout.item_category_left_brand, leftList) {
                @Override
                protected void convert(ViewHolder holder, CategoryBean.DataBean.CategoryVosBean bean, int position) {
                    RecyclerView gridView = holder.getView(R.id.itemCategoryRight_grid);
                    TextView groupText = holder.getView(R.id.itemCategoryRight_groupTitle);
                    LinearLayout showMore = holder.getView(R.id.itemCategoryRight_showMore);
                    groupText.setText(bean.getLabel());
                    showMore.setVisibility(View.GONE);
                    List<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> childBean = bean.getChildren();
                    // Groups with six or more children show a more link, whose tap only raises a
                    // toast here.
                    if (childBean.size() >= 6) {
                        showMore.setVisibility(View.VISIBLE);
                        showMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("点击了展开");
                            }
                        });
                    }
                    // Each bound row gets its own grid adapter for this category's children;
                    // position is passed on as the parent index into leftList.
                    showBrandAdapter(gridView, childBean, position);
                }
            };
            rightBrandLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rightBrandRecycler.setLayoutManager(rightBrandLayoutManager);
            rightBrandRecycler.setAdapter(rightBrandAdapter);
        } else {
            rightBrandAdapter.ReplaceAll(leftList);
        }
        // The scroll listener is added only on the first build; showRightBrand also runs from
        // showLeft, the back arrow and onBackPressed, and adding it each time would stack
        // duplicate listeners.
        if (firstBuild)
        rightBrandRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when no row is visible, in which case
                // the loop below clears every check flag.
                int firstPosition = rightBrandLayoutManager.findFirstVisibleItemPosition();

                // The top visible brand row decides which category the left list highlights.
                // Example: scrolling until row 3 is first visible checks leftList item 3, clears
                // the rest and re-feeds the left adapter, and firstShowPosition becomes 3, so
                // further scroll events inside that row skip the work.
                if (firstShowPosition != firstPosition) {
                    for (int i = 0; i < leftList.size(); i++) {
                        if (firstPosition == i)
                            leftList.get(i).setCheck(true);
                        else
                            leftList.get(i).setCheck(false);
                    }
                    // leftAdapter always exists here because showLeft builds it before calling
                    // showRightBrand.
                    leftAdapter.ReplaceAll(leftList);
                    firstShowPosition = firstPosition;
                }
            }
        });
    }

    private void showBrandAdapter(RecyclerView gridView, List<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> childList, int parentPos) {
        // A fresh adapter over this parent's children each time the brand row is bound; only the
        // label is filled in.
        gridAdapter = new CommonAdapter<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX>(context, R.layout.item_category_left_brand_grid, childList) {
            @Override
            protected void convert(ViewHolder holder, CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX bean, int position) {
                ImageView view = holder.getView(R.id.itemCategoryBrandImage);
                TextView brandName = holder.getView(R.id.itemCategoryBrandText);
                brandName.setText(bean.getLabel());
            }
        };
        // A recycled row keeps its grid view, so the divider decoration is added only while none
        // is attached, while the layout manager and adapter are simply replaced.
        if (gridView.getItemDecorationCount() == 0)
            gridView.addItemDecoration(new RecyclerHorizontalItemDecoration(context));
        gridView.setLayoutManager(new GridLayoutManager(context, 3));
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a sub-category switches to the product panel, records its parent ID and
                // own ID for the product request, and fills the sub-category strip.
                showAnimation(SHOW_PRODUCT);
                rightParentID = childList.get(position).getParentId();
                rightChildID = childList.get(position).getId();
                // parentPos equals the leftList index because the brand list is built over
                // leftList, so this fetches the tapped item's sibling list.
                List<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> rightChildList = leftList.get(parentPos).getChildren();
                showRightTopAdapter(position, parentPos, rightChildList);
                showProductLoading = true;
                getRightProduct();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void showRightTopAdapter(int rightTopPos, int parentPos, List<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX> rightChildList) {
        // Marks only the tapped child as selected; these flags live on the category beans, and the
        // strip chips read them when bound.
        for (int i = 0; i < rightChildList.size(); i++) {
            if (rightTopPos == i)
                rightChildList.get(i).setSelect(true);
            else
                rightChildList.get(i).setSelect(false);
        }
        rightTopAdapter = new CommonAdapter<CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX>(context, R.layout.item_category_right_top, rightChildList) {
            @Override
            protected void convert(ViewHolder holder, CategoryBean.DataBean.CategoryVosBean.ChildrenBeanX beanX, int position) {
                TextView checkTc = holder.getView(R.id.itemCategoryRightTop_text);
                checkTc.setText(beanX.getLabel());
                checkTc.setTextColor(0xffb3b3b3);
                if (beanX.isSelect()) {
                    checkTc.setTextColor(0xff1ea939);
                }
                checkTc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chip that is already selected does nothing; otherwise the
                        // selection moves, the chip row rebinds, and products reload for the new
                        // sub-category.
                        if (rightChildList.get(position).isSelect())
                            return;
                        for (int i = 0; i < rightChildList.size(); i++) {
                            if (position == i)
                                rightChildList.get(i).setSelect(true);
                            else
                                rightChildList.get(i).setSelect(false);
                        }
                        notifyDataSetChanged();
                        // The chip's own parentId and id replace the current category IDs, so the
                        // next request in getRightProduct targets this sub-category.
                        rightParentID = rightChildList.get(position).getParentId();
                        rightChildID = rightChildList.get(position).getId();
                        showProductLoading = true;
                        getRightProduct();
                    }
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rightHorizontalList.setLayoutManager(layoutManager);

        rightHorizontalList.setAdapter(rightTopAdapter);
        // Brings the chosen chip into view when the strip opens, even if it sits far to the right.
        layoutManager.scrollToPosition(rightTopPos);
        // Also checks the parent category on the left, so the highlight matches the chosen
        // sub-category rather than whichever brand row was last first visible.
        for (int i = 0; i < leftList.size(); i++) {
            if (parentPos == i)
                leftList.get(i).setCheck(true);
            else
                leftList.get(i).setCheck(false);
        }
        if (leftAdapter != null) {
            leftAdapter.ReplaceAll(leftList);
        }
    }

    /**
     * 获取分类下的产品
     */
    private void getRightProduct() {
        // Old products are removed before the request so they don't stay listed under the new
        // filter; before the first successful response there is no adapter to clear.
        if (rightProductAdapter != null) {
            rightProductList.clear();
            rightProductAdapter.ReplaceAll(rightProductList);
        }
        // Example: after one price tap on sub-category 12 of parent 3, the query carries
        // ssuCategoryFstid=3, ssuCategorySecid=12, sortWord=ssuSellingPrice and sortType=asc; the
        // default button sends sortWord=ssuId and no sortType.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ssuCategoryFstid", String.valueOf(rightParentID));
        paramsMap.put("ssuCategorySecid", String.valueOf(rightChildID));
        if (!TextUtils.isEmpty(sortWord))
            paramsMap.put("sortWord", sortWord);
        // TextUtils.isEmpty is true for null, so a cleared price direction omits sortType
        // entirely.
        if (!TextUtils.isEmpty(sortType))
            paramsMap.put("sortType", sortType);
        httpGET("/api/app/merchant/product/category_product_list", paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                // Ends the pull-to-refresh animation started by the refresh listener.
                rightProductRef.finishRefresh();
            }

            @Override
            public void error(String error) {
                super.error(error);
                // On a failed request, the error text is shown over the list that was emptied
                // before the request.
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String data) {
                // The getData().getPageInfo() chain expects both objects in every successful
                // response.
                CategoryProductBean productBean = JsonUtils.parseJson(data, CategoryProductBean.class);
                rightProductList = productBean.getData().getPageInfo().getList();
                // A missing list becomes an empty one, so initSelect, the empty check and the
                // adapter all get a non-null list.
                if (rightProductList == null)
                    rightProductList = new ArrayList<>();
                // Products with any SSU already in the cart are flagged selected before binding,
                // which makes multi-spec rows open expanded.
                initSelect(rightProductList);

                // tv_error doubles as the empty-result notice.
                if (isEmpty(rightProductList)) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }

                setRightProductAdapter();
                // Compares the number of products received with pageInfo's total. Example: a total
                // of 40 with 20 received ends load-more normally, while 40 of 40 marks no more
                // data.
                if (rightProductList != null && rightProductList.size() >= getRecordCount(productBean)) {
                    rightProductRef.finishLoadMoreWithNoMoreData();
                } else {
                    rightProductRef.finishLoadMore();
                }
            }
        }, showProductLoading);
    }

    /**
     * Sets select on every product that has at least one SSU with a quantity above zero. A product
     * whose SSU list is null is skipped.
     */
    private void initSelect(List<CategoryProductBean.DataBean.PageInfoBean.ListBean> productList) {
        // Flags are only set here, never cleared; the caller has already replaced a null list with
        // an empty one.
        int count = productList.size();
        for (int i = 0; i < count; i++) {
            if (productList.get(i).getSsuList() == null)
                continue;
            int countJ = productList.get(i).getSsuList().size();
            for (int j = 0; j < countJ; j++) {
                if (productList.get(i).getSsuList().get(j).getProductNum() != null && productList.get(i).getSsuList().get(j).getProductNum().getQuantity() > 0) {
                    productList.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    private void setRightProductAdapter() {
        // Created once with the current list; later responses reach it through ReplaceAll.
        if (rightProductAdapter == null) {
            rightProductAdapter = new CommonAdapter<CategoryProductBean.DataBean.PageInfoBean.ListBean>(context, R.layout.item_category_right_product, rightProductList) {
                @Override
                protected void convert(ViewHolder holder, CategoryProductBean.DataBean.PageInfoBean.ListBean bean, int position) {
                    LinearLayout contentView = holder.getView(R.id.itemCategoryProduct_Content);
                    ImageView view = holder.getView(R.id.itemCategoryProduct_Image);
                    TextView skuNameText = holder.getView(R.id.itemCategoryProduct_Name);
                    TextView skuSpecText = holder.getView(R.id.itemCategoryProduct_Spec);
                    TextView marketPriceText = holder.getView(R.id.itemCategoryProduct_marketPrice);
                    TextView onlinePriceText = holder.getView(R.id.itemCategoryProduct_onlinePrice);
                    LinearLayout numLayout = holder.getView(R.id.itemCategoryProduct_numLayout);
                    TextView reduceText = holder.getView(R.id.itemCategoryProduct_reduce);
                    TextView showNumText = holder.getView(R.id.itemCategoryProduct_showNum);
                    TextView plusText = holder.getView(R.id.itemCategoryProduct_plus);
                    TextView choseSpecText = holder.getView(R.id.itemCategoryProduct_choseSpec);
                    LinearLayout childLayout = holder.getView(R.id.itemCategoryProduct_childLayout);

                    // Every optional control is hidden first because rows are recycled and would
                    // otherwise keep the previous product's state; the branches below turn on only
                    // what this product needs.
                    numLayout.setVisibility(View.GONE);
                    reduceText.setVisibility(View.GONE);
                    showNumText.setVisibility(View.GONE);
                    choseSpecText.setVisibility(View.GONE);
                    childLayout.setVisibility(View.GONE);

                    skuNameText.setText(bean.getSsuSkuName());
                    List<String> specList = bean.getSkuSpecDescList();
                    // With exactly one spec, the row sells that single SSU directly: prices come
                    // from the first SSU, and the plus and minus controls act on it.
                    if ((specList != null) && (specList.size() == 1)) {
                        numLayout.setVisibility(View.VISIBLE);
                        skuSpecText.setText(bean.getSkuSpecDescList().get(0));
                        List<CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean> ssuList = bean.getSsuList();
                        if (ssuList != null) {
                            marketPriceText.setText("市场价：￥" + ssuList.get(0).getSsuMarketPrice().getAmount());
                            // Strike-through is added to the existing paint flags so the market
                            // price reads as crossed out.
                            marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            String onLinePriceText = "线上价：￥" + ssuList.get(0).getSsuSellingPrice().getAmount();
                            SpannableStringBuilder online = NumUtils.getSpannable(context, R.color.color_333, R.color.color_priceRed, 12, 20, onLinePriceText);
                            onlinePriceText.setText(online);

                            // The count and minus button appear only when the first SSU's quantity
                            // is above zero.
                            if (bean.getSsuList().get(0).getProductNum() != null && bean.getSsuList().get(0).getProductNum().getQuantity() > 0) {
                                reduceText.setVisibility(View.VISIBLE);
                                showNumText.setVisibility(View.VISIBLE);
                                showNumText.setText(String.valueOf(bean.getSsuList().get(0).getProductNum().getQuantity()));
                            }
                        }
                    }
                    // With several specs, the row shows a range instead of a quantity control. The
                    // spec text joins the first and last entries, so [500g, 1kg, 2kg] reads
                    // 500g,2kg, and prices span the first and last SSU, so selling prices 5 and 12
                    // read ￥5~￥12 after the label. A null or empty spec list matches neither
                    // branch and leaves the quantity and spec controls hidden.
                    if (specList != null && specList.size() > 1) {
                        choseSpecText.setVisibility(View.VISIBLE);
                        choseSpecText.setText("选规格");
                        skuSpecText.setText(specList.get(0) + "," + specList.get(specList.size() - 1));
                        List<CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean> ssuList = bean.getSsuList();
                        if (ssuList != null) {
                            marketPriceText.setText("市场价：￥" + ssuList.get(0).getSsuMarketPrice().getAmount() + "-￥" + ssuList.get(ssuList.size() - 1).getSsuMarketPrice().getAmount());
                            marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            String onLinePriceText = "线上价：￥" + ssuList.get(0).getSsuSellingPrice().getAmount() + "~￥" + ssuList.get(ssuList.size() - 1).getSsuSellingPrice().getAmount();
                            SpannableStringBuilder online = NumUtils.getSpannable(context, R.color.color_333, R.color.color_priceRed, 12, 20, onLinePriceText);
                            onlinePriceText.setText(online);
                            // The spec rows open when the product's select flag is set, which
                            // initSelect sets when any SSU is already in the cart.
                            for (int i = 0; i < bean.getSsuList().size(); i++) {
                                if (bean.isSelect()) {
                                    choseSpecText.setText("收起");
                                    childLayout.setVisibility(View.VISIBLE);
                                    initChild(childLayout, bean.getSsuList());
                                    break;
                                }
                            }

                        }
                    }
                    // Minus on the single-SSU row lowers the first SSU's quantity by one, never
                    // below zero. It is shown only when that quantity is above zero or after
                    // addCart has confirmed a non-zero count, so the ProductNum object exists when
                    // it is tapped.
                    reduceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int productNum = bean.getSsuList().get(0).getProductNum().getQuantity();
                            productNum--;
                            addCart(productNum >= 0 ? productNum : 0, bean.getSsuList().get(0).getSsuCode(), showNumText, reduceText, bean.getSsuList().get(0).getProductNum());
                        }
                    });
                    plusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A product never added to the cart may have no ProductNum yet; one is
                            // created so the count can start from it.
                            if (bean.getSsuList().get(0).getProductNum() == null)
                                bean.getSsuList().get(0).setProductNum(new CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean.ProductNumBean());
                            int productNum = bean.getSsuList().get(0).getProductNum().getQuantity();
                            int maxNumber;
                            productNum++;
                            // The cap is limitedNum when present, otherwise the available selling
                            // quantity. Example: quantity 4 with limit 5 sends 5; quantity 5 gives
                            // 6, which exceeds 5, so 5 is sent again and a toast shows the
                            // maximum.
                            if (bean.getSsuList().get(0).getLimitedNum() == null) {
                                maxNumber = bean.getSsuList().get(0).getSsuSellingAvailableNum().getQuantity();
                            } else {
                                maxNumber = bean.getSsuList().get(0).getLimitedNum().getQuantity();
                            }
                            if (productNum <= maxNumber)
                                addCart(productNum, bean.getSsuList().get(0).getSsuCode(), showNumText, reduceText, bean.getSsuList().get(0).getProductNum());
                            else {
                                addCart(maxNumber, bean.getSsuList().get(0).getSsuCode(), showNumText, reduceText, bean.getSsuList().get(0).getProductNum());
                                toast("已到最大购买数量:" + maxNumber);
                            }
                        }
                    });
                    TextView choseSpecTextRef = choseSpecText;
                    // Toggles the product's select flag: expanding fills childLayout with one row
                    // per SSU via initChild, and collapsing only hides it.
                    choseSpecText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.setSelect(!bean.isSelect());
                            if (bean.isSelect()) {
                                choseSpecTextRef.setText("收起");
                                childLayout.setVisibility(View.VISIBLE);
                                initChild(childLayout, bean.getSsuList());
                            } else {
                                choseSpecTextRef.setText("选规格");
                                childLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Tapping the product body opens its detail web page for the first SSU code.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent webIntent = new Intent(context, MsWebActivity.class);
                            webIntent.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + bean.getSsuList().get(0).getSsuCode()));
                            startActivity(webIntent);
                        }
                    });
                }
            };
            rightProductRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rightProductRecycler.setAdapter(rightProductAdapter);
        } else {
            rightProductAdapter.ReplaceAll(rightProductList);
        }
    }

    /**
     * Fills childLayout with one row per SSU, each with its own spec, prices and plus/minus
     * controls that call addCart for that SSU.
     */
    private void initChild(LinearLayout childLayout, List<CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean> ssuList) {
        // Existing rows are removed first, so repeated expanding or rebinding never duplicates
        // them.
        childLayout.removeAllViews();
        for (int i = 0; i < ssuList.size(); i++) {
            View childView = View.inflate(context, R.layout.item_category_right_product_child, null);
            TextView specText = childView.findViewById(R.id.itemCategoryProduct_childSpec);
            TextView marketText = childView.findViewById(R.id.itemCategoryProduct_childMarket);
            TextView onLineText = childView.findViewById(R.id.itemCategoryProduct_childOnline);
            TextView reduceText = childView.findViewById(R.id.itemCategoryProduct_childReduce);
            TextView showNumText = childView.findViewById(R.id.itemCategoryProduct_childShowNum);
            TextView plusText = childView.findViewById(R.id.itemCategoryProduct_childPlus);
            reduceText.setVisibility(View.GONE);
            showNumText.setVisibility(View.GONE);
            specText.setText(ssuList.get(i).getSsuSkuSpecDesc());
            String onLinePriceText = "线上价：￥" + ssuList.get(i).getSsuSellingPrice().getAmount();
            SpannableStringBuilder online = NumUtils.getSpannable(context, R.color.color_333, R.color.color_priceRed, 12, 20, onLinePriceText);
            onLineText.setText(online);
            // The market price is written only when present; otherwise the inflated row keeps its
            // layout default.
            if (notEmpty(ssuList.get(i).getSsuMarketPrice())) {
                marketText.setText("市场价：￥" + ssuList.get(i).getSsuMarketPrice().getAmount());
                marketText.getPaint().setFlags(marketText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The count and minus button show only for a quantity above zero, as on the single-SSU
            // row.
            if (ssuList.get(i).getProductNum() != null && ssuList.get(i).getProductNum().getQuantity() > 0) {
                reduceText.setVisibility(View.VISIBLE);
                showNumText.setVisibility(View.VISIBLE);
                showNumText.setText(String.valueOf(ssuList.get(i).getProductNum().getQuantity()));
            }
            // Copy of the loop index for the click listeners, which need an effectively final
            // variable.
            int finalI = i;
            reduceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing ProductNum is created first; decrementing a count of 0 gives -1,
                    // which is clamped so addCart receives 0.
                    if (ssuList.get(finalI).getProductNum() == null)
                        ssuList.get(finalI).setProductNum(new CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean.ProductNumBean());
                    int productNum = ssuList.get(finalI).getProductNum().getQuantity();
                    productNum--;
                    addCart(productNum >= 0 ? productNum : 0, ssuList.get(finalI).getSsuCode(), showNumText, reduceText, ssuList.get(finalI).getProductNum());
                }
            });
            TextView showNumTextRef = showNumText;
            TextView reduceTextRef = reduceText;
            plusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ssuList.get(finalI).getProductNum() == null)
                        ssuList.get(finalI).setProductNum(new CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean.ProductNumBean());
                    int productNum = ssuList.get(finalI).getProductNum().getQuantity();
                    int maxNumber;
                    productNum++;
                    // Same cap as the single-SSU plus: limitedNum if set, else the available
                    // selling quantity; going over sends the cap and shows a toast.
                    if (ssuList.get(finalI).getLimitedNum() == null) {
                        maxNumber = ssuList.get(finalI).getSsuSellingAvailableNum().getQuantity();
                    } else {
                        maxNumber = ssuList.get(finalI).getLimitedNum().getQuantity();
                    }
                    if (productNum <= maxNumber)
                        addCart(productNum, ssuList.get(finalI).getSsuCode(), showNumTextRef, reduceTextRef, ssuList.get(finalI).getProductNum());
                    else {
                        addCart(maxNumber, ssuList.get(finalI).getSsuCode(), showNumTextRef, reduceTextRef, ssuList.get(finalI).getProductNum());
                        toast("已到最大购买数量:" + maxNumber);
                    }
                }
            });
            // Tapping a spec row opens the detail page for that row's SSU code.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ssuList.size() > 0) {
                        Intent webIntent = new Intent(context, MsWebActivity.class);
                        webIntent.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuList.get(finalI).getSsuCode()));
                        startActivity(webIntent);
                    }
                }
            });
            childLayout.addView(childView);
        }
    }

    /**
     * Sends the new quantity for one SSU to the cart and, once the server accepts it, updates the
     * passed count and minus views and the ProductNum bean. Callers pass an absolute, already
     * clamped count rather than a delta.
     */
    private void addCart(int productNum, String ssuCode, TextView tv_shop_number, TextView iv_jian,
                         CategoryProductBean.DataBean.PageInfoBean.ListBean.SsuListBean.ProductNumBean productNumBean) {
        CartBean cartBean = new CartBean();
        cartBean.productNum = String.valueOf(productNum);
        cartBean.ssuCode = ssuCode;
        // The body is the CartBean as JSON, with the quantity as a string.
        httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Views change only after success, so a failed request leaves the shown count as
                // it was; a count of 0 hides the minus button and the number.
                if (productNum == 0) {
                    iv_jian.setVisibility(View.GONE);
                    tv_shop_number.setVisibility(View.GONE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // Writing the confirmed count into the bean lets the next plus or minus tap, and
                // later rebinds, start from it.
                productNumBean.setQuantity(productNum);
                tv_shop_number.setText(String.valueOf(productNum));
                //通知其他界面购物车数量变化
                CommodityListBean listData = JsonUtils.parseJson(data, CommodityListBean.class).
                        data;
                // Sends the total under HomeActivity.numberCartAction, which serves as both the
                // intent action and the extra key.
                Intent intent = new Intent(HomeActivity.numberCartAction);
                // If data or its totalNum is missing, the resulting exception is caught and the
                // extra becomes the string 0.
                try {
                    intent.putExtra(HomeActivity.numberCartAction, listData.totalNum.quantity);
                } catch (Exception e) {
                    intent.putExtra(HomeActivity.numberCartAction, "0");
                }
                sendBroadcast(intent);
            }
        }, true);
    }

    /**
     * 获得产品的条数
     */
    private int getRecordCount(CategoryProductBean bean) {
        // Reads pageInfo's total, which getRightProduct compares with the size of the received
        // list.
        return bean.getData().getPageInfo().getTotal();
    }

    private void loadPtr() {
        // Load-more, automatic or manual, is turned off, so the product list uses pull-to-refresh
        // only and each request replaces the whole list.
        rightProductRef.setEnableAutoLoadMore(false);
        rightProductRef.setEnableLoadMore(false);
        // A pull-to-refresh repeats the current product request with the loading flag off;
        // finishRefresh in the request's finish callback ends it.
        rightProductRef.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showProductLoading = false;
                getRightProduct();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In the product panel, back returns to the brand list instead of closing the screen; from
        // the brand panel it finishes the activity.
        if (SHOW_RIGHT == SHOW_PRODUCT) {
            showAnimation(SHOW_BRAND);
            showRightBrand();
        } else {
            finish();
        }
    }
}
