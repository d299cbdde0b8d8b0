/*
 * Wraps the Retrofit interface RestApi so the rest of the app gets ready-to-use Observables. Each
 * endpoint method calls the matching RestApi method and passes the result through request().
 * request() turns a server code other than 1 into an ApiException, runs the call on the IO
 * scheduler and delivers results on the main thread. A single OkHttpClient carries a
 * CacheCookieJar, so cookies from any response, such as login, are written to LocalCache and sent
 * with every later request, even after a restart. getCityData is the one method that reads a
 * bundled asset instead of the network.
 */
package com.norvevik.lawyer.data;

import android.content.Context;

import com.google.gson.Gson;
import com.norvevik.lawyer.BuildConfig;
import com.norvevik.lawyer.data.api.RestApi;
import com.norvevik.lawyer.data.cache.LocalCache;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.base.UploadFile;
import com.norvevik.lawyer.data.entity.m1.Advices;
import com.norvevik.lawyer.data.entity.m2.JudType;
import com.norvevik.lawyer.data.entity.m2.LegalInfo;
import com.norvevik.lawyer.data.entity.m2.LegalType;
import com.norvevik.lawyer.data.entity.m4.AdviceInfo;
import com.norvevik.lawyer.data.entity.m4.LawyerOrder;
import com.norvevik.lawyer.data.entity.m4.LawyerTimes;
import com.norvevik.lawyer.data.entity.m4.PayBankCard;
import com.norvevik.lawyer.data.entity.m4.PayEarning;
import com.norvevik.lawyer.data.entity.m4.PayHistoryList;
import com.norvevik.lawyer.data.entity.m4.PayHistoryTotal;
import com.norvevik.lawyer.data.entity.m4.PayWallect;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.exception.ApiException;
import com.norvevik.lawyer.data.util.Linkage;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 所有数据的入口：请求在 IO 线程上执行，结果回到主线程；服务器返回 code 不为 1 时转为
 * {@link ApiException}，由 onError 处理。
 * <p>
 * 服务器地址为 {@link BuildConfig#API_HOST_URL}，系统属性 api.host 可以指定其他地址。
 */
public class DataStore {
    /**
     * Key under which CacheCookieJar keeps all cookies as one String array; saving and loading
     * must use the same key.
     */
    private static final String COOKIES_KEY = "AccessCooikies";

    /**
     * Built once in the constructor; every endpoint method below delegates to it, so all calls
     * share one client and one cookie jar.
     */
    private final RestApi restApi;

    /**
     * The LocalCache passed in is the only store for cookies, and the client keeps no other
     * session state. The api.host property is read once here, so changing it later does not affect
     * this instance. Retrofit rejects a base URL that does not end in a slash, so one is appended:
     * a host ending in /api becomes /api/, while a host that already ends in / is kept as is.
     */
    public DataStore(LocalCache localCache) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CacheCookieJar(localCache))
                .build();
        String host = System.getProperty("api.host", BuildConfig.API_HOST_URL);
        restApi = new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RestApi.class);
    }

    /**
     * A result with code 1 is emitted unchanged. Any other code ends the stream with an
     * ApiException carrying msg, so the data of a failed result never reaches onNext. For example,
     * code 0 with a server message goes to onError, where ErrorMessageFactory shows that message.
     * Network failures and non-2xx HTTP statuses never reach the flatMap; they arrive at onError
     * as their own exceptions. The Observable is cold, so nothing is sent until someone
     * subscribes.
     */
    private static <T extends HttpResult> Observable<T> request(Observable<T> observable) {
        return observable
                .flatMap(result -> result.code == 1 ? Observable.just(result)
                        : Observable.<T>error(new ApiException(result.msg)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every file sent through here is labelled image/png whatever its real format; the body reads
     * the file when the request is written, not when it is created.
     */
    private static RequestBody image(File file) {
        return RequestBody.create(MediaType.parse("image/png"), file);
    }

    /**
     * On success the HttpResult carries the token and the Login data, and any session cookie the
     * response sets is stored by CacheCookieJar and sent with later calls.
     */
    public Observable<HttpResult<Login>> postLogin(String user, String pwd) {
        return request(restApi.postLogin(user, pwd));
    }

    public Observable<HttpResult> postLogout() {
        return request(restApi.postLogout());
    }

    public Observable<HttpResult> postSendSms(String user, int type) {
        return request(restApi.postSendSms(user, type));
    }

    public Observable<HttpResult> postForgotPassword(int type, String user, String code, String newPwd) {
        return request(restApi.postForgotPassword(type, user, code, newPwd));
    }

    public Observable<HttpResult> postForgotPasswordSms(String user, int type) {
        return request(restApi.postForgotPasswordSms(user, type));
    }

    public Observable<HttpResult> postValidatePhoneNum(String user) {
        return request(restApi.postValidatePhoneNumber(user));
    }

    public Observable<HttpResult> postCheckSmsCode(String user, String code) {
        return request(restApi.postCheckSmsCode(user, code));
    }

    public Observable<HttpResult<Login>> postRegister(String user, String pwd, String code) {
        return request(restApi.postRegister(user, pwd, code));
    }

    public Observable<HttpResult<ArrayList<Advices>>> getLawyerAdvices(int state) {
        return request(restApi.getLawyerAdvices(state));
    }

    public Observable<HttpResult<ArrayList<JudType>>> getJudType() {
        return request(restApi.getJudType());
    }

    public Observable<HttpResult<ArrayList<LegalType>>> getLegalType() {
        return request(restApi.getLegalType());
    }

    public Observable<HttpResult<ArrayList<LegalInfo>>> getJudInfo(int typeId, String caseName) {
        return request(restApi.getJudInfo(typeId, caseName));
    }

    public Observable<HttpResult<ArrayList<LegalInfo>>> getLegalInfo(int typeId, String legalName) {
        return request(restApi.getLegalInfo(typeId, legalName));
    }

    public Observable<HttpResult<Login>> getLawyerAuthBasic() {
        return request(restApi.getLawyerAuthBasic());
    }

    public Observable<HttpResult<AdviceInfo>> getAdviceInfo(String id) {
        return request(restApi.getAdviceInfo(id));
    }

    public Observable<HttpResult<ArrayList<LawyerTimes>>> getLawyerTimes() {
        return request(restApi.getLawyerTimes());
    }

    public Observable<HttpResult> postLawyerRelTimes(String setDate, String time) {
        return request(restApi.postLawyerRelTimes(setDate, time));
    }

    public Observable<HttpResult<ArrayList<LawyerOrder>>> getLawyerOrder(int state) {
        return request(restApi.getLawyerOrder(state));
    }

    public Observable<HttpResult> postRealDetail(String maxPrice, String introduce) {
        return request(restApi.postRealDetail(maxPrice, introduce));
    }

    /**
     * Both pictures become separate image/png bodies built by image(), in the order pic then
     * cardPic.
     */
    public Observable<HttpResult<UploadFile>> postAuthImg(File pic, File cardPic) {
        return request(restApi.postAuthImg(image(pic), image(cardPic)));
    }

    public Observable<HttpResult> postAuthBasic(String realName, int sex, String code, int workTime, String caseId,
                                                String company, String province, String city, String district,
                                                String street) {
        return request(restApi.postAuthBasic(realName, sex, code, workTime, caseId, company, province, city,
                district, street));
    }

    public Observable<HttpResult> postChangePassword(int type, String oldPwd, String newPwd) {
        return request(restApi.postChangePassword(type, oldPwd, newPwd));
    }

    public Observable<HttpResult<ArrayList<PayEarning>>> getPayEarning(int type, int moveType, int id) {
        return request(restApi.getPayEarning(type, moveType, id));
    }

    public Observable<HttpResult<PayWallect>> getPayWallect(int type) {
        return request(restApi.getPayWallect(type));
    }

    public Observable<HttpResult<PayHistoryTotal>> getPayHistoryTotal(String date) {
        return request(restApi.getPayHistoryTotal(date));
    }

    public Observable<HttpResult<ArrayList<PayHistoryList>>> getPayHistoryList(String date, int moveType, int id) {
        return request(restApi.getPayHistoryList(date, moveType, id));
    }

    public Observable<HttpResult<PayBankCard>> getPayBankCard() {
        return request(restApi.getPayBankCard());
    }

    /**
     * The card photo goes through image() like the auth pictures; the remaining strings are passed
     * to RestApi in the order given.
     */
    public Observable<HttpResult<PayBankCard>> postPayAddCard(File cardPic, String userName, String province,
                                                              String city, String area, String bankName,
                                                              String bankCard) {
        return request(restApi.postPayAddCard(image(cardPic), userName, province, city, area, bankName, bankCard));
    }

    public Observable<HttpResult> postPayRemoveCard(int cardId) {
        return request(restApi.postPayRemoveCard(cardId));
    }

    /**
     * 省市区数据，读自 assets/city.json；同步发出，订阅返回时数据已经到位。
     */
    public Observable<Linkage.China> getCityData(Context context) {
        // Unlike request(), no subscribeOn or observeOn is applied, so the file is read and parsed
        // on whichever thread subscribes.
        return Observable.fromCallable(() -> {
            // Try-with-resources closes the asset stream even if Gson fails, and fromCallable
            // delivers an IOException or parse error to subscribers through onError.
            try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
                return new Gson().fromJson(reader, Linkage.China.class);
            }
        });
    }

    /**
     * 把服务器下发的 cookie（会话）保存在本地缓存的 "AccessCooikies" 中，删除该 key 即结束会话。
     */
    private static final class CacheCookieJar implements CookieJar {
        /**
         * This is the same LocalCache that DataStore received, so cookies share storage with the
         * app's other cached values.
         */
        private final LocalCache localCache;

        CacheCookieJar(LocalCache localCache) {
            this.localCache = localCache;
        }

        /**
         * Stored cookies are reloaded first, then the new ones are put on top, keyed by name. A
         * cookie from this response therefore replaces an older one with the same name, and the
         * rest are kept. Example: stored s and a, and the response sets s again; the new array
         * holds the new s followed by a. Stored entries that fail to parse for this url are left
         * out of the rewritten array. toString gives a Set-Cookie style string that Cookie.parse
         * can read back later.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, String> saved = new LinkedHashMap<>();
            for (Cookie cookie : loadForRequest(url)) {
                saved.put(cookie.name(), cookie.toString());
            }
            for (Cookie cookie : cookies) {
                saved.put(cookie.name(), cookie.toString());
            }
            localCache.refresh(COOKIES_KEY, saved.values().toArray(new String[0]));
        }

        /**
         * Each saved string is parsed against the request url, and entries that Cookie.parse
         * rejects for that url, such as a domain mismatch, are skipped. A missing key yields an
         * empty list, so a fresh install sends no cookies.
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            String[] saved = localCache.get(COOKIES_KEY, String[].class);
            if (saved != null) {
                for (String text : saved) {
                    Cookie cookie = Cookie.parse(url, text);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }
    }
}
