/*
 * Declares Retrofit endpoints that fetch language data for a package version and upload files as
 * multipart requests.
 */
package com.videogo.pre.http.api.v3;

import com.videogo.pre.http.bean.file.FileResp;
import com.videogo.pre.http.bean.file.FileUploadResp;
import com.videogo.pre.http.bean.file.MulLanResp;
import com.videogo.pre.http.core.adapter.call.OblatixCall;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileApi {

    @GET("v3/clients/v1/app/mullan")
    OblatixCall<MulLanResp> getAppMulLan(@Query("packageVersion") String packageVersion, @Query("clientCategory") int cCategory);

    /**
     * The escaped quotes inside the part name end the name value and add filename="file" to the
     * part's Content-Disposition, so the server receives it as a file part.
     */
    @Multipart
    @POST("v3/clients/v1/file/upload")
    OblatixCall<FileUploadResp> uploadNewClientFile(@Part("file\"; filename=\"file\" ") RequestBody file,@Query("bizType") int bizType);

    @Multipart
    @POST("v3/file/upload")
    OblatixCall<FileResp> uploadFile(@Part("file\"; filename=\"file\" ") RequestBody file, @Part("bizCode") RequestBody bizCode, @Part("paramJson") RequestBody paramJson);
}
