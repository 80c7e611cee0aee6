/*
 * Holds a Parcelable model built from a Uri or a Bundle, tracks an integer status, and broadcasts
 * data and status changes to observers held through WeakReferences. Each notification copies the
 * reachable observers under the object lock and then calls them outside it, so a slow observer
 * does not hold the lock. Only the model goes into a Parcel. Status, extras, observers and the
 * restored flag are not written, so an unparcelled instance starts with status 0, no observers and
 * restored false.
 */
package com.norvarel.cydarex.mvp.imp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.cydarex.mvp.Model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 模型控制器模版
 */
public abstract class BaseModelCtrl<M extends Parcelable> implements Model, Parcelable {
    private int status = 0;
    private transient Bundle extras;
    /**
     * Both accessors below recreate this list if it is null, so every access goes through them.
     */
    private transient List<WeakReference<ModelObserver>> observers = new ArrayList<>();
    private M model;
    private boolean restored;

    public BaseModelCtrl(Uri data) {
        model = createModelByUri(data);
    }

    public BaseModelCtrl(Bundle data) {
        model = createModelByBundle(data);
    }

    protected abstract M createModelByUri(Uri data);

    protected abstract M createModelByBundle(Bundle data);

    protected BaseModelCtrl(Parcel in) {
        // Reads the class name that writeToParcel writes first, then uses that class's loader to
        // unparcel the model. On ClassNotFoundException the error is printed and model stays null.
        String clzName = in.readString();
        try {
            model = in.readParcelable(Class.forName(clzName).getClassLoader());
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public boolean isRestored() {
        return restored;
    }

    @Override
    public void setRestored() {
        restored = true;
    }

    public void loadNext(Context context) {
        //TODO load next page data
    }

    public void stopLoad() {

    }

    public void loadEnd() {
        // Load end is reported as a data change that carries the current time and the "load_end"
        // tag.
        ModelChangeEvent event = new ModelChangeEvent(System.currentTimeMillis(), 0, "load_end");
        notifyDataChanged(event);
    }

    public void destroy() {
        stopLoad();
    }

    protected void notifyDataChanged(ModelChangeEvent event) {
        ModelObserver[] observer;
        // Snapshot under the lock, then deliver outside it, so an observer that registers or
        // unregisters during a callback does not change the array being iterated.
        synchronized (this) {
            observer = new ModelObserver[getObservers().size()];
            getObservers().toArray(observer);
        }

        for (ModelObserver o : observer) {
            o.onDataChanged(event);
        }
    }

    protected void notifyStatusChanged(int originStatus, int status) {
        ModelObserver[] observer;
        synchronized (this) {
            // Status is set inside the same lock as the snapshot, so getStatus already returns the
            // new value when observers are called.
            this.status = status;
            observer = new ModelObserver[getObservers().size()];
            getObservers().toArray(observer);
        }

        for (ModelObserver o : observer) {
            // A separate event is built for each observer, and each one carries the same original
            // and new status.
            ModelStatusChangeEvent event = new ModelStatusChangeEvent(originStatus, status);
            o.onStatusChanged(event);
        }
    }

    @Override
    public void registerModelObserver(ModelObserver observer) {
        synchronized (this) {
            // A null observer is ignored rather than stored.
            if (observer == null) {
                return;
            }

            // contains uses equals against the live observers, so registering the same observer
            // twice keeps a single reference.
            if (!getObservers().contains(observer)) {
                getObserversRef().add(new WeakReference<>(observer));
            }
        }
    }

    @Override
    public void unregisterModelObserver(ModelObserver observer) {
        synchronized (this) {
            // The lookup below matches by identity, not equals. Only the first reference that
            // holds this exact observer is removed.
            if (getObservers().contains(observer)) {
                WeakReference<ModelObserver> weakReference = null;
                for (WeakReference<ModelObserver> ref : getObserversRef()) {
                    if (ref.get() == observer) {
                        weakReference = ref;
                        break;
                    }
                }

                if (weakReference != null) {
                    getObserversRef().remove(weakReference);
                }
            }
        }
    }

    /**
     * Returns a new list of the observers that are still reachable. Cleared references are skipped
     * here but not removed from observers.
     */
    private List<ModelObserver> getObservers() {
        List<ModelObserver> tmpList = new ArrayList<>();
        synchronized (this) {
            if (observers == null) {
                observers = new ArrayList<>();
            }

            Iterator<WeakReference<ModelObserver>> iterator = observers.iterator();
            while (iterator.hasNext()) {
                WeakReference<ModelObserver> current = iterator.next();
                ModelObserver observer = current.get();
                if (observer != null) {
                    tmpList.add(observer);
                }
            }
            return tmpList;
        }
    }

    /**
     * Returns the backing list itself, for callers that add or remove references while holding the
     * lock.
     */
    private List<WeakReference<ModelObserver>> getObserversRef() {
        synchronized (this) {
            if (observers == null) {
                observers = new ArrayList<>();
            }

            return observers;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Class name first, then the model; the Parcel constructor reads them in this same order.
        dest.writeString(model.getClass().getName());
        dest.writeParcelable(model, flags);
    }
}
