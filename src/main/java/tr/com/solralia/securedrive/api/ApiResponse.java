package tr.com.solralia.securedrive.api;

/**
 * Receives the reply body of an Api or RestApi call on the UI thread, with the tag the caller set
 * on the client; error is null on success and the body null on failure.
 */
public interface ApiResponse {
    void processFinish(String output, int tag, Throwable error);
}
