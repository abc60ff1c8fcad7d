/*
 * Each interface method hands the single private call method five things: its path template, its
 * HTTP method, an optional body, a TypeToken of its reply type and its URL variables. call builds
 * the request and parses the reply. The root URL is read once in the constructor. The handler
 * given later to setRestErrorHandler decides whether a failure comes back as null or is thrown to
 * the caller.
 */
package com.calnoza.light.rest;

import android.content.Context;

import com.calnoza.light.R;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.model.UserInfo;
import com.calnoza.light.model.UserMaterialDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The REST client of MyRestClient: each call goes through a RestTemplate to the root URL of the
 * settings; bodies are JSON read and written with Gson, generic ones through their TypeToken.
 */
public final class MyRestClient_ implements MyRestClient {

    /**
     * Read from resources once, so a changed setting only applies to a client built afterwards.
     */
    private String rootUrl;
    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler is called; while null, call rethrows every
     * RestClientException.
     */
    private RestErrorHandler restErrorHandler;
    private final Gson gson = new Gson();

    /**
     * call writes bodies and reads replies itself through Gson, so the RestTemplate's own message
     * converters take no part.
     */
    public MyRestClient_(Context context) {
        rootUrl = context.getString(R.string.api_root_url);
        restTemplate = new RestTemplate();
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler handler) {
        restErrorHandler = handler;
    }

    @Override
    public BaseModelJson<CodeModel> getUserByPhone(String phone) {
        // The anonymous TypeToken subclass keeps the full generic type BaseModelJson<CodeModel>,
        // which a class literal would lose to erasure and Gson would then fill with untyped maps.
        return call("/user/code?phone={phone}", HttpMethod.GET, null,
                new TypeToken<BaseModelJson<CodeModel>>() {}, phone);
    }

    @Override
    public BaseModelJson<UserInfo> getUser(String phone, String code) {
        return call("/user/login?phone={phone}&code={code}", HttpMethod.GET, null,
                new TypeToken<BaseModelJson<UserInfo>>() {}, phone, code);
    }

    @Override
    public BaseModelJson<PagerResult<OrderItem>> getOrdersByStatus(String status, int userId, int page, int limit) {
        // Variables fill the placeholders in the order given. For example, ("1", 7, 2, 10) gives
        // /order/list?status=1&userId=7&page=2&limit=10 after the root URL.
        return call("/order/list?status={status}&userId={userId}&page={page}&limit={limit}", HttpMethod.GET, null,
                new TypeToken<BaseModelJson<PagerResult<OrderItem>>>() {}, status, userId, page, limit);
    }

    @Override
    public BaseModel deleteOrder(String orderNo) {
        // A POST without a body: the order number travels in the query, so the request callback is
        // null and nothing is written.
        return call("/order/delete?orderNo={orderNo}", HttpMethod.POST, null,
                new TypeToken<BaseModel>() {}, orderNo);
    }

    @Override
    public BaseModel renameOrder(String orderNo, String name) {
        return call("/order/rename?orderNo={orderNo}&name={name}", HttpMethod.POST, null,
                new TypeToken<BaseModel>() {}, orderNo, name);
    }

    @Override
    public BaseModelJson<List<HistoryFilm>> inProcessSamplesList(String orderNo) {
        return call("/order/samples?orderNo={orderNo}", HttpMethod.GET, null,
                new TypeToken<BaseModelJson<List<HistoryFilm>>>() {}, orderNo);
    }

    @Override
    public BaseModelJson<List<UserMaterialDTO>> checkMaterialList(String orderNo) {
        return call("/material/list?orderNo={orderNo}", HttpMethod.GET, null,
                new TypeToken<BaseModelJson<List<UserMaterialDTO>>>() {}, orderNo);
    }

    @Override
    public BaseModelJson<UserMaterialDTO> uploadOrderFinishMaterial(UserMaterialDTO material) {
        // The only call with a body. The material goes out as JSON, and no URL variables are
        // passed because this path has no placeholders.
        return call("/material/add", HttpMethod.POST, material,
                new TypeToken<BaseModelJson<UserMaterialDTO>>() {});
    }

    @Override
    public BaseModel deleteMaterial(int id) {
        return call("/material/delete?id={id}", HttpMethod.POST, null,
                new TypeToken<BaseModel>() {}, id);
    }

    /**
     * A RestClientException (no connection, an HTTP error status) goes to the error handler and
     * the call answers null; without a handler it is thrown.
     */
    private <T> T call(String path, HttpMethod method, final Object body, TypeToken<T> typeToken, Object... urlVariables) {
        // Resolved once, so the anonymous extractor below can capture it as a final local.
        final Type type = typeToken.getType();
        // With no body, no callback is given, so nothing sets a Content-Type or writes to the
        // request stream.
        RequestCallback requestCallback = body == null ? null : new RequestCallback() {
            @Override
            public void doWithRequest(ClientHttpRequest request) throws IOException {
                // The header is set before getBody, because headers have to be in place before the
                // body stream is opened.
                request.getHeaders().set("Content-Type", "application/json;charset=UTF-8");
                // Gson serialises the whole object, and its UTF-8 bytes match the charset declared
                // in the header.
                request.getBody().write(gson.toJson(body).getBytes("UTF-8"));
            }
        };
        try {
            // concat joins with no separator, so every path begins with '/' and the root URL must
            // not end with one. RestTemplate then fills the {name} placeholders from urlVariables.
            return restTemplate.execute(rootUrl.concat(path), method, requestCallback, new ResponseExtractor<T>() {
                @Override
                public T extractData(ClientHttpResponse response) throws IOException {
                    // An empty reply body makes Gson return null. Malformed JSON throws Gson's own
                    // runtime exception, which the catch below does not take.
                    return gson.fromJson(new InputStreamReader(response.getBody(), "UTF-8"), type);
                }
            }, urlVariables);
        } catch (RestClientException e) {
            // With MyErrorHandler set, a lost connection is logged, the no-net toast is posted and
            // the caller gets null, so callers must check for null.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }
}
