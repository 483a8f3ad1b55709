/*
 * Logs a tap on more help on the configuration screen twice, as a scene operation and as a stat
 * event; it opens no page itself.
 */
package com.videogo.add.device.center;

import android.view.View;

import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

class MoreHelpClickListener
        implements View.OnClickListener {
    final AutoWifiConnectingActivity activity;

    MoreHelpClickListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The builder gets only its scene code before it is built and logged.
        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
        builder.sceneInfo = AddOpt.CONFIG_CENTER_MORE_HELP;
        AddOblatixSceneLog.logOperation(builder.build());
        HikStat.onEvent(HikAction.ACTION_Wifi_more_help);
    }
}
