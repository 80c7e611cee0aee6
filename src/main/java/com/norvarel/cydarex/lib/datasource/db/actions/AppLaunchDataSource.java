/*
 * Wraps an AppLaunchDao in two call styles. Blocking methods run on the caller's thread and
 * rethrow database errors as a new SQLiteException that carries only the original message. The
 * Single variants run the same DAO call on the RxJava io scheduler and emit the result inside an
 * Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.AppLaunchModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class AppLaunchDataSource {
    private final AppLaunchDao delegate;

    private AppLaunchDataSource(@NonNull AppLaunchDao delegate) {
        this.delegate = delegate;
    }

    public static AppLaunchDataSource wrap(AppLaunchDao delegate) {
        return new AppLaunchDataSource(delegate);
    }


    public long insert(AppLaunchModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Nothing runs until subscription. Single.create catches any exception the DAO throws and
     * delivers it as onError instead of rethrowing it.
     */
    public Single<Optional<Long>> insertSingle(final AppLaunchModel model) {
        final Single<Optional<Long>> single = Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> e) {
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                e.onSuccess(optionalValue);
            }
        });
        // subscribeOn moves the DAO call off the subscribing thread onto the io pool.
        return single.subscribeOn(Schedulers.io());
    }


    public int getLaunchCountForUser(String uid) throws SQLiteException {
        try {
            return delegate.getLaunchCountForUser(uid);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Same pattern as insertSingle; for a user with no launches it emits an Optional holding 0.
     */
    public Single<Optional<Integer>> getLaunchCountForUserSingle(final String uid) {
        final Single<Optional<Integer>> single = Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> e) {
                Integer value = delegate.getLaunchCountForUser(uid);
                Optional<Integer> optionalValue = new Optional<>(value);
                e.onSuccess(optionalValue);
            }
        });
        return single.subscribeOn(Schedulers.io());
    }
}
