/*
 * Declares the Retrofit service behind the password login screen. It has form-encoded POSTs to
 * sign in with an optional captcha code, to ask whether a user name now needs a captcha, and to
 * check a phone number. Each call returns an RxJava Observable of ResultData.
 */
package com.welnevik.finance.loginversiontwo;

import com.welnevik.finance.entity.ResultData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    /**
     * 登录
     * validateCode：验证码
     */
    @FormUrlEncoded
    @POST("pclogin")
    Observable<ResultData> pcLogin(@Field("userName") String userName, @Field("passwd") String passwd, @Field("validateCode") String validateCode);


    /**
     * 检查是否需要验证码
     */
    @FormUrlEncoded
    @POST("checkbadcount")
    Observable<ResultData> checkBadCount(@Field("userName") String userName);



    //校验手机号码是否存在
    @FormUrlEncoded
    @POST("validateTelephone")
    Observable<ResultData> validateTelephone(@Field("telephone") String telephone);

    Observable<ResultData> fetchSession();
}
