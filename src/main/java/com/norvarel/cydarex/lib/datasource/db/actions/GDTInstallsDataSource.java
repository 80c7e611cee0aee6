/*
 * Adapts a GDTInstallsDao for callers by giving each of its five operations a blocking form and an
 * RxJava Single form: insert, delete, list all, load by package name and count. The blocking form
 * calls the DAO on the current thread and turns any SQLiteException into a new one with the same
 * message. The Single form defers the call until subscription, moves it to the io scheduler, and
 * hands the result over inside an Optional. This matters because load can return null and RxJava 2
 * rejects a null onSuccess value. Both forms share the one delegate set through wrap.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.GDTADInstallModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class GDTInstallsDataSource {
    private final GDTInstallsDao delegate;

    private GDTInstallsDataSource(@NonNull GDTInstallsDao delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the only way to create an instance, since the constructor is private. Nothing is
     * cached, so each call returns a new wrapper.
     */
    public static GDTInstallsDataSource wrap(
            final GDTInstallsDao delegate
    ) {
        return new GDTInstallsDataSource(delegate);
    }


    public long insertAppToInstall(
        final GDTADInstallModel model
    ) throws SQLiteException {
        try {
            return delegate.insertAppToInstall(
                model
            );
        } catch (SQLiteException e) {
            // Rethrows with the original message text, so code catching SQLiteException above sees
            // the same type from every method here.
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Long>> insertAppToInstallSingle(
        final GDTADInstallModel model
    ) {
        // The DAO opens its own transaction, so this Single adds none. An exception from the DAO
        // becomes the subscriber's onError, because Single.create catches whatever subscribe
        // throws.
        return Single.create(new SingleOnSubscribe<Optional<Long>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Long>> singleEmitter) {
                Long value = delegate.insertAppToInstall(
                    model
                );
                Optional<Long> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public int delete(
        final GDTADInstallModel model
    ) throws SQLiteException {
        try {
            return delegate.delete(
                model
            );
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> deleteSingle(
        final GDTADInstallModel model
    ) {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // A model whose packageName matches no row gives 0, which is emitted as a normal
                // success rather than as an error.
                Integer value = delegate.delete(
                    model
                );
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    /**
     * With GDTInstallsDao_Impl as the delegate, each call returns a fresh list, which may be empty
     * but is never null.
     */
    public java.util.List<GDTADInstallModel> all() throws SQLiteException {
        try {
            return delegate.all();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<java.util.List<GDTADInstallModel>>> allSingle() {
        return Single.create(new SingleOnSubscribe<Optional<java.util.List<GDTADInstallModel>>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<java.util.List<GDTADInstallModel>>> singleEmitter) {
                // The full-table read runs on an io thread, so a large table does not block the
                // subscribing thread.
                java.util.List<GDTADInstallModel> value = delegate.all();
                Optional<java.util.List<GDTADInstallModel>> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public GDTADInstallModel load(
        final String pkgName
    ) throws SQLiteException {
        try {
            return delegate.load(
                pkgName
            );
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<GDTADInstallModel>> loadSingle(
        final String pkgName
    ) {
        return Single.create(new SingleOnSubscribe<Optional<GDTADInstallModel>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<GDTADInstallModel>> singleEmitter) {
                // With GDTInstallsDao_Impl as the delegate, a package with no row or a null
                // pkgName makes this value null before it is wrapped.
                GDTADInstallModel value = delegate.load(
                    pkgName
                );
                Optional<GDTADInstallModel> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }



    public int count() throws SQLiteException {
        try {
            return delegate.count();
        } catch (SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public Single<Optional<Integer>> countSingle() {
        return Single.create(new SingleOnSubscribe<Optional<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<Optional<Integer>> singleEmitter) {
                // count returns a primitive int boxed to Integer, so this value is never null.
                Integer value = delegate.count();
                Optional<Integer> optionalValue = new Optional<>(value);
                singleEmitter.onSuccess(optionalValue);
            }
        }).subscribeOn(Schedulers.io());
    }


}
