/*
 * Implements the configuration data source by reading and writing the P2P configuration through
 * the shared GlobalVariable.P2P_CONFIG_INFO holder, so every instance sees the same stored value.
 */
package com.videogo.pre.data.configuration.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.data.configuration.ConfigurationDataSource;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;
import com.videogo.util.GlobalVariable;

public class ConfigurationRealmDataSource extends BaseDataSource
        implements ConfigurationDataSource {
    private static final String TAG = "ConfigurationRealmDataSource";

    public ConfigurationRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public P2PConfigInfo getP2PConfigInfo() {
        // The class argument lets the holder return the stored entry as a P2PConfigInfo.
        return GlobalVariable.P2P_CONFIG_INFO.get(P2PConfigInfo.class);
    }

    @Override
    public void saveP2PConfigInfo(P2PConfigInfo info) {
        GlobalVariable.P2P_CONFIG_INFO.set(info);
    }
}
