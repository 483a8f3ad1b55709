/*
 * Network side of the file data source: it sends files and fetches per-version language data
 * through a v3 FileApi built once per instance. The two file uploads return the server's FileInfo
 * as it comes back. The new-client upload builds its own FileInfo from the returned URL.
 * getAppMulLan also writes what it fetched to the local store through FileRepository before
 * returning it. saveAppMulLan has an empty body here.
 */
package com.videogo.pre.data.file.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.file.FileDataSource;
import com.videogo.pre.data.file.FileRepository;
import com.videogo.pre.http.api.v3.FileApi;
import com.videogo.pre.http.bean.file.FileResp;
import com.videogo.pre.http.bean.file.FileUploadResp;
import com.videogo.pre.http.bean.file.MulLanResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.file.FileInfo;
import com.videogo.pre.model.file.MulLanInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileRemoteDataSource extends BaseDataSource implements FileDataSource {
    /**
     * Built in the constructor from RetrofitFactory.createV3(), and every request method of this
     * instance goes through it.
     */
    private FileApi mFileApi;

    public FileRemoteDataSource(BaseRepository repository) {
        super(repository);
        mFileApi = RetrofitFactory.createV3().create(FileApi.class);
    }

    @Override
    public FileInfo uploadFile(File file) throws VideoGoNetSDKException {
        // The file travels as a multipart/form-data body, and the two extra text/plain parts are
        // sent with empty content.
        FileResp resp = mFileApi.uploadFile(
                RequestBody.create(MediaType.parse("multipart/form-data"), file),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "")
        ).execute();
        return resp.fileInfo;
    }

    @Override
    public FileInfo uploadNewClientFile(File file, int new_client_type) throws VideoGoNetSDKException {
        FileUploadResp resp = mFileApi.uploadNewClientFile(
                RequestBody.create(MediaType.parse("multipart/form-data"), file), new_client_type)
                .execute();
        // Only the URL comes from the server. The name is made up on the client from the current
        // millisecond time, e.g. a time of 12345 gives "new_client_file_12345", so two uploads in
        // the same millisecond get the same name.
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileUrl(resp.fileUrl);
        fileInfo.setFileName("new_client_file_" + System.currentTimeMillis());
        return fileInfo;
    }

    @Override
    public FileInfo uploadFile(byte[] file) throws VideoGoNetSDKException {
        // This matches the File overload except that the request body is built from the byte array
        // in memory.
        FileResp resp = mFileApi.uploadFile(
                RequestBody.create(MediaType.parse("multipart/form-data"), file),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "")
        ).execute();
        return resp.fileInfo;
    }

    @Override
    public MulLanInfo getAppMulLan(String packageVersion) throws VideoGoNetSDKException {
        // The second argument is always the literal 1, and only packageVersion varies between
        // calls.
        MulLanResp resp = mFileApi.getAppMulLan(packageVersion, 1).execute();
        MulLanInfo mulLanInfo = resp.mulLanInfo;
        // The fetched record goes through the repository's local path, so a later local
        // getAppMulLan for the same version can find it without a network call.
        FileRepository.saveAppMulLan(mulLanInfo).local();
        return mulLanInfo;
    }

    @Override
    @Unimplemented
    public void saveAppMulLan(MulLanInfo mulLanInfo) {

    }
}
