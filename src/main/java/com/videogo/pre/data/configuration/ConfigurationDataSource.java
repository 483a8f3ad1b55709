/*
 * Declares the P2P configuration contract, one read and one save, each marked @Method, with
 * @DataSource naming ConfigurationRealmDataSource as local and ConfigurationRemoteDataSource as
 * remote.
 */
package com.videogo.pre.data.configuration;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.configuration.impl.ConfigurationRealmDataSource;
import com.videogo.pre.data.configuration.impl.ConfigurationRemoteDataSource;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;

@DataSource(local = ConfigurationRealmDataSource.class,remote = ConfigurationRemoteDataSource.class)
public interface ConfigurationDataSource {
    @Method
    P2PConfigInfo getP2PConfigInfo() throws VideoGoNetSDKException;
    /**
     * ConfigurationRepository writes the config to the local source before the remote one.
     */
    @Method
    void saveP2PConfigInfo(P2PConfigInfo p2PConfigInfo) throws VideoGoNetSDKException;
}
