/*
 * Stand-in for androidx.room:room-rxjava2 2.3.0, which the repository does not serve: the
 * exception with which Room's RxJava Singles end when a query returns no row (see RxRoom).
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
