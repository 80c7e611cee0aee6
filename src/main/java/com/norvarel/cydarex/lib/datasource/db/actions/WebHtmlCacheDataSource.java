/*
 * Wraps a WebHtmlCacheDao so each cache operation can be called either directly or as an RxJava
 * Single. The direct methods pass the call through and rethrow any SQLiteException as a new
 * SQLiteException built from the message alone. Each Single variant defers the DAO call until
 * subscription, runs it on the io scheduler and wraps the result in an Optional. Exceptions thrown
 * inside subscribe reach the subscriber as errors through Single.create.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.WebHtmlCacheModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WebHtmlCacheDataSource {

    /**
     * Every public method forwards to this DAO, which is set once in the private constructor.
     */
    private final WebHtmlCacheDao delegate;

    private WebHtmlCacheDataSource(@NonNull WebHtmlCacheDao delegate) {
        this.delegate = delegate;
    }


    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static WebHtmlCacheDataSource wrap(WebHtmlCacheDao delegate) {
        return new WebHtmlCacheDataSource(delegate);
    }

    /**
     * The rethrown exception carries only the message text; the caught exception's stack trace and
     * cause are not attached.
     */
    public long insert(WebHtmlCacheModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException exception) {
            throw new SQLiteException(exception.getMessage());
        }
    }

    /**
     * Nothing runs until subscription, and every subscription performs another insert.
     */
    public Single<Optional<Long>> insertSingle(final WebHtmlCacheModel model) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                // The primitive row id from the DAO is boxed into a Long here.
                Long aLong = delegate.insert(model);
                Optional<Long> optional = new Optional<>(aLong);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<WebHtmlCacheModel> rxLoadHtmlCache() throws SQLiteException {
        try {
            return delegate.rxLoadHtmlCache();
        } catch (SQLiteException exception) {
            throw new SQLiteException(exception.getMessage());
        }
    }

    public Single<Optional<List<WebHtmlCacheModel>>> rxLoadHtmlCacheSingle() {
        return Single.create(new SingleOnSubscribe<Optional<List<WebHtmlCacheModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<List<WebHtmlCacheModel>>> singleEmitter) {
                // The DAO returns a non-null list, which is empty when the table has no rows, so
                // the Optional wraps that list.
                List<WebHtmlCacheModel> rxLoadHtmlCache = delegate.rxLoadHtmlCache();
                Optional<List<WebHtmlCacheModel>> optional = new Optional<>(rxLoadHtmlCache);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public WebHtmlCacheModel loadHtmlCache(String key) throws SQLiteException {
        try {
            return delegate.loadHtmlCache(key);
        } catch (SQLiteException exception) {
            throw new SQLiteException(exception.getMessage());
        }
    }

    public Single<Optional<WebHtmlCacheModel>> loadHtmlCacheSingle(final String key) {
        return Single.create(new SingleOnSubscribe<Optional<WebHtmlCacheModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<WebHtmlCacheModel>> singleEmitter) {
                // The DAO returns null when no row matches the key. Placing it in the Optional
                // avoids emitting null, which RxJava 2 rejects in onSuccess.
                WebHtmlCacheModel rxLoadHtmlCache = delegate.loadHtmlCache(key);
                Optional<WebHtmlCacheModel> optional = new Optional<>(rxLoadHtmlCache);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public int deleteByUrl(String url) throws SQLiteException {
        try {
            return delegate.deleteByUrl(url);
        } catch (SQLiteException exception) {
            throw new SQLiteException(exception.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteByUrlSingle(final String url) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // Emits the deleted row count, which is 0 when the url matches nothing or is null.
                Integer integer = delegate.deleteByUrl(url);
                Optional<Integer> optional = new Optional<>(integer);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }
}
