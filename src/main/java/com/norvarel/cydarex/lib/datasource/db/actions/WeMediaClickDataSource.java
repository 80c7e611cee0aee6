/*
 * Wraps a WeMediaClickDao and offers insert and loadWeMediaClickList in two forms. The blocking
 * form rethrows SQLiteException with only its message. The Single form runs on the io scheduler
 * for each subscription and emits the result in an Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.WeMediaClickModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeMediaClickDataSource {

    private final WeMediaClickDao delegate;

    private WeMediaClickDataSource(@NonNull WeMediaClickDao delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so every instance comes from here.
     */
    public static WeMediaClickDataSource wrap(WeMediaClickDao delegate) {
        return new WeMediaClickDataSource(delegate);
    }

    public long insert(WeMediaClickModel model) throws SQLiteException {
        try {
            return delegate.insert(model);

        } catch (SQLiteException e) {
            // Exceptions other than SQLiteException pass through unchanged.
            throw new SQLiteException(e.getMessage());
        }

    }

    public Single<Optional<Long>> insertSingle(WeMediaClickModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                // Failures from insert reach the subscriber through onError, since Single.create
                // catches exceptions thrown from subscribe.
                Long value = delegate.insert(model);
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }


    public List<WeMediaClickModel> loadWeMediaClickList(List<Long> authorIds) throws SQLiteException {
        try {
            return delegate.loadWeMediaClickList(authorIds);

        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }

    }


    public Single<Optional<List<WeMediaClickModel>>> loadWeMediaClickListSingle(List<Long> authorIds) {
        return Single.create(new SingleOnSubscribe<Optional<List<WeMediaClickModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<WeMediaClickModel>>> singleEmitter) {
                // authorIds is only read when the Single is subscribed, so changes made to the
                // list between creating and subscribing are seen by the query.
                List<WeMediaClickModel> value = delegate.loadWeMediaClickList(authorIds);
                Optional<List<WeMediaClickModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());

    }

}
