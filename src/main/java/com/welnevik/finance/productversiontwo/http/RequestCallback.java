/*
 * Receives a request's start, each result, its error or its completion.
 */
package com.welnevik.finance.productversiontwo.http;

public interface RequestCallback<T> {
    void onStart();
    void onNext(T t);
    void onError(Throwable t);
    void onCompleted();
}
