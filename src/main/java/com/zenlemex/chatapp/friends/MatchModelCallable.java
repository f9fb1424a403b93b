/*
 * Wraps a MatchModel in a Callable that runs FriendsRepository.handleModel on it and returns the
 * same model to the caller.
 */
package com.zenlemex.chatapp.friends;

import com.zenlemex.chatapp.match.model.MatchModel;

import java.util.concurrent.Callable;

public final class MatchModelCallable implements Callable {
    public final MatchModel model;

    public MatchModelCallable(MatchModel matchModel) {
        this.model = matchModel;
    }

    @Override
    public final Object call() throws Exception {
        MatchModel matchModel = this.model;
        FriendsRepository.handleModel(matchModel);
        return matchModel;
    }
}
