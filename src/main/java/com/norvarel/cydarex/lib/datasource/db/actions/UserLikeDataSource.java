/*
 * Wraps a UserLikeDao and offers each call in two forms. The blocking form rethrows
 * SQLiteException with only its message. The Single form runs the call on the io scheduler once
 * per subscription and emits the result in an Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.UserLikeModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class UserLikeDataSource {

    private final UserLikeDao delegate;

    private UserLikeDataSource(@NonNull UserLikeDao delegate) {
        this.delegate = delegate;
    }

    public static UserLikeDataSource wrap(UserLikeDao delegate) {
        return new UserLikeDataSource(delegate);
    }

    /**
     * Runs on the caller's thread; insertSingle does the same work on the io scheduler.
     */
    public long insert(UserLikeModel model) throws SQLiteException {
        try {
            return delegate.insert(model);

        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }

    public Single<Optional<Long>> insertSingle(UserLikeModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                // The returned row id is boxed into an Optional. A failure in insert reaches the
                // subscriber through onError, since Single.create catches it.
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }


    public boolean isUserLike(String memberId, String contentId) throws SQLiteException {
        try {
            return delegate.isUserLike(memberId, contentId);

        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }


    public Single<Optional<Boolean>> isUserLikeSingle(String memberId, String contentId) {
        return Single.create(new SingleOnSubscribe<Optional<Boolean>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Boolean>> singleEmitter) {
                // The boolean is boxed and wrapped as is, so a false result still arrives through
                // onSuccess.
                Boolean value = delegate.isUserLike(memberId, contentId);
                Optional<Boolean> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }


}
