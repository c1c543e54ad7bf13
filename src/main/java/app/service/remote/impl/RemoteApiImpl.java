/*
 * Builds one Retrofit-backed ApiService per instance and exposes four configuration fetches as
 * RxJava Observables. Each fetch builds a request body from the current device and app state,
 * sends it to a fixed relative path, and maps the wrapped reply to its data field. buildBody runs
 * when a fetch method is called, not when the Observable is subscribed, so the body reflects the
 * state at that moment.
 */
package app.service.remote.impl;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.device.DeviceInfo;
import app.net.api.ApiService;
import app.startup.monitor.PrivacyGate;

import health.step.walk.R;
import health.step.walk.WalkApplication;
import health.step.walk.statistics.api.StatManager;
import health.step.walk.statistics.repository.beans.BodyServerConfig;
import health.step.walk.statistics.repository.beans.ResponseAdRules;
import health.step.walk.statistics.repository.beans.ResponseAppInfo;
import health.step.walk.statistics.repository.beans.ResponseServerBean;
import health.step.walk.statistics.repository.beans.SenseStatus;
import health.step.walk.statistics.utils.AppUtil;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's configuration calls over Retrofit. Each request runs asynchronously with this
 * device's BodyServerConfig, and each reply is unwrapped to its data; a failed call or a reply
 * without data ends in onError. The server address is the api_server_url setting.
 */
public class RemoteApiImpl {
    private final ApiService apiService;

    public RemoteApiImpl() {
        // Retrofit rejects a base URL that does not end with '/', and relative paths such as
        // app/info resolve against it. GsonConverterFactory handles the JSON, and the RxJava3
        // adapter lets ApiService return Observables.
        apiService = new Retrofit.Builder()
                .baseUrl(WalkApplication.getAppContext().getString(R.string.api_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public BodyServerConfig buildBody() {
        Context context = WalkApplication.getAppContext();
        // Gathers the product id, OS API level, advertising id, version code and name, stored
        // channel, and install day on the calling thread.
        return new BodyServerConfig(StatManager.getInstance().getProductId(), android.os.Build.VERSION.SDK_INT,
                DeviceInfo.resolveAdvertisingId(context), DeviceInfo.getVersionCode(context),
                DeviceInfo.getVersionName(context), PrivacyGate.getInstance().getStoredChannel(), AppUtil.getInstallDay());
    }

    public Observable<ResponseAppInfo> getAppInfo() {
        // If the reply's data is null, RxJava's map rejects the null value with a
        // NullPointerException, which reaches the subscriber's onError; the other fetches behave
        // the same way.
        return apiService.fetchAppInfo("app/info", buildBody()).map(result -> result.data);
    }

    public Observable<List<ResponseServerBean>> getServers() {
        return apiService.fetchServerBean("app/config", buildBody()).map(result -> result.data);
    }

    public Observable<List<ResponseAdRules>> getAdRules() {
        return apiService.fetchAdRules("app/adrules", buildBody()).map(result -> result.data);
    }

    public Observable<Map<String, SenseStatus>> getSenseStatuses() {
        return apiService.fetchSenseStatus("app/sense", buildBody()).map(result -> result.data);
    }
}
