/*
 * Shows a dialog that guides the user to exempt the app from battery optimization and to set up
 * push in system settings. On creation it inflates the layout and underlines the two action links.
 * It shows a status icon when the app is already exempt, and hides the battery step where the
 * platform lacks it or no activity can handle the exemption request. Clicks go to
 * PushConfigDialogListener, and the battery link first tries to open the system request itself.
 * refreshView re-reads the exemption state, for example after the user comes back from settings.
 */
package com.hikvision.hikconnect.push.configview

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hikvision.hikconnect.push.R

class PushConfigDialog(val activity: Activity, private val powerManager: PowerManager) : Dialog(activity) {

     /**
      * Optional; when it is null, a click on any of the four links does only the battery handling
      * below.
      */
     var mPushConfigDialogListener: PushConfigDialogListener? = null

    /**
     * Starts true so that devices below API 23, which have no battery optimization, count as
     * exempt.
     */
    private var mIsIgnoreBattery = true

    /**
     * 页面初始化
     */
    init {
        setCanceledOnTouchOutside(false)
        // The layout must be set before initView and initListener, because their findViewById
        // lookups search this content.
        setContentView(R.layout.push_configuration_hint_dialog)
        initView()
        initListener()
    }

    private fun initView() {
        val openBattery = findViewById<TextView>(R.id.open_battery_tv)!!
        val openBatteryPaint = openBattery.paint
        // Assigning flags replaces any flags already on the paint, leaving only the underline.
        openBatteryPaint.flags = Paint.UNDERLINE_TEXT_FLAG
        val setPush = findViewById<TextView>(R.id.set_push_tv)!!
        val setPushPaint = setPush.paint
        setPushPaint.flags = Paint.UNDERLINE_TEXT_FLAG
        if (Build.VERSION.SDK_INT >= 23) {
            mIsIgnoreBattery = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
        if (mIsIgnoreBattery) {
            val statusIV = findViewById<ImageView>(R.id.open_battery_iv)!!
            statusIV.setVisibility(View.VISIBLE)
        } else {
            val statusIV = findViewById<ImageView>(R.id.open_battery_iv)!!
            statusIV.setVisibility(View.GONE)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.open_battery_tv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only launches the system request while the app is not exempt, and the listener
                // is notified either way.
                if (!mIsIgnoreBattery) {
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        intent.setData(Uri.parse("package:" + context.packageName))
                        this@PushConfigDialog.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // With no activity for the request, the app is treated as exempt and the
                        // icon is shown, so later clicks do not retry the launch.
                        mIsIgnoreBattery = true
                        findViewById<ImageView>(R.id.open_battery_iv)!!.visibility = View.VISIBLE
                    }

                }
                mPushConfigDialogListener?.openBatteryClick()
            }

        })
        findViewById<TextView>(R.id.set_push_tv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes the flag as last read, which stays unchanged after the user returns from
                // settings until refreshView runs.
                mPushConfigDialogListener?.goToSettingClick(this@PushConfigDialog, mIsIgnoreBattery)
            }
        })
        findViewById<TextView>(R.id.not_promote_tv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPushConfigDialogListener?.notPromoteClick(this@PushConfigDialog)
            }
        })
        findViewById<TextView>(R.id.after_set_tv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPushConfigDialogListener?.afterSetClick(this@PushConfigDialog)
            }
        })
        // Below API 23 the exemption step and its follow-up text are hidden.
        if (Build.VERSION.SDK_INT < 23) {//小于 android6.0
            val stepOne = findViewById<LinearLayout>(R.id.one_step_layout)!!
            stepOne.visibility = View.GONE
            val priComm = findViewById<TextView>(R.id.second_step_tv)!!
            priComm.visibility = View.GONE
        } else {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            // Probes for an activity that handles the request; if there is none, the same step is
            // hidden as on older releases, while mIsIgnoreBattery keeps the value initView read.
            if (intent.resolveActivity(context.packageManager) == null) {
                val stepOne = findViewById<LinearLayout>(R.id.one_step_layout)!!
                stepOne.visibility = View.GONE
                val priComm = findViewById<TextView>(R.id.second_step_tv)!!
                priComm.visibility = View.GONE
            }
        }
    }

    /**
     * Re-reads the exemption state and shows the status icon only while the app is exempt. It is
     * not called after a settings launch fails, which shows the icon directly.
     */
    fun refreshView() {
        // On API 23 and later this replaces a true set after a failed launch, so the icon is
        // hidden again if the app is still not exempt.
        if (Build.VERSION.SDK_INT >= 23) {
            mIsIgnoreBattery = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
        if (mIsIgnoreBattery) {
            val statusIV = findViewById<ImageView>(R.id.open_battery_iv)!!
            statusIV.visibility = View.VISIBLE
        } else {
            val statusIV = findViewById<ImageView>(R.id.open_battery_iv)!!
            statusIV.visibility = View.GONE
        }
    }

    /**
     * 页面点击事件回调接口
     */
    interface PushConfigDialogListener {
        /**
         * 打开电池优化设置
         */
        fun openBatteryClick()

        /**
         * 去系统设置中设置推送权限
         */
        fun goToSettingClick(dialog: Dialog, mIsIgnoreBattery: Boolean)

        /**
         * 不再提醒
         */
        fun notPromoteClick(dialog: Dialog)

        /**
         * 设置完成后关闭
         */
        fun afterSetClick(dialog: Dialog)
    }
}
