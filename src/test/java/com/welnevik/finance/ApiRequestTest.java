/*
 * Sends ApiRequest objects through the app's shared Volley queue and waits on the main looper for
 * one of the two listeners. It checks three outcomes: a parsed success reply together with the
 * form body the server logged, a reply that carries an error code, and a connection failure that
 * reaches only the error listener.
 */
package com.welnevik.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** ApiRequest through the app's Volley queue: success, an error code, a network error. */
public class ApiRequestTest extends AppTestBase {

    /**
     * AtomicReference makes a value set by a listener visible to the polling test thread. JUnit
     * builds a new test instance for each test, so both references start out null in every test.
     */
    private final AtomicReference<ResultData> result = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    private ApiRequest request(String path) {
        // The URL here never changes; the network error test changes only the finance.server
        // property to make the request fail.
        return new ApiRequest("https://203.0.113.10:8018" + path, result::set, error::set);
    }

    @Test
    public void successDeliversParsedDataWithFormParams() throws Exception {
        CustomApplication.requestQueue.add(request("/api/notice/getnotice")
                .addParam("platform", "Android").addParam("position", "2")
                .addParam("pageSize", "2").addParam("currentPage", "1").addParam("ignored", null));
        // waitFor runs the main looper, which lets the queue deliver the reply to the listener.
        ResultData reply = waitFor(result::get);
        assertTrue(reply.isSucc());
        // The reply's data is a map, and its "notices" entry is a list; pageSize 2 limits that
        // list to two entries.
        List<?> notices = (List<?>) ((Map<?, ?>) reply.getData()).get("notices");
        assertEquals(2, notices.size());
        // The server logs the path, a space, then the form body in the order the parameters were
        // added. The body has no "ignored" entry, so a parameter added with a null value is left
        // out.
        assertTrue(server.requests.contains("/api/notice/getnotice platform=Android&position=2&pageSize=2&currentPage=1"));
    }

    @Test
    public void errorCodeReachesTheListener() throws Exception {
        CustomApplication.requestQueue.add(request("/api/product/detail").addParam("id", "9999"));
        ResultData reply = waitFor(result::get);
        // The reply still reaches the success listener; only its fields mark the failure.
        assertEquals("2", reply.getErrCode());
        assertTrue(!reply.isSucc() && reply.getErrMsg().length() > 0);
    }

    @Test
    public void networkErrorReachesTheErrorListener() throws Exception {
        // Port 1 on the loopback address is where the request is sent; @Before sets the property
        // again for the next test.
        System.setProperty("finance.server", "http://127.0.0.1:1");
        CustomApplication.requestQueue.add(request("/api/notice/getnotice"));
        assertNotNull(waitFor(error::get));
        // The success listener never fired for the failed request.
        assertEquals(null, result.get());
    }
}
