/*
 * Declares the file-upload and app multi-language operations that both a local and a remote
 * implementation, named in the DataSource annotation, must provide. FileRepository builds those
 * implementations directly. Every method but the save can throw VideoGoNetSDKException.
 */
package com.videogo.pre.data.file;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.file.impl.FileRealmDataSource;
import com.videogo.pre.data.file.impl.FileRemoteDataSource;
import com.videogo.pre.model.file.FileInfo;
import com.videogo.pre.model.file.MulLanInfo;

import java.io.File;

/**
 * 文件上传
 */
@DataSource(local = FileRealmDataSource.class, remote = FileRemoteDataSource.class)
public interface FileDataSource {

    @Method(MethodType.WRITE)
    FileInfo uploadFile(File file) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    FileInfo uploadNewClientFile(File file, int bizType) throws VideoGoNetSDKException;

    @Method(MethodType.WRITE)
    FileInfo uploadFile(byte[] fileBuf) throws VideoGoNetSDKException;

    //APP多语言翻译接口
    @Method
    MulLanInfo getAppMulLan(String packageVersion) throws VideoGoNetSDKException;

    /**
     * Unlike the other methods it declares no checked exception, and the repository calls it only
     * on the local implementation.
     */
    @Method(MethodType.WRITE)
    void saveAppMulLan(MulLanInfo mulLanInfo);
}
