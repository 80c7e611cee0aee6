/*
 * Wraps a NewsReadDao so a read flag can be saved, and a batch of ids looked up, either as a
 * blocking call or as an RxJava Single on the io scheduler. Blocking forms rethrow SQLiteException
 * as a new one with the same message; Single forms wrap the DAO result in the project's Optional
 * and deliver DAO exceptions through onError.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.NewsReadModel;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class NewsReadDataSource {

    private final NewsReadDao delegate;

    /**
     * Private; instances come only from wrap.
     */
    private NewsReadDataSource(@NonNull NewsReadDao delegate) { this.delegate = delegate; }

    public static NewsReadDataSource wrap(NewsReadDao delegate) {
        return new NewsReadDataSource(delegate);
    }


    public long insert(NewsReadModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<Long>> insertSingle(NewsReadModel model) {
        return Single
                .create((SingleOnSubscribe<Optional<Long>>) singleEmitter -> {
                    // Row id from the transaction-wrapped insert, boxed to Long; the insert runs
                    // again on each subscription.
                    Long     result          = delegate.insert(model);
                    Optional<Long> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    public java.util.List<NewsReadModel> loadReadNewsIn(java.util.List<String> ids) throws SQLiteException {
        try {
            return delegate.loadReadNewsIn(ids);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<java.util.List<NewsReadModel>>> loadReadNewsInSingle(java.util.List<String> ids) {
        return Single
                .create((SingleOnSubscribe<Optional<java.util.List<NewsReadModel>>>) singleEmitter -> {
                    // The list holds only ids that have a stored row, so an id missing from it has
                    // no record.
                    java.util.List<NewsReadModel>     result          = delegate.loadReadNewsIn(ids);
                    Optional<java.util.List<NewsReadModel>> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }

}
