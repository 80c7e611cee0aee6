/*
 * Exposes H5StorageDao's insert and load to callers, each in two forms. The blocking form rewraps
 * SQLiteException with the same message. The Single form runs the call on the io scheduler only
 * when subscribed and emits the result inside an Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.H5StorageModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class H5StorageDataSource {
    private final H5StorageDao delegate;

    private H5StorageDataSource(@NonNull H5StorageDao delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory; because the constructor is private, every instance is built here.
     */
    public static H5StorageDataSource wrap(
            final H5StorageDao delegate
    ) {
        return new H5StorageDataSource(delegate);
    }


    public long insert(
        final H5StorageModel model
    ) throws SQLiteException {
        try {
            return delegate.insert(
                model
            );
        } catch (SQLiteException e) {
            // The new exception carries the original message, so callers catch one exception type
            // whatever the delegate threw.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertSingle(
        final H5StorageModel model
    ) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                Long value = delegate.insert(
                    model
                );
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public String load(
        final String key
    ) throws SQLiteException {
        try {
            return delegate.load(
                key
            );
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<String>> loadSingle(
        final String key
    ) {
        return Single.create(new SingleOnSubscribe<Optional<String>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<String>> singleEmitter) {
                // A null value here means the key had no row, the stored value was NULL, or the
                // key itself was null. That null is what gets wrapped in Optional.
                String value = delegate.load(
                    key
                );
                Optional<String> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }




}
