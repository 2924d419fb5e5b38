// Stands in for the app's API server: the reply body, the shape the app parses into entity.ResultData.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** {errCode, errMsg, data, page{totalNum, currentPage, pageSize}}, as entity.ResultData reads it. */
public final class Reply {
    public static final String OK = "0";
    public static final String BAD_PARAM = "1";
    public static final String NOT_FOUND = "2";
    public static final String SESSION_EXPIRED = "-2";

    public final String errCode;
    public final String errMsg;
    public final Object data;
    public final Map<String, Object> page;

    private Reply(String errCode, String errMsg, Object data, Map<String, Object> page) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.page = page;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data, null);
    }

    /** A paged list reply: page.totalNum is the count before paging. */
    public static Reply ok(Object data, int totalNum, int currentPage, int pageSize) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalNum", totalNum);
        page.put("currentPage", currentPage);
        page.put("pageSize", pageSize);
        return new Reply(OK, "成功", data, page);
    }

    public static Reply error(String errCode, String errMsg) {
        return new Reply(errCode, errMsg, null, null);
    }

    /** A data map built from key/value pairs: map("banners", list, "total", 3). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
