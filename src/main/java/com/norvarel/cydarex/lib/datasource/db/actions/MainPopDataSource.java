/*
 * Wraps a MainPopDao so callers can use each operation either as a blocking call or as an RxJava
 * Single. The blocking methods pass straight to the DAO and rethrow any SQLiteException as a new
 * one carrying its message. The Single versions run the DAO call on the io scheduler when
 * subscribed and wrap the result in a newly built project Optional, so the value handed to
 * onSuccess is never null even when loadById finds nothing.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.MainPopModel;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class MainPopDataSource {

    private final MainPopDao delegate;

    /**
     * Private; instances come only from wrap.
     */
    private MainPopDataSource(@NonNull MainPopDao delegate) { this.delegate = delegate; }

    public static MainPopDataSource wrap(MainPopDao delegate) {
        return new MainPopDataSource(delegate);
    }


    public long insert(MainPopModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<Long>> insertSingle(MainPopModel model) {
        return Single
                .create((SingleOnSubscribe<Optional<Long>>) singleEmitter -> {
                    // The primitive row id from the transaction-wrapped insert is boxed to Long
                    // here.
                    Long     result          = delegate.insert(model);
                    Optional<Long> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    public java.util.List<Long> insert(java.util.List<MainPopModel> models) throws SQLiteException {
        try {
            return delegate.insert(models);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<java.util.List<Long>>> insertSingle(java.util.List<MainPopModel> models) {
        return Single
                .create((SingleOnSubscribe<Optional<java.util.List<Long>>>) singleEmitter -> {
                    // Same single-transaction batch insert as the blocking overload, giving one id
                    // per model.
                    java.util.List<Long>     result          = delegate.insert(models);
                    Optional<java.util.List<Long>> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    public MainPopModel loadById(String id) throws SQLiteException {
        try {
            return delegate.loadById(id);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<MainPopModel>> loadByIdSingle(String id) {
        return Single
                .create((SingleOnSubscribe<Optional<MainPopModel>>) singleEmitter -> {
                    // result is null when no row has this pid; wrapping it keeps the emitted value
                    // itself non-null.
                    MainPopModel     result          = delegate.loadById(id);
                    Optional<MainPopModel> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }

}
