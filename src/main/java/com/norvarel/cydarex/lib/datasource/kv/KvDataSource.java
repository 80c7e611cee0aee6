/*
 * Wraps a Kv store so each typed put, get, remove and clear can be called directly or as an RxJava
 * Completable or Single. The direct methods forward to the delegate on the caller's thread with no
 * extra handling. The reactive variants defer the same call until subscription and run it on the
 * io scheduler. Writes signal completion once the delegate returns, and reads wrap the value in an
 * Optional so that a Single can still emit an item when that value is null. Exceptions thrown by
 * the delegate inside subscribe go to the subscriber's error path.
 */
package com.norvarel.cydarex.lib.datasource.kv;

import com.norvarel.cydarex.lib.datasource.api.Optional;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;

public class KvDataSource {

    /**
     * Backing store that every method reaches; it is assigned once and never replaced.
     */
    private final Kv delegate;

    private KvDataSource(@NonNull Kv delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory and the only entry point, since the constructor is private.
     */
    public static KvDataSource wrap(Kv delegate) {
        return new KvDataSource(delegate);
    }

    public void putBoolean(String k, boolean v) {
        delegate.putBoolean(k, v);
    }

    /**
     * Cold: nothing is written until subscription, and each subscription writes again. Without a
     * subscriber, the value is never stored.
     */
    public Completable putBooleanCompletable(final String k, final boolean v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putBoolean(k, v);
                // Completion is signalled only after the delegate call returns, so onComplete
                // means the put has been handed to the store.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * defValue is passed straight to the delegate, which decides when it is returned.
     */
    public boolean getBoolean(String k, boolean defValue) {
        return delegate.getBoolean(k, defValue);
    }

    /**
     * The read happens at subscription time, not when the Single is built, so a value put between
     * building and subscribing is seen.
     */
    public Single<Optional<Boolean>> getBooleanSingle(final String k, final boolean defValue) {
        return Single.create(new SingleOnSubscribe<Optional<Boolean>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Boolean>> singleEmitter) {
                // Autoboxing a primitive never yields null, so the Optional receives a non-null
                // value here and in the other primitive getters.
                Boolean aBoolean = delegate.getBoolean(k, defValue);
                Optional<Boolean> optional = new Optional<>(aBoolean);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void putInt(String k, int v) {
        delegate.putInt(k, v);
    }

    public Completable putIntCompletable(final String k, final int v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putInt(k, v);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public int getInt(String k, int defValue) {
        return delegate.getInt(k, defValue);
    }

    public Single<Optional<Integer>> getIntSingle(final String k, final int defValue) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // Boxed into an Integer on the io thread, as in the other primitive getters.
                Integer integer = delegate.getInt(k, defValue);
                Optional<Integer> optional = new Optional<>(integer);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void putLong(String k, long v) {
        delegate.putLong(k, v);
    }

    /**
     * The value is captured when the Completable is built, so later changes to the caller's
     * variable do not affect what is stored.
     */
    public Completable putLongCompletable(final String k, final long v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putLong(k, v);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public long getLong(String k, long defValue) {
        return delegate.getLong(k, defValue);
    }

    public Single<Optional<Long>> getLongSingle(final String k, final long defValue) {
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                Long aLong = delegate.getLong(k, defValue);
                Optional<Long> optional = new Optional<>(aLong);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void putFloat(String k, float v) {
        delegate.putFloat(k, v);
    }

    /**
     * Float values are forwarded unchanged, so NaN or infinity reaches the delegate as given.
     */
    public Completable putFloatCompletable(final String k, final float v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putFloat(k, v);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public float getFloat(String k, float defValue) {
        return delegate.getFloat(k, defValue);
    }

    public Single<Optional<Float>> getFloatSingle(final String k, final float defValue) {
        return Single.create(new SingleOnSubscribe<Optional<Float>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Float>> singleEmitter) {
                Float flt = delegate.getFloat(k, defValue);
                Optional<Float> optional = new Optional<>(flt);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void putString(String k, String v) {
        delegate.putString(k, v);
    }

    /**
     * A null v is forwarded as is, and the delegate decides how to store it.
     */
    public Completable putStringCompletable(final String k, final String v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putString(k, v);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public String getString(String k, String defValue) {
        return delegate.getString(k, defValue);
    }

    public Single<Optional<String>> getStringSingle(final String k, final String defValue) {
        return Single.create(new SingleOnSubscribe<Optional<String>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<String>> singleEmitter) {
                // If the delegate returns null, wrapping it in an Optional still gives the Single
                // a non-null item, since RxJava 2 rejects null in onSuccess.
                String s = delegate.getString(k, defValue);
                Optional<String> optional = new Optional<>(s);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void putStringSet(String k, Set<String> v) {
        delegate.putStringSet(k, v);
    }

    /**
     * The same set object is handed to the delegate at subscription, so changes made to it before
     * then are included in what is stored.
     */
    public Completable putStringSetCompletable(final String k, final Set<String> v) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.putStringSet(k, v);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Set<String> getStringSet(String k, Set<String> defValue) {
        return delegate.getStringSet(k, defValue);
    }

    public Single<Optional<Set<String>>> getStringSetSingle(final String k, final Set<String> defValue) {
        return Single.create(new SingleOnSubscribe<Optional<Set<String>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Set<String>>> singleEmitter) {
                // As with strings, a null result is wrapped in an Optional instead of being
                // emitted directly.
                Set<String> strings = delegate.getStringSet(k, defValue);
                Optional<Set<String>> optional = new Optional<>(strings);
                singleEmitter.onSuccess(optional);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void remove(String k) {
        delegate.remove(k);
    }

    /**
     * Separate subscriptions run on io threads with no ordering between them. A read subscribed
     * alongside this removal may therefore see the key before or after it is removed.
     */
    public Completable removeCompletable(final String k) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.remove(k);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public void clear() {
        delegate.clear();

    }

    /**
     * Cold like the other Completables; chaining a put after it with andThen keeps the order,
     * whereas subscribing to both separately does not.
     */
    public Completable clearCompletable() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                delegate.clear();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


}
