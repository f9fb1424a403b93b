/*
 * Status codes: zero means success and minus one an unknown status.
 */
package app.net.api;

public interface ResultCode {

    int STATUS_OK = 0;

    int STATUS_UNKNOWN = -1;
}
