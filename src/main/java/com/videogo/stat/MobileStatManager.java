/*
 * Collects app usage statistics, keeps them in the app's files directory between runs, and uploads
 * them to a gather endpoint. The sources are action and page logs held by HikStat, network and
 * core operation logs held in two in-memory lists, crash files ending in ".cr", and a monthly flow
 * entry. flushLogs writes memory to disk: the detail is parcelled into "mobileStat", and the
 * operation logs become lines in "netLog" and "coreLog", DES-encrypted when encryption is on.
 * reportMobileStatInfo runs only once 12 hours have passed since the last report and the server
 * config says to gather; report then merges disk and memory into statInfo and posts it as JSON.
 * After each due period, memory, the three files and the crash files are cleared whether or not
 * the post was made, and init must run before getInstance.
 */
package com.videogo.stat;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatReport;
import com.videogo.restful.bean.resp.StatReportConfigInfo;
import com.videogo.restful.model.stat.GetReportConfigResp;
import com.videogo.restful.model.stat.GetReprotConfigReq;
import com.videogo.restful.model.stat.StatReportReq;
import com.videogo.restful.model.stat.StatReportResp;
import com.videogo.stat.log.CoreOptLog;
import com.videogo.stat.log.CrashLog;
import com.videogo.stat.log.Detail;
import com.videogo.stat.log.NetOptLog;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.IOUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton built by init; the constructor is private so every caller shares one context, one
 * statInfo and one pair of pending log lists.
 */
public class MobileStatManager {
    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    private static MobileStatManager instance;
    /**
     * Read by both the save and load methods for netLog and coreLog, so it must have the same
     * value when a file is written and when it is read back; otherwise the lines will not parse.
     */
    private boolean encryptEnabled = true;
    
    Context context = null;
    /**
     * Holds the detail being assembled for a save or a report; reset() empties it after each one,
     * so data does not carry over into the next.
     */
    private MobileStatInfo statInfo = new MobileStatInfo();
    /**
     * Pending network operation logs; flushLogs moves them to the netLog file, and report moves
     * them into statInfo. Both then clear the list so no entry is written twice.
     */
    List<NetOptLog> netOptLogs = new LinkedList<NetOptLog>();
    /**
     * Pending core operation logs, drained the same way as netOptLogs but into the coreLog file.
     */
    List<CoreOptLog> coreOptLogs = new LinkedList<CoreOptLog>();
    
    /**
     * Keeps the application context rather than the caller's, then reads the saved detail on a
     * background pool so the file read and unparcel do not block init.
     */
    private MobileStatManager(Application application) {
        context = application.getApplicationContext();
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            public void run() {
               try {
                    Detail detail = loadMobileStatDetail();
                    // Pushes data into HikStat only when the file held something, so a missing or
                    // empty file leaves HikStat's lists as they were.
                    if(detail != null && detail.hasData()) {
                        HikStat.setActionLogs(detail.actionLogs);
                        HikStat.setPageLogs(detail.pageLogs);
                        LogUtil.infoLog("MobileStatManager", "初始化时将文件中统计信息加载到内存中");
                    }
                }catch (Exception e) {
                    LogUtil.debugLog("MobileStatManager","初始化获取异常",e);
                }catch (OutOfMemoryError e) { 
                  LogUtil.errorLog("MobileStatManager","初始化时将文件中统计信息加载到内存中，内存溢出");
                } catch (Throwable e) {
                  LogUtil.errorLog("MobileStatManager","初始化时将文件中统计信息加载到内存中，发生异常");
                }
            }
        });
  
    }
    
    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore their
     * argument and return the first instance.
     */
    public static synchronized MobileStatManager init(Application application) {
        if(instance == null) {
            instance = new MobileStatManager(application);
        }
        return instance;
    }
    
    public static synchronized MobileStatManager getInstance() {
        return instance;
    }
    
    /**
     * 描述：flush log.
     */
    public final void flushLogs(){
        // A HikStat list replaces the one in the detail only when it is non-empty, so an empty
        // list never overwrites data already gathered.
        List<com.videogo.stat.log.ActionLog> actionLogs = HikStat.getActionLogs();
        if(CollectionUtil.isNotEmpty(actionLogs)){
            statInfo.detail.actionLogs = actionLogs;
        }
        List<com.videogo.stat.log.PageLog> pageLogs = HikStat.getPageLogs();
        if(CollectionUtil.isNotEmpty(pageLogs)){
            statInfo.detail.pageLogs = pageLogs;
        }
        // Saves only when the detail has data, so an empty flush leaves the previous mobileStat
        // file untouched; the reset that follows keeps the same logs from being saved twice.
        if(statInfo.detail.hasData()){
            saveMobileStatDetail(statInfo.detail);
            statInfo.reset();
        }
        // Each list is cleared only after its save call returns; write errors are printed inside
        // the save methods, so the entries are cleared even if the write failed.
        if(CollectionUtil.isNotEmpty(netOptLogs)){
            saveNetOptLogInfo(netOptLogs);
            netOptLogs.clear();
        }
        
        if(CollectionUtil.isNotEmpty(coreOptLogs)){
            saveCoreOptLogInfo(coreOptLogs);
            coreOptLogs.clear();
        }
    }
    
    
    /**
     * 
     * 描述：report mobile stat info.
     */
    public final synchronized void reportMobileStatInfo(){
        LogUtil.debugLog("MobileStatManager","in reportMobileStatInfo method");
        // Synchronized, so two report runs cannot overlap; flushLogs is not synchronized and can
        // run beside it.
        LocalInfo localInfo = LocalInfo.getInstance();
        //读取上次上报时间和当前的时间做对比
        long lastReportTime = localInfo.lastReportTime;
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime -lastReportTime;
        // 12*60*60*1000 is 43,200,000 ms. For example, a gap of 11 h 59 min (43,140,000 ms) skips
        // straight to the log line at the end, and a gap of exactly 12 h proceeds.
        if(diffTime >= 12*60*60*1000){//当前时间和上次上传的时间的差值不小于12小时,准备上传
            boolean gather = false;
            // getReportConfig returns null when the request throws, and a null config leaves
            // gather false. Nothing is then uploaded, but the timestamp update and cleanup below
            // still run.
            StatReportConfigInfo config = getReportConfig();
            if(config !=null){
                if(config.getGather()==1){
                    gather = true;
                }else{
                    gather = false;
                }
            }
            if(gather){
                ConnectionDetector.updateNetworkState(this.context);
                int networkType = ConnectionDetector.getConnectionType(this.context);
                // WiFi and both mobile types upload the same way. No network (-1) and any other
                // type skip the upload. Throwable is caught around report, so a crash inside it
                // cannot stop the cleanup that follows.
                switch (networkType) {
                    case ConnectionDetector.WIFI: // wifi
                        LogUtil.debugLog("MobileStatManager","WIFI 网络准备上传");
                        try{
                            report(localInfo);
                        }catch(Throwable e){
                            e.printStackTrace();
                            LogUtil.errorLog("MobileStatManager","调用report方法异常");
                        }
                        break;
                    case ConnectionDetector.MOBILE:
                    case ConnectionDetector.MOBILE_FAST:
                        LogUtil.debugLog("MobileStatManager","2G/3G 网络上传");
                        try{
                            report(localInfo);
                        }catch(Throwable e){
                            e.printStackTrace();
                            LogUtil.errorLog("MobileStatManager","调用report方法异常");
                        }
                        break;
                    case -1:
                        LogUtil.debugLog("MobileStatManager","无网络，清理数据");
                        
                        break;
                    default:
                        LogUtil.debugLog("MobileStatManager","该网络类型无法判断");
                        break;
                }
            }
                
            // The time is stored even when nothing was sent, so the next attempt waits another
            // full 12 hours; it is persisted under "report_last_time" only when an editor exists.
            localInfo.lastReportTime = currentTime;
            if(localInfo.editor!=null){//本身为空的时候保存报错
                localInfo.editor.putLong("report_last_time",
                        currentTime);
                localInfo.editor.commit();
            }
            // From here every gathered source is wiped: HikStat memory, statInfo and the
            // mobileStat, netLog and coreLog files, and then the crash files. Logs from this
            // period are gone whether or not the upload happened.
            HikStat.clearLogs();
            statInfo.reset();
            
            String statFileName = this.context.getFilesDir() + "/mobileStat";//统计路径
            LogUtil.debugLog("MobileStatManager","deleteMobileStatFile:"+statFileName);
            File statFile = new File(statFileName);
            if (statFile.exists()) {//文件存在,删除文件
                try {
                    statFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            String netLogFileName = this.context.getFilesDir() + "/netLog";//统计路径
            LogUtil.debugLog("MobileStatManager","deleteNetOptLogFile:"+netLogFileName);
            File netLogFile = new File(netLogFileName);//统计路径
            if (netLogFile.exists()) {//文件存在,删除文件
                try {
                    netLogFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String coreLogFileName = this.context.getFilesDir() + "/coreLog";//统计路径
            LogUtil.debugLog("MobileStatManager","deleteCoreOptLogFile:"+coreLogFileName);
            File coreLogFile = new File(coreLogFileName);//统计路径
            if (coreLogFile.exists()) {//文件存在,删除文件
                try {
                    coreLogFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
          //删除crash文件
            deleteCrashLogFiles();
        }else{
            LogUtil.debugLog("MobileStatManager","时间差不到43200000当前时间差为:"+diffTime);
        }
    }
    
    
    /**
     * 
     * 描述：上报统计数据
     */
    private void report(LocalInfo localInfo){
        //获取内存中页面跳转和动作统计的信息
        List<com.videogo.stat.log.ActionLog> actionLogs = HikStat.getActionLogs();
        // Builds the detail in a fixed order: HikStat lists, then crash files, then the netLog
        // file, then in-memory net logs, then the coreLog file, then in-memory core logs, then the
        // flow entry. It posts the detail only if hasData is true.
        if(CollectionUtil.isNotEmpty(actionLogs)){
            statInfo.detail.actionLogs = actionLogs;
        }
        List<com.videogo.stat.log.PageLog> pageLogs = HikStat.getPageLogs();
        if(CollectionUtil.isNotEmpty(pageLogs)){
            statInfo.detail.pageLogs = pageLogs;
        }
                    
        //获取Crash统计信息
        List<File> crashFiles = new ArrayList<File>();
        List<CrashLog> crashLogs = new ArrayList<CrashLog>();
        // Each non-empty ".cr" file becomes one CrashLog stamped with the current time, not the
        // time of the crash.
        collectCrashLogs(context, crashFiles, crashLogs);
        if(CollectionUtil.isNotEmpty(crashLogs)){
            statInfo.detail.addCrashLogs(crashLogs);
        }
        //获取核心日志
        List<NetOptLog> netOptLogs2 = getNetOptLogInfo();
        if(CollectionUtil.isNotEmpty(netOptLogs2)){
            statInfo.detail.addNetOptLogs(netOptLogs2);
        }
        if(CollectionUtil.isNotEmpty(netOptLogs)){
            statInfo.detail.addNetOptLogs(netOptLogs);
        }
        // Cleared even if no post follows, so from here these entries live only in statInfo until
        // the caller resets it.
        netOptLogs.clear();
        List<CoreOptLog> coreOptLogs2 = getCoreOptLogInfo();
        if(CollectionUtil.isNotEmpty(coreOptLogs2)){
            statInfo.detail.addCoreOptLogs(coreOptLogs2);
        }
        if(CollectionUtil.isNotEmpty(coreOptLogs)){
            statInfo.detail.addCoreOptLogs(coreOptLogs);
        }
        
        coreOptLogs.clear();
        //获取流量数据
        CoreOptLog coreOptLog = buildMonthFlowLog();
        statInfo.detail.addCoreOptLog(coreOptLog);
        
        // -1 is what gets logged when nothing was posted.
        int statReportCode=-1;
        boolean canReport = statInfo.detail.hasData();
        if(canReport){
            // Identity fields are set just before serialising, so toJsonString includes them
            // together with the detail.
            statInfo.product = "example_app";
            String clientType = localInfo.getClientType();
            statInfo.clientType = clientType;
            statInfo.clientVersion = 358;
            String versioncode = android.os.Build.VERSION.RELEASE;
            statInfo.osVersion = versioncode;
            String model = android.os.Build.MODEL;
            statInfo.model = model;
            String clientUUID = localInfo.clientUuid;
            statInfo.clientId = clientUUID;
            
            String jsonString = statInfo.toJsonString();
          //调用接口上报
            statReportCode =httpStatReport(jsonString);
            LogUtil.debugLog("MobileStatManager","jsonString:"+jsonString);
        }else
            LogUtil.debugLog("MobileStatManager","log相关列表中无数据不上传");
        
        LogUtil.debugLog("MobileStatManager","上传结果返回值为:"+statReportCode);
    }
    
    /**
     * 
     * 描述：statReport取返回结果
     */
    private static int httpStatReport(String jsonString){
          // Sends the JSON string as the form data of a StatReport to "/api/gather/report". A
          // VideoGoNetSDKException is only logged, and the method then returns whatever result
          // code resp holds after the failed call.
          StatReport req = new StatReport();
          req.setData(jsonString);
          
          StatReportResp resp = new StatReportResp();
          try {
              RestfulUtils.getInstance();
              RestfulUtils.postForm(new StatReportReq().buidParams(req), "/api/gather/report", resp);
          } catch (VideoGoNetSDKException e) {
              LogUtil.debugLog("MobileStatManager","httpStatReport has Exception", e);
          }
          int lRet  = resp.getResultCode();
          LogUtil.debugLog("MobileStatManager","httpStatReport result code is: " + lRet);
          return lRet;
    }
    
    /**
     * 
     * 描述：获取设备上传统计信息的配置（是否统计）
     */
    private static StatReportConfigInfo getReportConfig(){
        // Returns the server's config cast to StatReportConfigInfo, or null if postForm threw.
        StatReportConfigInfo info = null;
        BaseInfo baseInfo = new BaseInfo();
        try {
            RestfulUtils.getInstance();
            info = (StatReportConfigInfo) RestfulUtils.postForm(new GetReprotConfigReq().buidParams(baseInfo),
                    "/api/gather/config", new GetReportConfigResp());
        } catch (VideoGoNetSDKException e) {
            LogUtil.debugLog("MobileStatManager","httpGetReportConfig has Exception", e);
        }
        return info;
    }
    
    /**
     * 
    * @Description: 将统计信息写入Parcel, 再写入到文件
    */
    private void saveMobileStatDetail(Detail detail) {
        // writeValue records the value's type along with its fields, which lets
        // loadMobileStatDetail read it back with readValue. The Parcel is recycled once marshall
        // has produced the byte array.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(detail);
        
        String statFileName = context.getFilesDir() + "/mobileStat";//统计路径
        LogUtil.debugLog("MobileStatManager","saveMobileStatDetail:"+statFileName);
        byte[] buffer = parcel.marshall();
        parcel.recycle();
        
        FileOutputStream fos = null;
        try {
            File statFile = new File(statFileName);
            // Deletes any old file first, so mobileStat always holds only the most recent detail
            // and never a merge of several.
            if (statFile.exists()) {//文件存在,删除文件
                try {
                    statFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            fos = new FileOutputStream(statFile);
            fos.write(buffer);
            fos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        
    }
    
    /**
     * 
     * 描述：从文件中读取移动统计的详情信息
     */
    private Detail loadMobileStatDetail() {
        // Starts from an empty Detail, which is returned when the file is missing, empty or
        // unreadable, so callers get a non-null result on those paths.
        Detail detail = new Detail();
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        
        byte[] buffer = null;
        try {
            File statFile = new File(context.getFilesDir() + "/mobileStat");
            baos = new ByteArrayOutputStream();
            if (statFile.exists()) {
                fis = new FileInputStream(statFile);
                
                // Reads in 4096-byte chunks into memory, so the whole file must fit in the heap;
                // OutOfMemoryError is caught by the constructor.
                byte[] bs = new byte[4096];
                int read;
                while ((read = fis.read(bs, 0, bs.length)) != -1) {
                    baos.write(bs, 0, read);
                }
                buffer = baos.toByteArray();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        if (buffer != null && buffer.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, buffer.length);
            // unmarshall leaves the position at the end of the data, so it is moved back to the
            // start before reading.
            parcel.setDataPosition(0);
            detail =  (Detail) parcel
                .readValue(Detail.class.getClassLoader());
            parcel.recycle();
        }
        return detail;
    }
    
    
    private void saveNetOptLogInfo(List<NetOptLog> list){
        File netOptFileName = new File(context.getFilesDir() + "/netLog");//统计路径
        LogUtil.debugLog("MobileStatManager","saveNetOptLogInfo:"+netOptFileName);
        // One line per log in list order, encrypted line by line when encryptEnabled is true.
        String[] logInfoList = new String[list.size()];
        for(int i=0;i<list.size();i++){
            NetOptLog netOptLog = list.get(i);
            if(encryptEnabled)
                logInfoList[i] = DESHelper.encrypt(netOptLog.toJsonString(), "YOUR_KEY");
            else
                logInfoList[i] = netOptLog.toJsonString();
        }
        try {
            // An IOException is only printed, and the caller clears its list anyway.
            IOUtil.writeLines(netOptFileName, logInfoList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void saveCoreOptLogInfo(List<CoreOptLog> list){
        File coreOptFileName = new File(context.getFilesDir() + "/coreLog");//统计路径
        LogUtil.debugLog("MobileStatManager","saveCoreOptLogInfo:"+coreOptFileName);
        String[] logInfoList = new String[list.size()];
        for(int i=0;i<list.size();i++){
            CoreOptLog netOptLog = list.get(i);
            if(encryptEnabled)
                logInfoList[i] = DESHelper.encrypt(netOptLog.toJsonString(), "YOUR_KEY");
            else
                logInfoList[i] = netOptLog.toJsonString();
            
        }
        try {
            IOUtil.writeLines(coreOptFileName, logInfoList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private List<NetOptLog> getNetOptLogInfo(){
        List<NetOptLog> list = new LinkedList<NetOptLog>();
        File file = new File(context.getFilesDir() + "/netLog");//统计路径
        LogUtil.debugLog("MobileStatManager","getNetOptLogInfo:"+file);
        try {
            // Each line is parsed by the short keys "k", "e", "ot", "ct", "nt" and "i"; the opt
            // getters give 0 or "" for a missing key. Any exception stops the loop and returns
            // what was parsed so far: for example, with 3 lines and a bad second line, the list
            // holds 1 entry.
            String[] logInfoList = IOUtil.readLines(file);
            if(logInfoList!=null && logInfoList.length>0)
                for(String logInfo:logInfoList){//logInfo是字符串
                    if(encryptEnabled)
                        logInfo = DESHelper.decrypt(logInfo, "YOUR_KEY");
                    JSONObject jsonObject = new JSONObject(logInfo);
                    NetOptLog netOptLog = new NetOptLog(jsonObject.optInt("k"),
                            jsonObject.optInt("e"),
                            jsonObject.optString("ot"), jsonObject.optInt("ct"),
                            jsonObject.optInt("nt"), jsonObject.optString("i"));
                    list.add(netOptLog);
                }
        } catch (JSONException e) {
            LogUtil.errorLog("MobileStatManager","getNetOptLogInfo JSONException error",e);
        } catch (IOException e) {
            LogUtil.errorLog("MobileStatManager","getNetOptLogInfo IOException error",e);
        }catch (Exception e) {
            LogUtil.errorLog("MobileStatManager", "getNetOptLogInfo Exception error", e);
        }
        
        return list;
    }
    
    private List<CoreOptLog> getCoreOptLogInfo(){
        List<CoreOptLog> list = new LinkedList<CoreOptLog>();
        File file = new File(context.getFilesDir() + "/coreLog");//统计路径
        LogUtil.debugLog("MobileStatManager","getCoreOptLogInfo:"+file);
        try {
            // Same format as netLog minus "nt", and the same rule applies: the first bad line ends
            // parsing and the earlier entries are kept.
            String[] logInfoList = IOUtil.readLines(file);
            if(logInfoList!=null && logInfoList.length>0)
                for(String logInfo:logInfoList){//logInfo是字符串
                    if(encryptEnabled)
                        logInfo = DESHelper.decrypt(logInfo, "YOUR_KEY");
                    JSONObject jsonObject = new JSONObject(logInfo);
                    CoreOptLog coreOptLog = new CoreOptLog(jsonObject.optInt("k"),
                            jsonObject.optInt("e"),
                            jsonObject.optString("ot"), jsonObject.optInt("ct"),
                            jsonObject.optString("i"));
                    list.add(coreOptLog);
                }
        } catch (IOException e) {
            LogUtil.errorLog("MobileStatManager","getCoreOptLogInfo IOException error",e);
        } catch (JSONException e) {
            LogUtil.errorLog("MobileStatManager","getCoreOptLogInfo JSONException error",e);
        }catch (Exception e) {
            LogUtil.errorLog("MobileStatManager", "getCoreOptLogInfo Exception error", e);
        }
        
        return list;
    }
    
    /**
     * Delete all crash log files in app file directory.
     */
    private void deleteCrashLogFiles() {
        // File names are relative to the files directory and are joined back onto it before
        // deletion.
        Set<String> crashFiles = listCrashFiles(context);
        if (CollectionUtil.isNotEmpty(crashFiles)) {
            for (String file : crashFiles) {
                File crashFile = new File(context.getFilesDir(), file);
                try {
                    crashFile.delete();
                } catch (Exception e) {
                    LogUtil.debugLog("MobileStatManager","delete error:"+crashFile.getAbsolutePath(),e);
                }
            }
        }
    }
    
    private void collectCrashLogs(Context context,List<File> files, List<CrashLog> crashLogs) {
        Set<String> crashFiles = listCrashFiles(context);
        if(CollectionUtil.isNotEmpty(crashFiles)) {
            for (String file : crashFiles) {
                File crashFile = new File(context.getFilesDir(), file);
                InputStream in = null;
                String crashContent = null;
                try {
                    in =new FileInputStream(crashFile);
                    crashContent = IOUtil.readString(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Empty or unreadable files produce no CrashLog, but the file is still added to
                // the files list.
                if(!TextUtils.isEmpty(crashContent)){
                    crashLogs.add(new CrashLog(DateTimeUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"),
                            crashContent));
                }
                files.add(crashFile);
            }
        }
    }
    
    /**
     * List all crash log files in app file directory.
     * @param context context
     * @return crash log files.
     */
    private Set<String> listCrashFiles(Context context) {
        // Keeps only names ending in ".cr". The method returns null rather than an empty set when
        // nothing matches or the listing fails, and the TreeSet sorts the names alphabetically.
        String[] fileList = context.getFilesDir().list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".cr");
            }
        });
        Set<String> files = null;
        if (fileList != null && fileList.length > 0) {
            files = new TreeSet<String>();
            files.addAll(Arrays.asList(fileList));
        }
        return files;
    }
    
    private static CoreOptLog buildMonthFlowLog(){
        long monthFlow = LocalInfo.getInstance().monthFlow;
        String lastDate = LocalInfo.getInstance().flowDate;
        // Takes two characters from index 4 of flowDate as the month; a flowDate shorter than 6
        // characters or with non-digits there throws.
        int lMonth = Integer.parseInt(lastDate.substring(4, 6));
        
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        int month = date.get(Calendar.MONTH);
        LogUtil.debugLog("MobileStatManager", "monthFlow:" + monthFlow + "mdate:" + lastDate + "lMonth:" + lMonth + "month:" + month);
        String ct = "";
        // The stored monthly total is sent only when the parsed month equals Calendar.MONTH;
        // otherwise "0" is sent.
        if (lMonth == month) {//同一月
            ct = ct + monthFlow;
        } else {//新月 月流量清零
            ct = ct + "0";
        }
        // Builds an entry under key 6101 with the current timestamp; the flow value goes into the
        // final field as text.
        return new CoreOptLog(6101, 0, DateTimeUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"), 0, ct);
    }
}
