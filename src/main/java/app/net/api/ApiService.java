/*
 * Declares four Retrofit POST calls that each take a full URL per call and a BodyServerConfig body
 * sent as JSON, and return an RxJava Observable of the parsed response. No request is sent until
 * the Observable is subscribed. Two calls wrap their results in ResponseServerResult and two in
 * ResponseResult.
 */
package app.net.api;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import health.step.walk.statistics.repository.beans.BodyServerConfig;
import health.step.walk.statistics.repository.beans.ResponseAdRules;
import health.step.walk.statistics.repository.beans.ResponseAppInfo;
import health.step.walk.statistics.repository.beans.ResponseServerBean;
import health.step.walk.statistics.repository.beans.SenseStatus;
import health.step.walk.thirdlib.repository.beans.ResponseResult;
import health.step.walk.thirdlib.repository.beans.ResponseServerResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * <p>
 * 服务器配置接口
 */
public interface ApiService {

    /**
     * Sends only the JSON content type, with no cache-control header, unlike the app-info and
     * ad-rules calls.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST
    Observable<ResponseServerResult<ResponseServerBean>> fetchServerBean(@Url String url,
                                                                         @Body BodyServerConfig body);

    /**
     * The no-cache header makes any HTTP cache revalidate with the server instead of serving a
     * stored response.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8",
            "cache-control:no-cache"})
    @POST
    Observable<ResponseResult<ResponseAppInfo>> fetchAppInfo(@Url String url, @Body BodyServerConfig body);

    /**
     * Same headers as fetchAppInfo, but the result is wrapped in ResponseServerResult.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8",
            "cache-control:no-cache"})
    @POST
    Observable<ResponseServerResult<ResponseAdRules>> fetchAdRules(@Url String url, @Body BodyServerConfig body);

    /**
     * The result is a map from string keys to SenseStatus values, wrapped in ResponseResult.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST
    Observable<ResponseResult<Map<String, SenseStatus>>> fetchSenseStatus(@Url String url,
                                                                          @Body BodyServerConfig body);
}
