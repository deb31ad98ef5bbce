/*
 * Retrofit interface that posts one benchmark result as a form-encoded body to the submit
 * endpoint, with every value passed as a string. The Call has a Void body, so a caller learns only
 * whether the request succeeded.
 */
package com.braretec.sdbench;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResultSubmitApi {
    @FormUrlEncoded
    @POST("/sd-bench/submit/")
    Call<Void> submit(
            @Field("uuid") String uuid,
            @Field("type") String type,
            @Field("read") String mbpsRead,
            @Field("write") String mbpsWrite,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model,
            @Field("ghz") String ghz,
            @Field("sdcard") String fileSystemInfo,
            @Field("sdclass") String sdClass,
            @Field("appver") String appVer,
            @Field("andver") String androidVer,
            @Field("total") String totalGbStr,
            @Field("path") String paramPath,
            @Field("b64") String paramB64,
            @Field("date") String paramDate,
            @Field("len") String paramLen,
            @Field("key") String key
    );
}
