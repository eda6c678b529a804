package games.h365.sdk;

/**
 * The body of a successful request in data; otherwise data is null and exception says what failed.
 */
public class HttpResult {
    public String data;
    public String exception;
}
