package com.videogo.add.dowloader;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

/** Fetches the quick-start guide PDF from the device picture server. */
public interface DownloadService {

    @Streaming
    @GET("HSDB2_QSG_00-min.pdf")
    Call<ResponseBody> getPdf();
}
