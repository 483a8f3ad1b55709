/*
 * Retrofit declarations for router queries: version and status take a full URL per call through
 * @Url, and isNetOk sends a test query to the base URL through an empty path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.RouterResponse;
import com.videogo.pre.http.bean.RouterVersonResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RouterApi {

    @GET
    Observable<RouterVersonResponse> getW2sVersion(@Url String url);

    @GET("")
    Observable<BaseResp> isNetOk(@Query("test") String testNo);

    @GET
    Observable<RouterResponse> getStatus(@Url String url);
}
