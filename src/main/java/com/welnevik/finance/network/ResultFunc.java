/*
 * RxJava mapping step. It returns the response's data when errCode is "0"; otherwise it throws
 * IllegalStateException with errMsg, which the stream reports as onError.
 */
package com.welnevik.finance.network;

import com.welnevik.finance.entity.ResultData;

import rx.functions.Func1;

public class ResultFunc<T> implements Func1<ResultData<T>, T> {

    @Override
    public T call(ResultData<T> result) {
        return extractData(result);
    }

    public T extractData(ResultData<T> result) {
        if (!"0".equals(result.getErrCode())) throw new IllegalStateException(result.getErrMsg());
        return result.getData();
    }
}
