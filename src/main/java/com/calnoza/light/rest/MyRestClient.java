package com.calnoza.light.rest;

import com.calnoza.light.model.BaseModel;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.model.UserInfo;
import com.calnoza.light.model.UserMaterialDTO;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import java.util.List;

/**
 * The backend's calls. MyRestClient_ prefixes each path with the root URL of the settings
 * (R.string.api_root_url).
 */
@Rest(converters = {GsonHttpMessageConverter.class})
public interface MyRestClient extends RestClientErrorHandling {

    /** Asks the backend to send an SMS code to the phone. */
    @Get("/user/code?phone={phone}")
    BaseModelJson<CodeModel> getUserByPhone(@Path String phone);

    /** Signs in with the phone and the SMS code. */
    @Get("/user/login?phone={phone}&code={code}")
    BaseModelJson<UserInfo> getUser(@Path String phone, @Path String code);

    @Get("/order/list?status={status}&userId={userId}&page={page}&limit={limit}")
    BaseModelJson<PagerResult<OrderItem>> getOrdersByStatus(@Path String status, @Path int userId, @Path int page, @Path int limit);

    @Post("/order/delete?orderNo={orderNo}")
    BaseModel deleteOrder(@Path String orderNo);

    @Post("/order/rename?orderNo={orderNo}&name={name}")
    BaseModel renameOrder(@Path String orderNo, @Path String name);

    @Get("/order/samples?orderNo={orderNo}")
    BaseModelJson<List<HistoryFilm>> inProcessSamplesList(@Path String orderNo);

    @Get("/material/list?orderNo={orderNo}")
    BaseModelJson<List<UserMaterialDTO>> checkMaterialList(@Path String orderNo);

    /** Records a material whose upload to OSS has finished; answers it with its id. */
    @Post("/material/add")
    BaseModelJson<UserMaterialDTO> uploadOrderFinishMaterial(@Body UserMaterialDTO material);

    @Post("/material/delete?id={id}")
    BaseModel deleteMaterial(@Path int id);
}
