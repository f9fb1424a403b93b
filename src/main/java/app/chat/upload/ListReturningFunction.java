/*
 * Function that ignores the upload response and returns the list it was built with, so the sent
 * rows can be deleted afterwards.
 */
package app.chat.upload;

import io.reactivex.functions.Function;

import java.util.List;

final class ListReturningFunction implements Function {
    private final List list;

    ListReturningFunction(List list) {
        this.list = list;
    }

    @Override
    public final Object apply(Object response) throws Exception {
        return list;
    }
}
