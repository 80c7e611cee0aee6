/*
 * Wraps a DataPvDao so callers can run its insert, existence check and delete-before-timestamp
 * calls either synchronously or as RxJava Singles. Each pair of methods uses the one delegate
 * field. The plain method calls the DAO on the caller's thread and rethrows any SQLiteException as
 * a new one with the same message. The Single variant defers the same call until subscription,
 * runs it on the io scheduler, and emits the result wrapped in Optional. Instances come only from
 * wrap, since the constructor is private.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.DataPvModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class DataPvDataSource {
    private final DataPvDao delegate;

    private DataPvDataSource(@NonNull DataPvDao delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory and the only way to build an instance. The delegate is stored as given with
     * no null check, so a null delegate fails with a NullPointerException only when a method is
     * first called.
     */
    public static DataPvDataSource wrap(
            final DataPvDao delegate
    ) {
        return new DataPvDataSource(delegate);
    }


    public long insert(
        final DataPvModel model
    ) throws SQLiteException {
        try {
            return delegate.insert(
                model
            );
        } catch (SQLiteException e) {
            // Throws a new SQLiteException built from the caught message text, so callers of every
            // method here see the same declared type.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final DataPvModel model
    ) {
        // Nothing runs until subscription, and each subscriber triggers its own insert. An
        // exception thrown by the DAO inside subscribe is caught by Single.create and reaches the
        // subscriber as onError, not through the rethrow path used by insert.
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                Long value = delegate.insert(
                    model
                );
                // The row id is boxed into Optional so that every Single in this class emits the
                // same wrapped shape.
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public boolean exist(
        final String memberId,
        final int pageSource,
        final String contentId,
        final String menuId
    ) throws SQLiteException {
        try {
            return delegate.exist(
                memberId,
                pageSource,
                contentId,
                menuId
            );
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Boolean>> existSingle(
        final String memberId,
        final int pageSource,
        final String contentId,
        final String menuId
    ) {
        return Single.create(new SingleOnSubscribe<Optional<Boolean>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Boolean>> singleEmitter) {
                // The DAO's result is boxed into a Boolean here, and the other methods in this
                // class box their results the same way.
                Boolean value = delegate.exist(
                    memberId,
                    pageSource,
                    contentId,
                    menuId
                );
                Optional<Boolean> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public int deleteItemsBefore(
        final long timestamp
    ) throws SQLiteException {
        try {
            // The cutoff is passed through unchanged, and the int the DAO reports is returned as
            // is.
            return delegate.deleteItemsBefore(
                timestamp
            );
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteItemsBeforeSingle(
        final long timestamp
    ) {
        // Like insertSingle, this defers the delete and runs it on the io scheduler, so
        // subscribing twice runs the delete twice.
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                Integer value = delegate.deleteItemsBefore(
                    timestamp
                );
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }


}
