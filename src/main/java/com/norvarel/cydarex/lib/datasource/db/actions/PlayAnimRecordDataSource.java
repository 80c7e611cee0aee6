/*
 * Makes the package-private PlayAnimRecordDao operations public, each as a blocking call and as an
 * RxJava Single that runs on the io scheduler. Blocking calls rethrow any SQLiteException as a new
 * one with the same message. The Single forms box the DAO result, wrap it in a new project
 * Optional so the emitted value is never null, and hand DAO exceptions to subscribers through
 * onError.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.database.sqlite.SQLiteException;

import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.entities.PlayAnimRecordModel;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class PlayAnimRecordDataSource {

    private final PlayAnimRecordDao delegate;

    /**
     * Private; instances come only from wrap.
     */
    private PlayAnimRecordDataSource(@NonNull PlayAnimRecordDao delegate) { this.delegate = delegate; }

    public static PlayAnimRecordDataSource wrap(PlayAnimRecordDao delegate) {
        return new PlayAnimRecordDataSource(delegate);
    }


    public long insert(PlayAnimRecordModel model) throws SQLiteException {
        try {
            return delegate.insert(model);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<Long>> insertSingle(PlayAnimRecordModel model) {
        return Single
                .create((SingleOnSubscribe<Optional<Long>>) singleEmitter -> {
                    // Each subscription runs the insert again, so subscribing twice writes twice;
                    // a conflicting row is overwritten by the OR REPLACE statement.
                    Long     result          = delegate.insert(model);
                    Optional<Long> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Returns the plays strictly after timestamp, or an empty list when none match.
     */
    public java.util.List<PlayAnimRecordModel> loadAnim(String animId, long timestamp) throws SQLiteException {
        try {
            return delegate.loadAnim(animId, timestamp);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<java.util.List<PlayAnimRecordModel>>> loadAnimSingle(String animId, long timestamp) {
        return Single
                .create((SingleOnSubscribe<Optional<java.util.List<PlayAnimRecordModel>>>) singleEmitter -> {
                    java.util.List<PlayAnimRecordModel>     result          = delegate.loadAnim(animId, timestamp);
                    Optional<java.util.List<PlayAnimRecordModel>> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Gives the same number as loadAnim(...).size() for the same arguments, but SQLite counts the
     * rows without mapping them to models.
     */
    public int loadAnimCount(String animId, long timestamp) throws SQLiteException {
        try {
            return delegate.loadAnimCount(animId, timestamp);
        } catch (SQLiteException ex) {
            throw new SQLiteException(ex.getMessage());
        }
    }


    public Single<Optional<Integer>> loadAnimCountSingle(String animId, long timestamp) {
        return Single
                .create((SingleOnSubscribe<Optional<Integer>>) singleEmitter -> {
                    // The int is boxed to Integer; a count of 0 still arrives as a normal
                    // successful emission.
                    Integer     result          = delegate.loadAnimCount(animId, timestamp);
                    Optional<Integer> optionalValue = new Optional<>(result);
                    singleEmitter.onSuccess(optionalValue);
                })
                .subscribeOn(Schedulers.io());
    }

}
