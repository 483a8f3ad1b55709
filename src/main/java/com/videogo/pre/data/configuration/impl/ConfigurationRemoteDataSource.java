/*
 * Fetches the P2P configuration from the server through a ConfigurationApi built by
 * RetrofitFactory. It stamps the result with the local fetch time and writes it to the local
 * source through ConfigurationRepository before returning it, so later local reads get the same
 * values.
 */
package com.videogo.pre.data.configuration.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.configuration.ConfigurationDataSource;
import com.videogo.pre.data.configuration.ConfigurationRepository;
import com.videogo.pre.http.api.v3.ConfigurationApi;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LocalInfo;

public class ConfigurationRemoteDataSource extends BaseDataSource implements ConfigurationDataSource {
    private static final String TAG = "ConfigurationRemoteDataSource";

    private static final int DEVICE_PAGE_SIZE = 8;
    private ConfigurationApi mConfigurationApi = RetrofitFactory.createV3().create(ConfigurationApi.class);
    private static String mFeatureCode;

    private LocalInfo mLocalInfo = LocalInfo.getInstance();

    public ConfigurationRemoteDataSource(BaseRepository repository) {
        super(repository);
        // mFeatureCode is static, so each new instance overwrites the value shared by all
        // instances with the current hardware code.
        mFeatureCode = mLocalInfo.getHardwareCode();
    }
    @Override
    public P2PConfigInfo getP2PConfigInfo() throws VideoGoNetSDKException {
        // The response from execute() is used directly; a null response skips both building and
        // caching and makes the method return null.
        P2PConfigInfoResp resp = mConfigurationApi.getP2PConfigInfo().execute();
        if (resp != null) {
            P2PConfigInfo info = new P2PConfigInfo();
            // Records when this copy was fetched, in epoch milliseconds; the expire time and the
            // two credential fields are copied from the response as sent.
            info.setRefreshTime(System.currentTimeMillis());
            info.setExpireTime(resp.expireTime);
            info.setTicket(resp.ticket);
            info.setSecret(resp.secret);
            //缓存到本地
            ConfigurationRepository.saveP2PConfigInfo(info).local();
            return info;
        }
        return null;
    }

    @Override
    public void saveP2PConfigInfo(P2PConfigInfo info) {
    }
}
