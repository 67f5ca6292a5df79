/*
 * Every public method maps to one backend endpoint and funnels into post(), which builds a flat
 * JSON object from alternating key and value arguments, sends it with OkHttp without blocking, and
 * hands the outcome to the caller's Get on the main looper. The answer is always parsed as a
 * BaseBean wrapping the data class the endpoint names, so each endpoint differs only in path, data
 * type and parameters. BASE_URL is a mutable static read on every call, so changing it affects
 * only requests sent afterwards.
 */
package com.talvivik.app.url;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.bean.BaseBean;
import com.talvivik.app.bean.LoginBean;
import com.talvivik.app.bean.ProductListBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client of its backend. Each call posts its parameters as JSON to BASE_URL + the call's
 * name, with the stored token in the "token" header, and answers on the main thread: the parsed
 * answer to success(), a failed request or an unreadable answer to error().
 */
public class HttpPost {
    /** The backend's address: this machine unless the system property talvivik.server names another. */
    public static String BASE_URL = System.getProperty("talvivik.server", "http://localhost:8765/");
    /**
     * One shared client for all calls, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Exactly one of the two methods runs per request, and always on the main thread.
     */
    public interface Get<T> {
        void success(T t);

        void error(Throwable e);
    }

    public static void login(String phone, Get<BaseBean<LoginBean>> get) {
        post("login", LoginBean.class, get, "phone", phone);
    }

    public static void getab(Get<BaseBean<LoginBean>> get) {
        post("getab", LoginBean.class, get);
    }

    public static void getUserStatus(Get<BaseBean<LoginBean>> get) {
        post("getUserStatus", LoginBean.class, get);
    }

    public static void checkCurrentCityForIns(String city, Get<BaseBean<LoginBean>> get) {
        post("checkCurrentCityForIns", LoginBean.class, get, "city", city);
    }

    public static void complaint(String name, String phone, String product, String content, Get<BaseBean<LoginBean>> get) {
        post("complaint", LoginBean.class, get, "name", name, "phone", phone, "product", product, "content", content);
    }

    public static void basicInfo(String name, String city, Get<BaseBean<ProductListBean>> get) {
        post("basicInfo", ProductListBean.class, get, "name", name, "city", city);
    }

    public static void getProductList(int type, Get<BaseBean<ProductListBean>> get) {
        post("getProductList", ProductListBean.class, get, "type", type);
    }

    public static void productListUserClick(Get<BaseBean<ProductListBean>> get) {
        post("productListUserClick", ProductListBean.class, get);
    }

    public static void productDetails(int productId, Get<BaseBean<ProductListBean.ProductListDTO>> get) {
        post("productDetails", ProductListBean.ProductListDTO.class, get, "productId", productId);
    }

    public static void addRecord(int productId, Get<BaseBean<LoginBean>> get) {
        post("addRecord", LoginBean.class, get, "productId", productId);
    }

    public static void sendProduct(String productIds, Get<BaseBean<LoginBean>> get) {
        // The path keeps its capital S, unlike the other endpoints; productIds travels as a JSON
        // string, not a number.
        post("SendProduct", LoginBean.class, get, "productIds", productIds);
    }

    /**
     * keysAndValues must have even length with String keys at even positions: an odd length throws
     * ArrayIndexOutOfBoundsException and a non-String key a ClassCastException, both on the
     * caller's thread before any request goes out.
     */
    private static <D> void post(String path, Class<D> dataClass, Get<BaseBean<D>> get, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Steps two at a time, so post("login", …, "phone", "138") gives {"phone":"138"} and an
        // int value stays a number, as in {"type":0}; a repeated key keeps its last value, and
        // HashMap fixes no key order in the JSON.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The token is read on every call, so a login or logout takes effect from the next request
        // on.
        Request request = new Request.Builder()
                .url(BASE_URL + path)
                .header("token", SettingUtil.getString("KEY_TOKEN"))
                .post(RequestBody.create(gson.toJson(params), JSON))
                .build();
        // Bound to the main looper whatever thread calls post(), so callbacks reach the UI thread
        // even though OkHttp answers on its own threads.
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> get.error(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the throws
                // below, which frees the connection.
                try (Response answer = response) {
                    // A non-2xx status counts as failure even with a readable body; a 500 carrying
                    // {"code":0} reaches error(), not success().
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    // getParameterized rebuilds BaseBean<dataClass> at run time because D is
                    // erased; a body that is not JSON makes Gson throw, and the catch below turns
                    // that into error().
                    BaseBean<D> bean = gson.fromJson(answer.body().string(),
                            TypeToken.getParameterized(BaseBean.class, dataClass).getType());
                    // Gson returns null for an empty body, which would otherwise reach success()
                    // as a null bean.
                    if (bean == null) {
                        throw new IOException("empty answer");
                    }
                    // Only a parsed, non-null bean of a 2xx answer reaches success(); the server's
                    // code field is left for the caller to judge.
                    main.post(() -> get.success(bean));
                } catch (Exception e) {
                    // The callbacks run later on the main thread, so an exception thrown inside
                    // success() or error() is not caught here.
                    main.post(() -> get.error(e));
                }
            }
        });
    }
}
