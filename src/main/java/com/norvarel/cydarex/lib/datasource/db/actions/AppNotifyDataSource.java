/*
 * Wraps the package-private AppNotifyDao so callers outside this package can reach it. The
 * blocking insert and loadById rethrow SQLiteException with the original message only. The Single
 * variants run the same calls on the RxJava io scheduler and emit results inside Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.AppNotifyModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class AppNotifyDataSource {
    private final AppNotifyDao delegate;

    private AppNotifyDataSource(@NonNull AppNotifyDao delegate) {
        this.delegate = delegate;
    }

    public static AppNotifyDataSource wrap(AppNotifyDao delegate) {
        return new AppNotifyDataSource(delegate);
    }


    public long insert(AppNotifyModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Database errors reach subscribers through onError, because Single.create catches whatever
     * subscribe throws.
     */
    public Single<Optional<Long>> insertSingle(final AppNotifyModel model) {
        final Single<Optional<Long>> single = Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> e) {
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                e.onSuccess(optionalValue);
            }
        });
        return single.subscribeOn(Schedulers.io());
    }


    /**
     * Returns null when no row matches, so blocking callers must check for null.
     */
    public AppNotifyModel loadById(String msgId) throws SQLiteException {
        try {
            return delegate.loadById(msgId);
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /**
     * Wrapping in Optional lets a missing row be emitted as a success, since RxJava rejects a null
     * onSuccess value.
     */
    public Single<Optional<AppNotifyModel>> loadByIdSingle(final String msgId) {
        final Single<Optional<AppNotifyModel>> single = Single.create(new SingleOnSubscribe<Optional<AppNotifyModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<AppNotifyModel>> e) {
                AppNotifyModel value = delegate.loadById(msgId);
                Optional<AppNotifyModel> optionalValue = new Optional<>(value);
                e.onSuccess(optionalValue);
            }
        });
        // The DAO call runs on the io pool, and subscribers receive the result on that thread
        // unless they add observeOn.
        return single.subscribeOn(Schedulers.io());
    }
}
