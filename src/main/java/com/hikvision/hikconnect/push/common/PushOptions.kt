/*
 * Bundles the values the push clients send, built through Builder from an IPushDataSource. Builder
 * reads most values from the source on each access, and PushOptions copies those once when it is
 * constructed. Session, user name, push address and push port stay live and are re-read from the
 * source every time.
 */
package com.hikvision.hikconnect.push.common

class PushOptions(
        private val iPushDataSource: IPushDataSource,
        builder: Builder){
    val net: String? = builder.net
    val hardWareCode = builder.hardwareCode
    val appType = builder.appType
    val versionName = builder.versionName
    val userId: String? = builder.userId
    val clientType = builder.clientType
    /**
     * The only value set on the builder itself; it is -1 when protoVer(...) was never called.
     */
    val protoVer = builder.protoVer

    /**
     * Re-read on every access, so a changed session is picked up without rebuilding the options.
     */
    val session: String?
        get() = iPushDataSource.getSession()

    val userName: String?
        get() = iPushDataSource.getUserName()

    val pushAddress: String?
        get() = iPushDataSource.getPushAddress()

    val pushPort: Int?
        get() = iPushDataSource.getPushPort()

    class Builder(private val iPushDataSource: IPushDataSource) {
        var protoVer = -1
            private set

        val hardwareCode:String
        get() = iPushDataSource.getHardwareCode()

        val appType:String
        get() = iPushDataSource.getAppType()

        val versionName:String
        get() = iPushDataSource.getVersionName()

        val userId:String?
        get() = iPushDataSource.getUserId()

        val net:String?
        get() = iPushDataSource.getNet()

        fun protoVer(protoVer: Int): Builder {
            this.protoVer = protoVer
            return this
        }

        val clientType:Int
        get() = iPushDataSource.getClientType()

        fun build():PushOptions{
            // The copied values reflect the data source as it is at this call, not later.
            return PushOptions(iPushDataSource, this)
        }
    }

}
