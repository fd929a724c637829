/*
 * Shows one promotion as a header built from one endpoint and a paged product list from another,
 * which sits inside a SmartRefreshLayout. The header holds the name, description, rules, discount
 * rows with linked SSU items, a date line and a countdown. addListener reads eventId from the
 * launching Intent, places the header card over the top image, fires both requests and wires
 * refresh and load-more. mList collects rows across pages and backs the adapter, while pageNum and
 * isLoadMore work together to pick the page to request. Two countdown timers are cancelled before
 * every header rebuild and on destroy, and a timer that runs out reloads the header so the display
 * moves to the next phase.
 */
package com.evnetix.cailgou.ui.activity.commodity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evnetix.cailgou.R
import com.evnetix.cailgou.adapter.CommodityAdapter
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder
import com.evnetix.cailgou.app.AppConfig
import com.evnetix.cailgou.base.BaseActivity
import com.evnetix.cailgou.bean.CommodityListBean
import com.evnetix.cailgou.bean.PromotionDetailsTopBean
import com.evnetix.cailgou.http.MyRequestCallBack
import com.evnetix.cailgou.ui.activity.MsWebActivity
import com.evnetix.cailgou.utils.EnumUtils
import com.evnetix.cailgou.utils.JsonUtils
import com.evnetix.cailgou.utils.TimeUtils
import com.evnetix.cailgou.weight.DrawableCenterTopTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone

import org.xutils.common.util.DensityUtil

class PromotionDetailsActivity : BaseActivity() {

    /**
     * Timer counting down to endTime while the promotion is running; kept so showCountDown and
     * onDestroy can cancel it.
     */
    private var isStartTimer: CountDownTimer? = null
    /**
     * Timer counting down to startTime before the promotion begins; cancelled the same way as
     * isStartTimer.
     */
    private var noStartTimer: CountDownTimer? = null
    /**
     * Created on the first successful list load; until then null, which the list error handler
     * reads as nothing having loaded.
     */
    private var adapter: CommodityAdapter? = null
    /**
     * Every row loaded so far across pages; cleared on pull-to-refresh and handed to the adapter.
     */
    private val mList = ArrayList<CommodityListBean>()
    /**
     * Last page merged into mList; load-more requests pageNum + 1 and succeed bumps it only while
     * isLoadMore is still true.
     */
    private var pageNum = 1
    /**
     * True while a load-more request is pending; it blocks a second load-more and makes getNetData
     * ask for the next page.
     */
    private var isLoadMore = false
    /**
     * Promotion id from the Intent, 0 when the extra is absent; both requests send it as
     * promotionId.
     */
    private var eventId = 0

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_promotion_details)
    }

    /**
     * eventId must be read here before getNetData and getTopData run, because both put it into
     * their query maps.
     */
    override fun addListener() {
        setMsTheme()
        eventId = intent.getIntExtra("eventId", 0)
        // Same RESULT_OK as onBackPressed, so the caller sees one result whichever way the user
        // leaves.
        findViewById<ImageView>(R.id.PromotionDetailBack).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        // The retry view reloads only the product list, with the loading indicator; the header is
        // not requested again.
        findViewById<DrawableCenterTopTextView>(R.id.tv_error).setOnClickListener { getNetData(true) }
        // Posting waits until the image has been laid out, since its height reads 0 before layout.
        // Example: image 200px tall at density 3 gives a top margin of 200 - 36 = 164px, so the
        // card overlaps the image's bottom 12dp. The cast needs the card's parent to be a
        // RelativeLayout.
        findViewById<ImageView>(R.id.PromotionDetail_topImage).post {
            val topParams =
                findViewById<LinearLayout>(R.id.PromotionDetail_topLayout).layoutParams as android.widget.RelativeLayout
                    .LayoutParams
            val dip2px = DensityUtil.dip2px(10f)
            //相对图片占据底部高度向上移动；
            topParams.setMargins(
                dip2px,
                findViewById<ImageView>(R.id.PromotionDetail_topImage).height - DensityUtil.dip2px(
                    12f
                ),
                DensityUtil.dip2px(10f),
                0
            )
            findViewById<LinearLayout>(R.id.PromotionDetail_topLayout).layoutParams = topParams
        }

        getNetData(true)
        getTopData()
        loadPtr()
    }

    /**
     * On error the whole activity closes. On success it hides the rules, discount and date
     * sections before refilling, so a reload from refresh or an ended timer never leaves an old
     * section showing when the new data lacks it.
     */
    private fun getTopData() {
        val map = HashMap<String, String>()
        map["promotionId"] = eventId.toString() + ""
        httpGET(
            "/api/app/merchant/product/promotion_name_search", map,
            object : MyRequestCallBack() {
                override fun finish() {

                }

                override fun error(error: String) {
                    context.finish()
                }

                override fun succeed(info_data: String) {
                    val topBean =
                        JsonUtils.parseJson(info_data, PromotionDetailsTopBean::class.java)
                    // These three sections are hidden up front and only shown again below when the
                    // new header has data for them.
                    findViewById<LinearLayout>(R.id.PromotionDetail_rulesLayout).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.PromotionDetail_discountAllLayout).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.PromotionDetailDateLayout).setVisibility(View.GONE)
                    if (notEmpty(topBean)) {
                        addDiscount(topBean)
                        showCountDown(topBean)
                        //活动规则
                        if (notEmpty(topBean.data.rule)) {
                            findViewById<LinearLayout>(R.id.PromotionDetail_rulesLayout).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.PromotionDetail_rulesText).text = topBean.data.rule
                        }
                        //活动描述
                        if (notEmpty(topBean.data.enventDescription)) {
                            // When the new description or name is empty, the previous text stays
                            // in place rather than being cleared.
                            findViewById<TextView>(R.id.PromotionDetailTopDescribe).text = topBean.data.enventDescription
                        }
                        if (notEmpty(topBean.data.enventName)) {
                            findViewById<TextView>(R.id.PromotionDetailTitle).text = topBean.data.enventName
                            findViewById<TextView>(R.id.PromotionDetailTopName).text = topBean.data.enventName
                        }
                    }
                }
            }, true
        )


    }

    /**
     * Builds one inflated row per entry of promotionSsuCodeVoList. Every row gets the same label,
     * mapped from enventMark by EnumUtils, plus that entry's own promotion text. removeAllViews
     * first so repeated header loads do not stack duplicate rows.
     */
    private fun addDiscount(topBean: PromotionDetailsTopBean) {
        if (isEmpty(topBean.data)) return
        if (isEmpty(topBean.data.promotionSsuCodeVoList)) return
        findViewById<LinearLayout>(R.id.PromotionDetail_discountAllLayout).setVisibility(View.VISIBLE)
        val discountList = topBean.data.promotionSsuCodeVoList
        findViewById<LinearLayout>(R.id.PromotionDetail_discountLayout).removeAllViews()
        for (i in 0 until discountList.size) {
            val discountView =
                View.inflate(context, R.layout.item_promotion_details_discount, null)
            val discountLayout = discountView.findViewById<LinearLayout>(R.id.itemPromotionDetailsDiscount_layout)
            val discountName = discountView.findViewById<TextView>(R.id.itemPromotionDetailsDiscount_name)
            val discountDesc = discountView.findViewById<TextView>(R.id.itemPromotionDetailsDiscount_desc)
            val discountRecycler = discountView.findViewById<RecyclerView>(R.id.itemPromotionDetailsDiscount_recycler)
            discountName.text = EnumUtils.getEventMarkStr(topBean.data.enventMark)
            discountDesc.text = topBean.data.promotionSsuCodeVoList[i].promotion

            // The first row gets no top margin and each later row gets 10dp, which spaces rows
            // apart without a gap above the first.
            val params = discountLayout.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            discountLayout.layoutParams = params
            if (i != 0) {
                val params1 = discountLayout.layoutParams as LinearLayout.LayoutParams
                params1.setMargins(0, DensityUtil.dip2px(10f), 0, 0)
                discountLayout.layoutParams = params1
            }

            // An entry without ssuCode items gets no adapter, so its recycler stays empty.
            if (notEmpty(topBean.data.promotionSsuCodeVoList[i].ssuCode)) {

                // Lists the entry's SSU names; tapping a name opens MsWebActivity on the merchant
                // goods detail page for that ssuCode, built through AppConfig.MergeUrlHtmlUrl.
                val codeAdapter = object : CommonAdapter<PromotionDetailsTopBean.DataBean.PromotionSsuCodeVoListBean.SsuCodeBean>
                    (
                    context,
                    R.layout.item_promotion_details_discount_ssu,
                    topBean.data.promotionSsuCodeVoList[i].ssuCode
                ) {
                    override fun convert(
                        holder: ViewHolder?,
                        bean: PromotionDetailsTopBean.DataBean.PromotionSsuCodeVoListBean.SsuCodeBean?,
                        position: Int
                    ) {
                        // holder!! throws if the adapter ever passes a null holder; a null bean
                        // yields null name and code.
                        holder!!.setText(R.id.itemPromotionDetailsDiscountSsu_text, bean?.ssuName)
                        holder.setOnClickListener(R.id.itemPromotionDetailsDiscountSsu_text) {
                            val ssuIntent = Intent(this@PromotionDetailsActivity.context, MsWebActivity::class.java)
                            ssuIntent.putExtra(
                                "webUrl",
                                AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + bean?.ssuCode)
                            )
                            this@PromotionDetailsActivity.startActivity(ssuIntent)
                        }
                    }

                }
                discountRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Nested scrolling is off so the inner list moves with the page instead of
                // scrolling on its own.
                discountRecycler.isNestedScrollingEnabled = false
                discountRecycler.adapter = codeAdapter
            }
            findViewById<LinearLayout>(R.id.PromotionDetail_discountLayout).addView(discountView)
        }
    }

    /**
     * Returns early unless data and all three time strings are present, so the date section stays
     * hidden from getTopData. The strings are parsed with the pattern yyyy-MM-dd HH:mm:ss.
     */
    @SuppressLint("SetTextI18n")
    private fun showCountDown(topBean: PromotionDetailsTopBean) {
        if (isEmpty(topBean.data)) return
        if (isEmpty(topBean.data.startTime)) return
        if (isEmpty(topBean.data.endTime)) return
        if (isEmpty(topBean.data.nowTime)) return

        findViewById<LinearLayout>(R.id.PromotionDetailDateLayout).setVisibility(View.VISIBLE)
        val startDate = topBean.data.startTime
        val endDate = topBean.data.endTime
        val nowDate = topBean.data.nowTime
        //显示时间
        findViewById<TextView>(R.id.PromotionDetailCountDown_text).text = ""
        findViewById<LinearLayout>(R.id.PromotionDetailCountDown_Layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.itemCountDown_Layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.itemCountDown_dayLayout).setVisibility(View.GONE)
        noStartTimer?.cancel()
        isStartTimer?.cancel()
        // Start and end are compared as calendar days in the device's default time zone.
        val sameDay =
            TimeUtils.isSameDay(
                TimeUtils.getStringToDate(
                    startDate,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                TimeUtils.getStringToDate(endDate, "yyyy-MM-dd HH:mm:ss"),
                TimeZone.getDefault()
            )
        // A one-day promotion shows only its end time. Otherwise the first 10 characters, the
        // yyyy-MM-dd part of each string, are joined as start~end.
        if (sameDay) {
            findViewById<TextView>(R.id.PromotionDetailDate).text = endDate + "结束"
        } else {
            findViewById<TextView>(R.id.PromotionDetailDate).text = startDate.substring(
                0,
                10
            ) + "~" + endDate.substring(0, 10)
        }

        //距离开始时间；
        val subtractStamp = TimeUtils.subtractStamp(nowDate, startDate)
        // Second difference, from nowTime to endTime; the branches below treat a positive value as
        // that time still ahead.
        val subtractStamp2 = TimeUtils.subtractStamp(nowDate, endDate)
        // The countdown row only appears when isDisplay is 0; any other value leaves just the date
        // line.
        if (topBean.data.isDisplay == 0) {
            findViewById<LinearLayout>(R.id.PromotionDetailCountDown_Layout).setVisibility(View.VISIBLE)
            if (subtractStamp > 0) {//未开始
                findViewById<LinearLayout>(R.id.itemCountDown_Layout).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).text="距开始"
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).setTextColor(
                    ContextCompat.getColor(context, R.color.color_red)
                )
                // Counts subtractStamp down to the start; the timer is stored so a later rebuild
                // or onDestroy can cancel it.
                noStartTimer = TimeUtils.DateCountDown(subtractStamp,
                    object : TimeUtils.OnDateCountDownListener {
                        @SuppressLint("SetTextI18n")
                        override fun timeOn(day: Long, hour: String, minute: String, second: String) {
                            // The day block only shows while at least one whole day remains;
                            // hours, minutes and seconds always update.
                            if (day > 0) {
                                findViewById<LinearLayout>(R.id.itemCountDown_dayLayout).setVisibility(
                                    View.VISIBLE
                                )
                            } else {
                                findViewById<LinearLayout>(R.id.itemCountDown_dayLayout).setVisibility(
                                    View.GONE
                                )
                            }
                            findViewById<TextView>(R.id.itemCountDown_Day).text = day.toString() + ""
                            findViewById<TextView>(R.id.itemCountDown_Hour).text = hour
                            findViewById<TextView>(R.id.itemCountDown_Minute).text = minute
                            findViewById<TextView>(R.id.itemCountDown_Second).text = second
                        }

                        // At the start time the header is requested again. showCountDown then
                        // re-runs with a fresh server nowTime and switches to the running branch.
                        override fun timeEnd() {
                            //获取头部信息；
                            getTopData()
                        }

                    })
            } else if (subtractStamp < 0 && subtractStamp2 < 0) {
                // Both differences negative: start and end have both passed, so the label turns
                // grey with no timer.
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).text="活动已结束"
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).setTextColor(
                    ContextCompat.getColor(context, R.color.color_80)
                )
            } else if (subtractStamp < 0 && subtractStamp2 > 0) {
                // Start passed but end still ahead: the promotion is running and the count goes to
                // endTime.
                findViewById<LinearLayout>(R.id.itemCountDown_Layout).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).text="距结束"
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).setTextColor(
                    ContextCompat.getColor(context, R.color.color_80)
                )
                isStartTimer = TimeUtils.DateCountDown(subtractStamp2,
                    object : TimeUtils.OnDateCountDownListener {
                        @SuppressLint("SetTextI18n")
                        override fun timeOn(day: Long, hour: String, minute: String, second: String) {
                            if (day > 0) {
                                findViewById<LinearLayout>(R.id.itemCountDown_dayLayout).setVisibility(
                                    View.VISIBLE
                                )
                            } else {
                                findViewById<LinearLayout>(R.id.itemCountDown_dayLayout).setVisibility(
                                    View.GONE
                                )
                            }
                            findViewById<TextView>(R.id.itemCountDown_Day).text =
                                day.toString() + ""
                            findViewById<TextView>(R.id.itemCountDown_Hour).text = hour
                            findViewById<TextView>(R.id.itemCountDown_Minute).text = minute
                            findViewById<TextView>(R.id.itemCountDown_Second).text = second
                        }

                        // At the end time the header reload lands in the ended branch.
                        override fun timeEnd() {
                            //获取头部信息；
                            getTopData()
                        }

                    })
            } else {
                // Remaining cases fall here, such as a difference of exactly 0; they show the
                // ended label with no timer.
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).text="活动已结束"
                findViewById<TextView>(R.id.PromotionDetailCountDown_text).setTextColor(
                    ContextCompat.getColor(context, R.color.color_80)
                )
            }

        }

    }

    /**
     * loadingShow is passed to httpGET as its last argument; refresh passes false and the first
     * load, retry and load-more pass true.
     */
    private fun getNetData(loadingShow: Boolean) {
        /**
         * 页码       pageNum
         * 页面条数：   pageSize=30
         * 模糊搜索关键：keyWords
         * 最新上架：   shelfTime
         */
        val paramsMap = HashMap<String, String>()
        paramsMap["keyWords"] = ""
        // Example: after the first load pageNum is 1, so a load-more asks for 2 and succeed sets
        // pageNum to 2; the next load-more asks for 3. Refresh resets it to 1.
        paramsMap["pageNum"] = ((if (isLoadMore) pageNum + 1 else pageNum)).toString() + ""
        paramsMap["pageSize"] = "30"
        // keyWords is empty and sortWord is shelfTime, so the list is the whole promotion sorted
        // by shelfTime.
        paramsMap["sortWord"] = "shelfTime"
        paramsMap["promotionId"] = eventId.toString() + ""

        httpGET(
            "/api/app/merchant/product/promotion_search_list",
            paramsMap,
            object : MyRequestCallBack() {
                // Clears isLoadMore and stops both indicators. succeed only bumps pageNum if it
                // runs before this reset, while isLoadMore is still true.
                override fun finish() {
                    super.finish()
                    isLoadMore = false
                    findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).finishRefresh()
                }

                // A failed first load closes the screen; a later failure keeps the rows already
                // shown, and the retry view appears only when there are none.
                override fun error(error: String) {
                    super.error(error)
                    if (mList.isEmpty()) {
                        findViewById<DrawableCenterTopTextView>(R.id.tv_error).setVisibility(View.VISIBLE)
                    }
                    if (adapter == null) {
                        context.finish()
                    }
                }

                override fun succeed(data: String) {
                    val listBean = JsonUtils.parseJson(data, CommodityListBean::class.java)
                    // A null page list adds nothing, but the empty view, adapter and footer below
                    // still update.
                    val list = listBean.data.pageInfo.list
                    if (list != null) {
                        mList.addAll(list)
                        // Only the new page is scanned; rows from earlier pages keep their flags.
                        initSelect(list)
                    }
                    // The empty/retry view shows only when nothing at all has loaded; once mList
                    // holds rows it is hidden.
                    if (pageNum == 1 && mList.size == 0) {
                        findViewById<DrawableCenterTopTextView>(R.id.tv_error).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<DrawableCenterTopTextView>(R.id.tv_error).setVisibility(View.GONE)
                    }
                    // The adapter is created once over mList; later loads go through ReplaceAll.
                    if (adapter == null) {
                        adapter = CommodityAdapter(context, R.layout.item_new_commodity_list, mList)
                        findViewById<RecyclerView>(R.id.PromotionDetailRecycler).layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.PromotionDetailRecycler).isNestedScrollingEnabled = false
                        findViewById<RecyclerView>(R.id.PromotionDetailRecycler).adapter = adapter
                    } else {
                        adapter?.ReplaceAll(mList)
                    }

                    // Example: total 45 with pageSize 30. After page 1, 30 < 45, so load-more
                    // stays available; after page 2, 45 >= 45, so the no-more-data footer shows.
                    if (mList.size >= getRecordCount(listBean)) {
                        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).finishLoadMore()
                    }
                    if (isLoadMore)
                        pageNum++
                }

            },
            loadingShow
        )
    }

    //获取后台分页总数
    private fun getRecordCount(bean: CommodityListBean): Int {
        // Returns pageInfo.total, which getNetData compares against the number of rows held in
        // mList.
        return bean.data.pageInfo.total
    }

    /**
     * Marks a product selected when any of its SSUs has a quantity above 0. The parameter shadows
     * the field, so only the passed page is touched, and products with a null ssuList are skipped.
     */
    private fun initSelect(mList: List<CommodityListBean>) {
        for (i in mList.indices) {
            if (mList[i].ssuList == null) continue
            for (j in mList[i].ssuList.indices) {
                if (mList[i].ssuList[j].productNum.quantity.toDouble() > 0) {
                    //如果有一个大于0，列表选中状态显示；
                    mList[i].isSelect = true
                    // One positive SSU is enough, so the remaining SSUs of that product are not
                    // checked.
                    break
                }
            }
        }
    }

    private fun loadPtr() {
        // With auto load-more off, the next page loads only when the user pulls up at the bottom.
        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).setEnableLoadMore(true)
        // Refresh resets paging and empties mList before asking for page 1 without the loading
        // dialog. It also reloads the header, which rebuilds the countdown.
        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).setOnRefreshListener {
            isLoadMore = false
            pageNum = 1
            mList.clear()
            getNetData(false)
            getTopData()
        }
        findViewById<SmartRefreshLayout>(R.id.PromotionDetailRef).setOnLoadMoreListener {
            //防止下拉过快时数据不准确;
            if (!isLoadMore) {
                // Set before the request so getNetData asks for pageNum + 1 and further pulls are
                // ignored until finish clears it.
                isLoadMore = true
                getNetData(true)
            }
        }
    }

    /**
     * Mirrors the back button so the caller gets RESULT_OK either way.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Cancelling both timers stops ticks from writing to views, and timeEnd from calling
     * getTopData, after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        noStartTimer?.cancel()
        isStartTimer?.cancel()
    }

}
