/*
 * Wraps a NewsListDao so every news list operation, keyed by a cid and an isVideo flag, is
 * available both as a blocking call and as an RxJava type that runs on the io scheduler. Blocking
 * calls rethrow SQLiteException as a new exception with the same message. The save and delete,
 * which return nothing, become Completables that complete once the DAO call returns; the two reads
 * become Singles emitting their result inside the project's Optional.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.DbNewsListModel;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsListDataSource {

    private final NewsListDao delegate;

    /**
     * Private; instances come only from wrap.
     */
    private NewsListDataSource(@NonNull NewsListDao delegate) { this.delegate = delegate; }

    public static NewsListDataSource wrap(NewsListDao delegate) {
        return new NewsListDataSource(delegate);
    }


    public void saveNewsList(List<DbNewsListModel> dbModels) throws SQLiteException {
        try {
            delegate.saveNewsList(dbModels);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    /**
     * Lazy: the list is saved only when something subscribes, and each new subscription runs the
     * save again.
     */
    public Completable saveNewsListCompletable(List<DbNewsListModel> dbModels) {
        return Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) {
                        delegate.saveNewsList(dbModels);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    public List<DbNewsListModel> getNewsList(String cid, boolean isVideo) throws SQLiteException {
        try {
            return delegate.getNewsList(cid, isVideo);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<List<DbNewsListModel>>> getNewsListSingle(String cid, boolean isVideo) {
        return Single
                .create((SingleOnSubscribe<Optional<List<DbNewsListModel>>>) singleEmitter -> {
                    // Whatever the DAO returns is placed in a new Optional, so the Single never
                    // passes null to onSuccess.
                    List<DbNewsListModel>     result          = delegate.getNewsList(cid, isVideo);
                    Optional<List<DbNewsListModel>> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    public long getPreSaveTime(String cid, boolean isVideo) throws SQLiteException {
        try {
            return delegate.getPreSaveTime(cid, isVideo);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<Long>> getPreSaveTimeSingle(String cid, boolean isVideo) {
        return Single
                .create((SingleOnSubscribe<Optional<Long>>) singleEmitter -> {
                    // The primitive long from the DAO is boxed to Long before wrapping.
                    Long     result          = delegate.getPreSaveTime(cid, isVideo);
                    Optional<Long> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    public void deleteNewsList(String cid, boolean isVideo) throws SQLiteException {
        try {
            delegate.deleteNewsList(cid, isVideo);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    /**
     * Like the save, this is lazy: nothing is deleted until a subscriber subscribes, and each
     * subscription repeats the delete.
     */
    public Completable deleteNewsListCompletable(String cid, boolean isVideo) {
        return Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) {
                        delegate.deleteNewsList(cid, isVideo);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
