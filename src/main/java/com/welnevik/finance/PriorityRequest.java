/*
 * A Volley GET request with an empty URL whose only configured state is the priority returned by
 * getPriority. Parsing returns null and delivery does nothing.
 */
package com.welnevik.finance;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class PriorityRequest extends Request<Object> {

    private Request.Priority priority = Request.Priority.NORMAL;

    public PriorityRequest(Priority priority) {
        super(Method.GET, "", null);
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {

        return null;
    }

    @Override
    protected void deliverResponse(Object o) {

    }
}
