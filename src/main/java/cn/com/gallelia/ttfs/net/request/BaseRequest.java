/*
 * Sends a BaseParam as a Volley form POST and parses the JSON answer into a typed response. The
 * constructor fixes the URL, getParams flattens the param with Gson, parseNetworkResponse decodes
 * the UTF-8 body into the listener's type argument, and deliverResponse hands the result to the
 * listener.
 */
package cn.com.gallelia.ttfs.net.request;

import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.BaseParam;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST of the param's fields to BASE_URL and the param's path. The JSON answer is parsed into
 * the response class that the listener's type argument names.
 */
public class BaseRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final BaseParam param;
    private final MyResponseListener<T> listener;

    public BaseRequest(BaseParam param, MyResponseListener<T> listener, MyResponseErrorListener errorListener) {
        // getPath is read only once, here, so a param that sets its own path, as CarDoorParam
        // does, must have it set before this constructor runs.
        super(Method.POST, MyApplication.BASE_URL + param.getPath(), errorListener);
        this.param = param;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Gson leaves out null and transient fields but keeps BaseParam's memberNo. Numbers become
        // text (0.0 becomes "0.0"), and a list becomes JSON text such as ["a","b"].
        JsonObject fields = GSON.toJsonTree(param).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = field.getValue();
            params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // The listener's class must directly extend MyResponseListener with a concrete type,
            // e.g. new MyResponseListener<CarStatusResponse>(ctx){}. A plain instance fails the
            // cast here, and the request ends as a ParseError.
            Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return Response.success(GSON.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
