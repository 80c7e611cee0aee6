/*
 * Wraps a MainActivityDao and offers each DAO operation in two forms. The blocking form calls the
 * DAO on the caller's thread and rethrows any SQLiteException as a new SQLiteException that
 * carries only the message. The Single form defers the same DAO call until subscription, runs it
 * on the io scheduler and emits the result inside an Optional. Instances come only from wrap, and
 * the wrapped DAO is the only state.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.MainActivityModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainActivityDataSource {
    private final MainActivityDao delegate;

    private MainActivityDataSource(@NonNull MainActivityDao delegate) {
        this.delegate = delegate;
    }

    /**
     * Creates a new wrapper on each call. Wrappers hold no state besides the DAO, so any number
     * may share one DAO.
     */
    public static MainActivityDataSource wrap(MainActivityDao delegate) {
        return new MainActivityDataSource(delegate);
    }
    
    public long insert(MainActivityModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            // The new exception keeps the message but drops the cause, the original stack trace
            // and any subtype, such as SQLiteConstraintException, so callers can only catch plain
            // SQLiteException.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(final MainActivityModel model) {
        // Single.create is lazy: nothing is inserted until subscription, and each subscription
        // inserts again. Exceptions thrown inside subscribe are routed to the subscriber's error
        // callback, unwrapped.
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<Long> addMainActivities(List<MainActivityModel> models) throws SQLiteException {
        try {
            return delegate.addMainActivities(models);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<Long>>> addMainActivitiesSingle(final List<MainActivityModel> models) {
        return Single.create(new SingleOnSubscribe<Optional<List<Long>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<Long>>> singleEmitter) {
                // One row id per model, in the order of the given list.
                List<Long> value = delegate.addMainActivities(models);
                Optional<List<Long>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public int deleteMainActivity(MainActivityModel model) throws SQLiteException {
        try {
            return delegate.deleteMainActivity(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteMainActivitySingle(final MainActivityModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // The deleted row count is boxed, so an unmatched model still emits a successful 0
                // rather than an error.
                Integer value = delegate.deleteMainActivity(model);
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public int clearTable() throws SQLiteException {
        try {
            return delegate.clearTable();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> clearTableSingle() {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // Deletes every row each time the Single is subscribed.
                Integer value = delegate.clearTable();
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public int clearUser(String memberId) throws SQLiteException {
        try {
            return delegate.clearUser(memberId);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> clearUserSingle(final String memberId) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // A null memberId reaches the DAO as is and deletes no rows.
                Integer value = delegate.clearUser(memberId);
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<MainActivityModel> loadMainActivitiesLiveDuringTimestamp(long timestamp) throws SQLiteException {
        try {
            return delegate.loadMainActivitiesLiveDuringTimestamp(timestamp);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<MainActivityModel>>> loadMainActivitiesLiveDuringTimestampSingle(final long timestamp) {
        return Single.create(new SingleOnSubscribe<Optional<List<MainActivityModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<MainActivityModel>>> singleEmitter) {
                // The list may be empty but is never null, so the emitted Optional always holds a
                // value.
                List<MainActivityModel> value = delegate.loadMainActivitiesLiveDuringTimestamp(timestamp);
                Optional<List<MainActivityModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<MainActivityModel> loadMainActivitiesLiveDuringTimestampWithMemberId(String memberId, long timestamp) throws SQLiteException {
        try {
            return delegate.loadMainActivitiesLiveDuringTimestampWithMemberId(memberId, timestamp);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<List<MainActivityModel>>> loadMainActivitiesLiveDuringTimestampWithMemberIdSingle(
            final String memberId, final long timestamp) {
        return Single.create(new SingleOnSubscribe<Optional<List<MainActivityModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<MainActivityModel>>> singleEmitter) {
                // The memberId and timestamp are captured when the Single is built; they are used
                // at subscription time.
                List<MainActivityModel> value = delegate.loadMainActivitiesLiveDuringTimestampWithMemberId(memberId, timestamp);
                Optional<List<MainActivityModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }

}
