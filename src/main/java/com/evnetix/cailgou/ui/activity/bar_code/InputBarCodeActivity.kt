/*
 * Looks up a hand-typed product bar code on the server and shows the reply's message as a banner
 * that fades in, stays, then fades out. The button trims the input, rejects empty text with a
 * toast, and otherwise sends a GET with the code as ssuBarCode. On a parsed reply the message goes
 * to showTopText and the result becomes RESULT_OK. The end of the fade-in queues message 0, and
 * the handler then starts the fade-out.
 */
package com.evnetix.cailgou.ui.activity.bar_code

import android.animation.Animator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.evnetix.cailgou.R
import com.evnetix.cailgou.base.BaseActivity
import com.evnetix.cailgou.http.MyRequestCallBack
import com.evnetix.cailgou.ui.new_test.animator.FadeInDownAnimator
import com.evnetix.cailgou.ui.new_test.animator.FadeOutDownAnimator
import com.evnetix.cailgou.ui.new_test.animator.YoYo

import kotlinx.android.synthetic.main.activity_input_bar_code.*

import org.json.JSONException
import org.json.JSONObject

class InputBarCodeActivity : BaseActivity() {

    private var SCAN_FUNCTION = 1
    private var MCH_ID = ""
    private var MCH_NAME = ""

    /**
     * Handle of the most recently started fade; it stays non-null once the first reply is shown,
     * so every later reply takes the cancel path in showTopText.
     */
    private var rope: YoYo.YoYoString? = null
    // Message 0 starts the fade-out of the top text
    private val mHandler = Handler(Handler.Callback { message ->
        if (message.what === 0) {
            showOutAnimator()
            return@Callback true
        }
        false
    })

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_input_bar_code)
    }

    override fun addListener() {
        setMsTheme()

        inputCode_back.setOnClickListener { finish() }
        inputCode_btn.setOnClickListener {
            // The same trimmed text is checked and sent, so "  123 " is sent as "123" and a field
            // of only spaces counts as empty.
            if (isEmpty(inputCode_edit.text.toString().trim())) {
                toast("请输入商品条形码")
                return@setOnClickListener
            }
            addCart(inputCode_edit.text.toString().trim())
        }
    }


    private fun addCart(barCode: String) {
        val params = HashMap<String, String>()
        params.put("ssuBarCode", barCode)

        httpGET("/api/app/ordercart/findSsuByBarCode", params, object : MyRequestCallBack() {
            override fun succeed(info_data: String) {
                // If the reply isn't JSON or has no message key, the exception is only printed: no
                // text is shown and the result stays unset.
                try {
                    val result = JSONObject(info_data)
                    val message = result.getString("message")
                    showTopText(message)
                    setResult(Activity.RESULT_OK)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }, true)
    }


    private fun showTopText(showTop: String) {
        inputCode_showText.visibility = View.VISIBLE
        inputCode_showText.text = showTop
        // A new reply can come while the old banner is still fading or waiting, so the old
        // animation is stopped and the queued message 0 is dropped. Without this, the old
        // ten-second timer would fade out the new text early.
        if (rope != null) {
            rope!!.stop(true)
            mHandler.removeMessages(0)
        }
        showInAnimator()
    }


    private fun showInAnimator() {
        rope = YoYo.with(FadeInDownAnimator())
                .duration(1200)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(AccelerateDecelerateInterpolator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        inputCode_showText.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The 10000 ms delay starts after the 1200 ms fade-in ends, so the text
                        // starts leaving about 11.2 s after it began appearing.
                        mHandler.sendEmptyMessageDelayed(0, 10000)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                .playOn(inputCode_showText)
    }

    private fun showOutAnimator() {
        rope = YoYo.with(FadeOutDownAnimator())
                .duration(1200)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(AccelerateDecelerateInterpolator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Hidden text takes no layout space; showTopText sets the view visible
                        // again before the next fade-in.
                        inputCode_showText.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                .playOn(inputCode_showText)
    }

}
