/*
 * Starts the given activity with a Parceler-wrapped DeviceConfigPrama under the same extra key
 * that ActivityUtil uses.
 */
package com.videogo.add.device;

import android.content.Context;
import android.content.Intent;

import com.videogo.pre.model.device.DeviceConfigPrama;

import org.parceler.Parcels;

public class ActivitiUtil {
    public static void startActivityWithConfig(Context context, Class activityClass, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }
}
