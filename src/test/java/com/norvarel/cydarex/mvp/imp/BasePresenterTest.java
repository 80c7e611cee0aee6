/*
 * Tests how BasePresenter switches between a tip view and the page's content view as the model
 * controller's status changes, and how model observers receive change events. Ctrl keeps an int
 * status that starts at 12 and reports changes through notifyStatusChanged. Presenter hands out
 * one shared Ctrl and builds a loading tip only for status 12. PageViewImpl records every
 * updateView call in a list. The test adds the presenter to an activity as a fragment, shows it,
 * changes status and fires loadEnd, then checks visibilities and the last recorded update.
 */
package com.norvarel.cydarex.mvp.imp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.mvp.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    static class Ctrl extends BaseModelCtrl<Bundle> {
        /**
         * Starts at 12, the only status for which Presenter builds a tip, so the first showView
         * shows the loading tip.
         */
        int status = 12;

        Ctrl() {
            // The cast picks which superclass constructor receives the null argument.
            super((Uri) null);
        }

        @Override
        protected Bundle createModelByUri(Uri data) {
            return new Bundle();
        }

        @Override
        protected Bundle createModelByBundle(Bundle data) {
            return data;
        }

        @Override
        public int getStatus() {
            return status;
        }

        /**
         * The old status is saved before it is overwritten, so notifyStatusChanged receives both
         * the old and the new value.
         */
        void changeStatus(int newStatus) {
            int origin = status;
            status = newStatus;
            notifyStatusChanged(origin, newStatus);
        }
    }

    static class PageViewImpl extends BaseView<Presenter> {
        /**
         * Holds the string "status" for a status update and the event object for a model change,
         * so the test tells which kind came last from the final entry.
         */
        final List<Object> updates = new ArrayList<>();
        View content;

        PageViewImpl(Presenter presenter) {
            super(presenter);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public View getContentView() {
            // A new TextView is kept in content so the test can check whether the presenter hid or
            // showed it.
            content = new TextView(getPresenter().getActivity());
            return content;
        }

        @Override
        public void updateView() {
            updates.add("status");
        }

        @Override
        public void updateView(Model.ModelChangeEvent event) {
            updates.add(event);
        }

        @Override
        public void restoreViewState(Bundle savedInstanceState) {
        }

        @Override
        public void saveViewState(Bundle savedInstanceState) {
        }

        @Override
        public boolean onBackKeyDown() {
            return false;
        }
    }

    public static class Presenter extends BasePresenter<PageViewImpl, Ctrl> {
        /**
         * One controller made with the presenter. createModelCtrl and reuseModel both hand it
         * back, so the test drives status through presenter.ctrl.
         */
        final Ctrl ctrl = new Ctrl();
        View loading;

        @Override
        protected PageViewImpl createPageView() {
            return new PageViewImpl(this);
        }

        @Override
        protected Ctrl createModelCtrl(Uri uri) {
            return ctrl;
        }

        @Override
        protected Ctrl reuseModel(Ctrl savedModelCtrl) {
            return savedModelCtrl;
        }

        @Override
        View createTipsViewByModelState(int modelStatus) {
            // Status 12 gets a loading TextView. Any other status gets null, and after a change to
            // 2 the test sees the tip's container gone and the content visible.
            if (modelStatus == 12) {
                loading = new TextView(getActivity());
                return loading;
            }
            return null;
        }
    }

    @Test
    public void statusSwitchesTipAndContentAndObserversGetData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Presenter presenter = new Presenter();
        // commitNow attaches the fragment at once, so getMVPView returns a built view on the next
        // line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, presenter).commitNow();
        PageViewImpl view = presenter.getMVPView();

        presenter.showView();
        assertEquals(View.VISIBLE, presenter.loading.getVisibility());
        // The parent is checked because the tip is shown and hidden through the container that
        // holds it.
        assertEquals(View.VISIBLE, ((View) presenter.loading.getParent()).getVisibility());
        assertEquals(View.GONE, view.content.getVisibility());

        presenter.ctrl.changeStatus(2);
        // The effects of the status change are asserted only after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.content.getVisibility());
        assertEquals(View.GONE, ((View) presenter.loading.getParent()).getVisibility());
        assertEquals("status", view.updates.get(view.updates.size() - 1));

        // loadEnd reaches registered observers as a ModelChangeEvent with action "load_end", which
        // lands in updateView(event).
        presenter.ctrl.loadEnd();
        Model.ModelChangeEvent event = (Model.ModelChangeEvent) view.updates.get(view.updates.size() - 1);
        assertEquals("load_end", event.action);

        // 注销后不再收到数据变化
        int count = view.updates.size();
        presenter.ctrl.unregisterModelObserver(presenter);
        presenter.ctrl.loadEnd();
        assertEquals(count, view.updates.size());
    }
}
