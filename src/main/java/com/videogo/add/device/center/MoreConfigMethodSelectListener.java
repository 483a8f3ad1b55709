/*
 * Handles a choice in the more-configuration-methods menu by comparing the chosen label with two
 * string resources. The line-connect label logs a scene operation and shows the line connection
 * page. The scan-Wi-Fi label logs a scene operation and a stat event, then shows the QR code Wi-Fi
 * setup. Any other label does nothing.
 */
package com.videogo.add.device.center;

import com.videogo.add.R;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.stat.HikStat;
import com.videogo.widget.common.SelectMenuDialog;

class MoreConfigMethodSelectListener
        implements SelectMenuDialog.OnSelectListener {
    final AutoWifiConnectingActivity activity;
    /**
     * Labels shown in the menu, indexed the same way as the which argument of onSelect.
     */
    final String[] items;

    MoreConfigMethodSelectListener(AutoWifiConnectingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSelect(SelectMenuDialog dialog, int which) {
        // Matched by text, not index, so item order may change, but labels must equal these
        // resource strings in the current locale.
        if (this.items[which].equals(activity.getString(R.string.auto_wifi_line_connect))) {
            SceneOperationLogInfo.SceneOperationBuilder builder1 = SceneOperationLogInfo.newBuilder();
            builder1.sceneInfo = AddOpt.CONFIG_CENTER_CHOOSE_WIRELESS;
            AddOblatixSceneLog.logOperation(builder1.build());
            activity.showLineConnectPage();
        } else if (this.items[which].equals(activity.getString(R.string.scan_wifi_config))) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.CONFIG_CENTER_CHOOSE_SCAN_QRCODE;
            AddOblatixSceneLog.logOperation(builder.build());
            // Only the QR code branch also reports this stat event, besides the scene log.
            HikStat.reportEvent(14021);
            activity.showQrcodeWifiConfig();
        }
    }
}
