// Stands in for the app's API server: an error reply (errCode + errMsg) raised by an endpoint.
package server;

/** Thrown by a handler to answer with errCode/errMsg and no data. */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** errCode "1": a parameter is missing or invalid. */
    public static ApiError badParam(String message) {
        return new ApiError(Reply.BAD_PARAM, message);
    }
}
