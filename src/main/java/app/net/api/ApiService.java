package app.net.api;

import OooOOOO.oo0o0Oo.OooO00o;
import OooOOOO.oo0o0Oo.OooOo00;
import OooOOOO.oo0o0Oo.o000oOoO;
import OooOOOO.oo0o0Oo.o0OO00O;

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
     * Every method takes the full request url and the same BodyServerConfig body type. They differ
     * only in response wrapper and headers.
     */
    @OooOo00("Content-Type:application/json;charset=UTF-8")
    @o000oOoO
    Observable<ResponseServerResult<ResponseServerBean>> fetchServerBean(@o0OO00O String url,
                                                                         @OooO00o BodyServerConfig body);

    /**
     * Sends cache-control:no-cache as well; fetchServerBean and fetchSenseStatus send only the
     * content type.
     */
    @OooOo00({"Content-Type:application/json;charset=UTF-8",
            "cache-control:no-cache"})
    @o000oOoO
    Observable<ResponseResult<ResponseAppInfo>> fetchAppInfo(@o0OO00O String url, @OooO00o BodyServerConfig body);

    @OooOo00({"Content-Type:application/json;charset=UTF-8",
            "cache-control:no-cache"})
    @o000oOoO
    Observable<ResponseServerResult<ResponseAdRules>> fetchAdRules(@o0OO00O String url, @OooO00o BodyServerConfig body);

    /**
     * The response maps string keys to SenseStatus values.
     */
    @OooOo00("Content-Type:application/json;charset=UTF-8")
    @o000oOoO
    Observable<ResponseResult<Map<String, SenseStatus>>> fetchSenseStatus(@o0OO00O String url,
                                                                          @OooO00o BodyServerConfig body);
}
