/*
 * Registered under a router path, this service builds a support email. After init stores a
 * Context, senEamil joins seven newline-terminated lines and passes them, with a localized
 * subject, to EmailUtil.sendEmail. The lines are localized tips carrying the device brand, the
 * Android release, two values from the AddPramasManage singleton, and a scene id.
 */
package com.videogo.add.service;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.add.device.EmailUtil;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.util.AddPramasManage;
import com.videogo.xrouter.service.AddService;

@Route(path = "/adddevice/AddService", extras = 9)
public class AddServiceImpl implements AddService {

    private Context context;

    @Override
    public void init(Context context) {
        // Must run before senEamil, which dereferences this context for every string lookup and
        // for sending.
        this.context = context;
    }

    @Override
    public void senEamil(String manufacturer, String cameraM, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.add_device_email_tip, "register on platform")).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip1)).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip2)).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip3, android.os.Build.BRAND)).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip4, android.os.Build.VERSION.RELEASE)).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip5, AddPramasManage.getInstance().emailTip5Arg)).append("\n");
        sb.append(context.getString(R.string.add_device_email_tip6, AddPramasManage.getInstance().emailTip6Arg)).append("\n");
        // Unlike the other lines, this label is hard-coded rather than a string resource, so it is
        // not localized.
        sb.append("7.bid:" + AddOblatixSceneLog.getSceneId()).append("\n");
        EmailUtil.sendEmail(context, "support@vendor.example", context.getString(R.string.add_device_email_title), sb.toString());
    }
}
