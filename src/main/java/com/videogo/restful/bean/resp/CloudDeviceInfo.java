/*
 * Holds one record of cloud-storage fields and passes it between Android components as a
 * Parcelable. Fields are filled through setters after the empty constructor, written one by one in
 * writeToParcel, and rebuilt by CREATOR through the protected Parcel constructor, which reads them
 * back in exactly the same order and with the same types. Sizes mix a long total with double used
 * and locked amounts, and every time or date except currentTime is kept as an unparsed string.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudDeviceInfo implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate arrays of it;
     * a new array holds only nulls until filled.
     */
    public static final Creator<CloudDeviceInfo> CREATOR = new Creator<CloudDeviceInfo>() {
        @Override
        public final CloudDeviceInfo createFromParcel(Parcel parcel) {
            return new CloudDeviceInfo(parcel);
        }

        @Override
        public final CloudDeviceInfo[] newArray(int size) {
            return new CloudDeviceInfo[size];
        }
    };

    /**
     * Declaration order matches parcel order; keep the writes and the reads in step when adding a
     * field.
     */
    private long  id;
    private String serial;
    private int channelNo;
    private String ownerId;
    /**
     * The parcel methods must keep these types: writeLong and readLong for totalSize, writeDouble
     * and readDouble for the two that follow.
     */
    private long totalSize;
    private double usedSize;
    private double lockedSize;
    private int totalDays;
    private int coverType;
    private int enable;
    /**
     * These time and date fields are plain strings; nothing in the class parses or checks them.
     */
    private String createTime;
    private String updateTime;
    private String expireTime;
    private String expireDate;
    private int cloudType;
    private String serviceType;
    private String recordPlan;
    private String recordPlanDisplay;
    /**
     * status, validDate and the other int codes are stored as received; the class gives no meaning
     * to any value.
     */
    private int status;
    private int validDate;
    private String firstFileDate;
    private String uuid;
    /**
     * currentTime is the only time kept as a number, a long.
     */
    private long currentTime;
    private int freeCloud;
    private int tryCloud;
    private String expiredLogo;
    private String promotionLogo;
    private String timerLogo;
    /**
     * Stored as given; the class does not check it as a link.
     */
    private String cloudClickUrl;

    /**
     * Leaves every field at its default: 0 for ints and longs, 0.0 for doubles and null for
     * strings.
     */
    public CloudDeviceInfo() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public double getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(double usedSize) {
        this.usedSize = usedSize;
    }

    public double getLockedSize() {
        return lockedSize;
    }

    public void setLockedSize(double lockedSize) {
        this.lockedSize = lockedSize;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getRecordPlan() {
        return recordPlan;
    }

    public void setRecordPlan(String recordPlan) {
        this.recordPlan = recordPlan;
    }

    public String getRecordPlanDisplay() {
        return recordPlanDisplay;
    }

    public void setRecordPlanDisplay(String recordPlanDisplay) {
        this.recordPlanDisplay = recordPlanDisplay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }

    public String getFirstFileDate() {
        return firstFileDate;
    }

    public void setFirstFileDate(String firstFileDate) {
        this.firstFileDate = firstFileDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getTryCloud() {
        return tryCloud;
    }

    public void setTryCloud(int tryCloud) {
        this.tryCloud = tryCloud;
    }

    public int getFreeCloud() {
        return freeCloud;
    }

    public void setFreeCloud(int freeCloud) {
        this.freeCloud = freeCloud;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public void setPromotionLogo(String promotionLogo) {
        this.promotionLogo = promotionLogo;
    }

    public String getExpiredLogo() {
        return expiredLogo;
    }

    public void setExpiredLogo(String expiredLogo) {
        this.expiredLogo = expiredLogo;
    }

    public String getTimerLogo() {
        return timerLogo;
    }

    public void setTimerLogo(String timerLogo) {
        this.timerLogo = timerLogo;
    }

    public String getCloudClickUrl() {
        return cloudClickUrl;
    }

    public void setCloudClickUrl(String cloudClickUrl) {
        this.cloudClickUrl = cloudClickUrl;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 29 fields; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order and type here define the layout the Parcel constructor reads. Example: swapping
        // the two ints freeCloud and tryCloud on one side only would silently exchange their
        // values, while swapping a long with an int would shift every later field.
        parcel.writeLong(id);
        // writeString accepts null and readString returns it as null, so unset strings survive the
        // round trip.
        parcel.writeString(serial);
        parcel.writeInt(channelNo);
        parcel.writeString(ownerId);
        // A long then two doubles, matched by readLong and two readDouble calls in the
        // constructor.
        parcel.writeLong(totalSize);
        parcel.writeDouble(usedSize);
        parcel.writeDouble(lockedSize);
        parcel.writeInt(totalDays);
        parcel.writeInt(coverType);
        parcel.writeInt(enable);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);
        parcel.writeString(expireTime);
        parcel.writeString(expireDate);
        parcel.writeInt(cloudType);
        parcel.writeString(serviceType);
        parcel.writeString(recordPlan);
        parcel.writeString(recordPlanDisplay);
        parcel.writeInt(status);
        parcel.writeInt(validDate);
        parcel.writeString(firstFileDate);
        parcel.writeString(uuid);
        // currentTime goes as a long, followed by the two ints freeCloud and tryCloud.
        parcel.writeLong(currentTime);
        parcel.writeInt(freeCloud);
        parcel.writeInt(tryCloud);
        parcel.writeString(expiredLogo);
        parcel.writeString(promotionLogo);
        parcel.writeString(timerLogo);
        // cloudClickUrl is last on both sides; a new field appended here must also be read last in
        // the constructor.
        parcel.writeString(cloudClickUrl);
    }

    /**
     * Called by CREATOR; reads the fields in the same order and with the same types as
     * writeToParcel.
     */
    protected CloudDeviceInfo(Parcel parcel) {
        id = parcel.readLong();
        serial = parcel.readString();
        channelNo = parcel.readInt();
        ownerId = parcel.readString();
        // Read as long, double, double, matching the writes.
        totalSize = parcel.readLong();
        usedSize = parcel.readDouble();
        lockedSize = parcel.readDouble();
        totalDays = parcel.readInt();
        coverType = parcel.readInt();
        enable = parcel.readInt();
        createTime = parcel.readString();
        updateTime = parcel.readString();
        expireTime = parcel.readString();
        expireDate = parcel.readString();
        cloudType = parcel.readInt();
        serviceType = parcel.readString();
        recordPlan = parcel.readString();
        recordPlanDisplay = parcel.readString();
        status = parcel.readInt();
        validDate = parcel.readInt();
        firstFileDate = parcel.readString();
        uuid = parcel.readString();
        // Reads currentTime, freeCloud, then tryCloud, the same sequence writeToParcel uses.
        currentTime = parcel.readLong();
        freeCloud = parcel.readInt();
        tryCloud = parcel.readInt();
        expiredLogo = parcel.readString();
        promotionLogo = parcel.readString();
        timerLogo = parcel.readString();
        // The final read; a parcel written with a different field list would misalign here and at
        // earlier fields.
        cloudClickUrl = parcel.readString();
    }

}
