/*
 * Maps an upgrade error code to a string resource ID for display, with device_upgrade_fail_desc
 * for any code that isn't listed.
 */
package com.oblatix.deviceupgrade;

import com.oblatix.R;

public class DeviceUpgradeUtils {
	public static int getUpgradeErrorResId(int errorCode) {
		// Only the cases that break without assigning keep this starting value: 400004 and 201388
		// yield device_upgrade_file_check_fail, while an unlisted code such as 12345 falls to the
		// default.
		int errorRes = R.string.device_upgrade_file_check_fail;
		switch (errorCode) {
		// Zero has its own message, separate from the default for unknown codes.
		case 0:
			errorRes = R.string.device_upgrade_fail;
			break;
		case 400004:
			break;
		case 400012:// 没有网络
			errorRes = R.string.device_upgrade_no_network;
			break;
		case 400014:
			errorRes = R.string.device_upgrade_not_wifi_network;
			break;
		case 400005://FTP服务器IO错误
			errorRes = R.string.device_ftp_io_error;
			break;
		case 201365:
		case 201361:
		case 201362:
		case 201363:
		case 201364:
			errorRes = R.string.device_server_error;//平台错误
			break;
		case 201388:
			break;
		case 201379: //闪存写失败
		case 330048: //闪存写失败
			errorRes = R.string.upgrade_write_flash_error;
			break;
		case 201539:
		case 201540:
		case 201541:
		case 201542:
		case 201543:
		case 201544:
		case 201545:
		case 201546:
		case 201547:
		case 201548:
		case 201549:
		case 201550:
		case 400006:
		case 400013:
			errorRes = R.string.device_ftp_server_error;//FTP服务器错误
			break;
		case 400007://创建固件文件失败
			errorRes = R.string.device_create_file_fail;
			break;
		case 380032:
			errorRes = R.string.device_upgrade_reject;
			break;
		case 400020:
			errorRes = R.string.realplay_fail_device_not_exist;
			break;
		case 400021:
			errorRes = R.string.camera_password_error;
			break;
		case 400022:
			errorRes = R.string.device_network_disconnected;
			break;
		case 400023:
			errorRes = R.string.device_upgrade_load_version_fail;
			break;
		case 400010:
			errorRes = R.string.device_login_network_error;
			break;
		default:
			errorRes = R.string.device_upgrade_fail_desc;
			break;
		}
		return errorRes;
	}
}
