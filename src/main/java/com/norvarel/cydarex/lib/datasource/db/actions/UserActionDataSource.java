/*
 * Wraps a UserActionDao and offers each of its calls in two forms. The blocking form rethrows
 * SQLiteException with the same message. The Single form runs the DAO call on the io scheduler and
 * emits the result wrapped in an Optional. The Single versions do nothing until subscribed, and
 * each subscription runs the query again.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.UserActionModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserActionDataSource {

    private final UserActionDao delegate;

    private UserActionDataSource(@NonNull UserActionDao delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    public static UserActionDataSource wrap(UserActionDao delegate) {
        return new UserActionDataSource(delegate);
    }

    public long insert(UserActionModel model) throws SQLiteException {
        try {
            return delegate.insert(model);

        } catch (SQLiteException e) {
            // Only the message is carried into the new exception; other exception types from the
            // DAO pass through unchanged.
            throw new SQLiteException(e.getMessage());
        }

    }

    public Single<Optional<Long>> insertSingle(UserActionModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                // An exception thrown here reaches the subscriber through onError, because
                // Single.create catches what subscribe throws.
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }


    public List<UserActionModel> load(long timestamp, String metric) throws SQLiteException {
        try {
            return delegate.load(timestamp, metric);

        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }


    public Single<Optional<List<UserActionModel>>> loadSingle(long timestamp, String metric) {
        return Single.create(new SingleOnSubscribe<Optional<List<UserActionModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<UserActionModel>>> singleEmitter) {
                // Same query as load; an empty list is still wrapped and emitted through
                // onSuccess.
                List<UserActionModel> value = delegate.load(timestamp, metric);
                Optional<List<UserActionModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }

    public List<UserActionModel> loadOf(String uid, String metric, long beginTs, long offset, long limit) throws SQLiteException {
        try {
            return delegate.loadOf(uid, metric, beginTs, offset, limit);

        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }


    public Single<Optional<List<UserActionModel>>> loadOfSingle(String uid, String metric, long beginTs, long offset, long limit) {
        return Single.create(new SingleOnSubscribe<Optional<List<UserActionModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<UserActionModel>>> singleEmitter) {
                // Arguments are passed on in the DAO's order, with offset before limit.
                List<UserActionModel> value = delegate.loadOf(uid, metric, beginTs, offset, limit);
                Optional<List<UserActionModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }

}
