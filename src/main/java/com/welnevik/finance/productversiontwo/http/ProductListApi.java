/*
 * Retrofit service with one form-encoded POST to list2App. It sends the status, pageNum and
 * currentPage fields and emits the parsed ResultData of Products as an RxJava Observable.
 */
package com.welnevik.finance.productversiontwo.http;

import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.productversiontwo.model.Products;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProductListApi {
    @FormUrlEncoded
    @POST("list2App")
    Observable<ResultData<Products>> listProducts(@Field("status") String status,
                                               @Field("pageNum") int pageNum,
                                               @Field("currentPage") int currentPage);
}
