// Stands in for the app's API server (https://203.0.113.10:8018 and 203.0.113.1:8018): one endpoint's logic.
package server;

/**
 * One API endpoint: computes the reply from the request's parameters and the server state.
 * Register with {@link ApiServer#route(String, Handler)}; throw {@link ApiError} for a refused request.
 */
public interface Handler {
    Reply handle(Params params, State state);
}
