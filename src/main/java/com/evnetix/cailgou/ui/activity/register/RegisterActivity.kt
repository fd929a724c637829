/*
 * Runs a registration screen for either a personal or a merchant account. It collects contact
 * details, an SMS code, a password, a merchant category and the device location, then posts them
 * as JSON. Startup goes through addListener, then getPermission, then the no-argument initView,
 * which starts location updates, wires the buttons and loads the categories. MyLocationListener
 * fills the location fields and getCategory fills the category list, both asynchronously. On
 * submit the form passes through getData, verificationData, getPostData and submit, in that order.
 */
package com.evnetix.cailgou.ui.activity.register

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.bigkoo.pickerview.view.OptionsPickerView
import com.evnetix.cailgou.R
import com.evnetix.cailgou.base.BaseActivity
import com.evnetix.cailgou.bean.MchCategoryBean
import com.evnetix.cailgou.http.MyRequestCallBack
import com.evnetix.cailgou.utils.JsonUtils
import com.evnetix.cailgou.utils.LocationUtils
import com.evnetix.cailgou.utils.ProveUtil
import com.evnetix.cailgou.weight.RegisterBoom
import com.evnetix.cailgou.weight.dialogView.RegisterDialog
import com.evnetix.cailgou.weight.rxjava.RxClick
import com.evnetix.cailgou.weight.rxjava.RxThrottleClick

import kotlinx.android.synthetic.main.activity_register.*

import org.json.JSONObject
import org.xutils.view.annotation.Event

/**
 * Mutable fields carry the form state between the click handlers, the network callbacks and the
 * location listener, and are read together at submit time.
 */
class RegisterActivity : BaseActivity() {

    //添加位置服务
    private var locationUtil: LocationUtils? = null

    //menu适配数据
    private var categoryList: List<MchCategoryBean.DataBean.ListBean>? = null

    private var type = 0//注册类型，0个人，1商户

    private var name: String = ""//商户名字

    /**
     * 99 is what a personal registration sends as mchCatId, and 0 marks a merchant that has not
     * picked a category; verificationData rejects only 0.
     */
    private var sortID: Int = 99//分类id

    private var contactName: String = ""//联系人

    private var contactNum = ""//联系人电话

    private var verifyCode = ""//验证码

    private var pass: String = "" //密码

    private var passAgain: String = ""//二次密码

    private var mchCity: String = "" //所在城市

    private var mchProvince: String = ""//所在省份

    private var mchDistrict: String = ""//所在区县

    /**
     * Stays 0.0 until a fix arrives, and verificationData treats 0.0 as no location, blocking
     * submission.
     */
    private var mchLongitude: Double = 0.0 //经度

    private var mchLatitude: Double = 0.0 //纬度
    /**
     * Category picker built by initBoomView once the list has loaded; null until then.
     */
    private var boomPic: OptionsPickerView<*>? = null

    /**
     * Only inflates the layout; the views are wired later, in the no-argument initView, after the
     * permission step.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_register)
    }

    override fun addListener() {
        setMsTheme()
        // Must be created before getPermission, which dereferences it with !!.
        locationUtil = LocationUtils(context)
        getPermission()
    }

    //检测权限
    fun getPermission() {
        //动态权限版本
        if (android.os.Build.VERSION.SDK_INT < 23) {
            initView()
        } else {
            locationUtil!!.showPermission(object : LocationUtils.LocationPermissionListener {
                override fun onGranted() {
                    initView()
                }

                // Declining shows a non-cancelable dialog: continuing asks again through
                // getPermission, and refusing closes the screen, so the form is never reached
                // without the permission.
                override fun onCancel() {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("获取定位权限")
                    builder.setMessage("果蔬通将通过定位权限获取最近站点")
                    builder.setCancelable(false)
                    builder.setPositiveButton("继续授权") { _, _ -> getPermission() }
                    builder.setNegativeButton("取消授权") { _, _ -> finish() }
                    builder.create().show()
                }
            })
        }
    }

    /**
     * Runs once permission is granted: it registers the location listener, sets up the password
     * toggles, wires the code and submit buttons and starts the category request.
     */
    override fun initView() {
        //设置位置服务
        locationUtil!!.initLocationOption(MyLocationListener())
        //密码可见与不可见
        registerPasswordShow.setOnCheckedChangeListener { _, isChecked ->
            //选中
            if (isChecked) {
                //文本变为明文样式
                registerPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //文本显示为密文样式
                registerPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        //密码可见与不可见
        registerPasswordAgainShow.setOnCheckedChangeListener { _, isChecked ->
            //选中
            if (isChecked) {
                //文本变为明文样式
                registerPasswordAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //文本显示为密文样式
                registerPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        //验证码
        RxClick.proxyOnClickListener(2, registerCodeBtn, object : RxThrottleClick {
            // Checks only the contact phone field, independently of getData, so a code can be
            // requested before the rest of the form is filled.
            override fun onClick(it: View?) {
                // "短信验证码"
                var mobile = registerContactNumber.text.toString().trim()
                if (isEmpty(mobile)) {
                    toast("请输入联系电话")
                    return
                }
                if (!ProveUtil.isMobile2(mobile)) {
                    toast("请输入正确的联系电话")
                    return
                }
                getCode(mobile)
            }
        })
        //提交
        RxClick.proxyOnClickListener(2, registerSubmit, object : RxThrottleClick {
            // Submits only when getData, which reads and validates every field, returns true.
            override fun onClick(it: View?) {
                if (getData()) {
                    //提交后台
                    submit()
                }
            }
        })
        //获取分类，成功后建立boom框
        getCategory()
    }

    @Event(value = [R.id.head_back, R.id.registerMerchantType, R.id.registerPersonalType, R.id.registerSortText])
    private fun onClick(v: View) {
        when (v.id) {
            R.id.head_back -> finish()
            //个人类型注册
            R.id.registerPersonalType -> {
                // Tapping the type that is already selected returns early, so sortID and the views
                // are not reset.
                if (type == 0) {
                    return
                }
                type = 0
                // Personal accounts send the fixed category 99 and have the merchant category and
                // name rows hidden.
                sortID = 99
                //隐藏显示的商户类型
                registerSortLine.visibility = View.GONE
                registerSortLayout.visibility = View.GONE
                registerNameLayout.visibility = View.GONE
                registerNameLine.visibility = View.GONE
                //隐藏名称
                registerNameEdit.hint = "用户名(必填)"
                //设置单选框
                registerPersonalType.isChecked = true
                registerMerchantType.isChecked = false

            }
            //商户类型注册
            R.id.registerMerchantType -> {
                if (type == 1) {
                    return
                }
                type = 1
                // Resetting to 0 forces a fresh category choice, because verificationData refuses
                // sortID 0 for merchants; the label is cleared to match.
                sortID = 0
                //显示出要显示的信息
                registerSortText.text = "";
                registerSortLayout.visibility = View.VISIBLE
                registerSortLine.visibility = View.VISIBLE
                registerNameLayout.visibility = View.VISIBLE
                registerNameLine.visibility = View.VISIBLE
                //显示名称
                registerNameEdit.hint = "请输入商户名称"
                //设置单选框
                registerMerchantType.isChecked = true
                registerPersonalType.isChecked = false
            }
            //分类boom
            R.id.registerSortText -> {
                // If the category request has not succeeded yet, the tap retries it instead of
                // opening an empty picker.
                if (isEmpty(categoryList)) {
                    toast("获取分类信息失败");
                    getCategory()
                    return
                }
                // show() returns Unit, so the run block executes only when boomPic is null; the
                // picker is then built but not shown, and a later tap displays it.
                boomPic?.show() ?: run {
                    initBoomView()
                }
            }
        }
    }

    private fun getCategory() {
        val paramsMap = HashMap<String, String>();
        httpGET(
            "/api/app/merchant/mchinfo/mchCategoryListQuery",
            paramsMap,
            object : MyRequestCallBack() {
                override fun succeed(info_data: String) {
                    // The parsed list feeds initBoomView, so the picker exists before the first
                    // tap on the category text.
                    val useBean = JsonUtils.parseJson(info_data, MchCategoryBean::class.java) as MchCategoryBean;
                    categoryList = useBean.data.list;
                    initBoomView()
                }
            },
            true
        );
    }

    private fun getCode(mobile: String) {
        val paramsMap = HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        httpGET(
            "/api/app/merchant/mchinfo/sendMobileCode",
            paramsMap,
            object : MyRequestCallBack() {
                override fun succeed(info_data: String) {
                    toast("验证码获取成功")
                    // Receives the code button, 60L, the button's label and its color and
                    // background resources.
                    RxClick.startTime(
                        context,
                        registerCodeBtn,
                        60L,
                        "获取验证码",
                        R.color.color_sendCode,
                        R.drawable.shape_all_white_orange_line_4
                    );
                }
            },
            true
        );
    }

    private fun submit() {
        httpPOST("/api/app/merchant/mchinfo/autonomouslyInsert", getPostData(), object : MyRequestCallBack() {
            override fun succeed(info_data: String) {
                // The dialog receives the phone number and password that getData stored for this
                // submission.
                var successDialog = RegisterDialog(context, contactNum, pass)
                successDialog.setCustomView()
                successDialog.show()
            }
        }, true)
    }

    /**
     * Copies trimmed text from every input into the fields, so getPostData sends exactly what is
     * validated here. The name is read even for personal accounts.
     */
    private fun getData(): Boolean {
        name = registerNameEdit.text.toString().trim()
        contactNum = registerContactNumber.text.toString().trim()
        contactName = registerContactName.text.toString().trim()
        verifyCode = registerCode.text.toString().trim()
        pass = registerPassword.text.toString().trim()
        passAgain = registerPasswordAgain.text.toString().trim()
        return verificationData()
    }

    private fun verificationData(): Boolean {
        // A zero longitude means no fix has arrived yet; the listener is registered again and
        // submission is refused.
        if (mchLongitude == 0.0 || mchLongitude == Double.MIN_VALUE) {
            locationUtil!!.initLocationOption(MyLocationListener())
            toast("位置信息获取失败，请等待或重进此界面")
            return false
        }
        // Merchant name and category are required only for merchant registrations.
        if (type == 1) {
            if (isEmpty(name)) {
                toast("请输入商户名称")
                return false
            }
            if (sortID == 0) {
                toast("请选择商户分类")
                return false
            }
        }
        if (isEmpty(contactName)) {
            toast("请输入联系人")
            return false
        }
        if (isEmpty(contactNum)) {
            toast("请输入手机号码")
            return false
        }
        if (!ProveUtil.isMobile2(contactNum)) {
            toast("请输入正确的联系电话")
            return false
        }
        if (isEmpty(verifyCode)) {
            toast("请输入验证码")
            return false
        }
        if (isEmpty(pass)) {
            toast("请输入登陆密码")
            return false
        }
        // Length is measured after trimming, so "  12345 " counts as 5 characters and is rejected;
        // 6 to 16 characters pass.
        if (pass.length < 6) {
            toast("请输入不少于6位的密码")
            return false
        }
        if (pass.length > 16) {
            toast("输入密码过长,请输入少于16位密码")
            return false
        }
        if (isEmpty(passAgain)) {
            toast("请输入确认登陆密码")
            return false
        }
        // This runs only after both entries passed their empty checks, and it compares the strings
        // by content.
        if (pass != passAgain) {
            toast("两次密码不一致,请重新输入")
            return false
        }
        return true
    }

    /**
     * Builds the body from the fields set by getData and MyLocationListener. For a personal
     * account, mchCatId is 99 and mchName holds whatever the hidden name field contains.
     */
    private fun getPostData(): String {
        val jsonOb = JSONObject()
        jsonOb.put("mchName", name)
        jsonOb.put("mchCatId", sortID)
        jsonOb.put("mchContactName", contactName)
        jsonOb.put("mchContactMobile", contactNum)
        jsonOb.put("verifyCode", verifyCode)
        jsonOb.put("mchPasswd", pass)
        jsonOb.put("mchProvince", mchProvince)
        jsonOb.put("mchCity", mchCity)
        jsonOb.put("mchDistrict", mchDistrict)
        jsonOb.put("mchLongitude", mchLongitude)
        jsonOb.put("mchLatitude", mchLatitude)
        return jsonOb.toString()
    }

    /**
     * 分类选择框，获取分类成功后建立
     */
    private fun initBoomView() {
        // Without categories no picker is built, and the next tap on the category text fetches the
        // list again.
        if (isEmpty(categoryList)) {
            return
        }
        boomPic = RegisterBoom.init(context, categoryList, object : RegisterBoom.CheckClickListener {
            override fun onCheckListener(it: Int) {
                // The selected index picks one entry: its name becomes the label and its catId
                // replaces sortID, so the merchant check passes.
                registerSortText.text = categoryList!![it].catName;
                sortID = categoryList!![it].catId;
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止定位服务
        locationUtil?.stopLocation()
    }

    //注册定位服务
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Each callback overwrites the stored location; a null city, province or district is
         * stored as an empty string.
         */
        override fun onReceiveLocation(location: BDLocation) {
            //获得经纬度
            var mLongitude = location.longitude
            var mLatitude = location.latitude

            var mCity = location.city//获得城市
            var mProvince = location.province//获得省份
            var mDistrict = location.district//获得所在县城区
            mchCity = mCity ?: ""
            mchProvince = mProvince ?: ""
            mchDistrict = mDistrict ?: ""
            mchLongitude = mLongitude
            mchLatitude = mLatitude
            // On a zero longitude, a new listener is registered through initLocationOption and a
            // toast reports the failure. The zero values stay stored until a later fix replaces
            // them.
            if (mchLongitude == 0.0 || mchLongitude == Double.MIN_VALUE) {
                locationUtil!!.initLocationOption(MyLocationListener())
                toast("位置信息获取失败")
            }
        }
    }
}
