/*
 * Holds FTP login details and builds the DCIM and working-directory paths on top of the inherited
 * server fields, setting port 21 by default.
 */
package com.oblatix.fileupdate.util;

import java.io.File;

public class FtpServerInfo extends ServerInfo{

    /**用户名**/
    public String userName = "demo_user";
    /**密码**/
    public String pwd = "";


    /**
     * These path fields are static and shared by all instances; setRootDirPath and setWorkDirName
     * write these shared values.
     */
    public static String rootDirPath = "/sdcard";
    /**DCIM文件夹名称**/
    public static String dcimDir = "DCIM";
    /**工作目录文件夹名称**/
    public static String workDirName = "";

    public FtpServerInfo() {
        ftpPort = 21;
    }

    /** 获取 Ftp 的工作目录 路径*/
    public String getFtpWorkDirPath() {
        // Example: with the defaults and '/' as the separator this gives "/sdcard/DCIM/", since
        // the empty work directory name leaves a trailing separator; trim removes only outer
        // whitespace.
        return (rootDirPath + File.separator + dcimDir + File.separator + workDirName).trim();
    }
    @Override
    public boolean checkServerInfo() {
        // Always accepts the info, so the upload-side check never fails for this type.
        return true;
    }

    /**
     * 获取DCIM目录路径
     */
    public String getDcimDirPath() {
        return (rootDirPath + File.separator + dcimDir).trim();
    }

    public void setUserAndPwd(String userName, String pwd) {
        this.userName = userName;
        this.pwd = pwd;
    }

    public void setRootDirPath(String rootDirPath) {
        this.rootDirPath = rootDirPath;
    }

    public void setWorkDirName(String workDirName) {
        this.workDirName = workDirName;
        // Example: "my dir" is stored as "my_dir".
        this.workDirName = this.workDirName.replace(" ", "_");
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Clears only the connection and login fields; the static path fields keep their values.
     */
    public void clearFtpInfo() {
        ftpIp = "";
        ftpPort = -1;
        userName = "";
        pwd = "";
    }

}
