/*
 * Declares two nested implementations with QkServiceDeclare, one singleton and one not. It then
 * checks that QKServiceManager.get returns the same instance every time for the first, a new
 * instance each time for the second, and null for an interface that no class declares. A second
 * test checks that App.get answers with Robolectric's application once any cached context has been
 * cleared.
 */
package com.norvarel.framework.core.service;

import static org.junit.Assert.*;

import com.norvarel.framework.core.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QKServiceManagerTest {
    /**
     * Empty marker interfaces; only SingleApi and NewApi have a declaring implementation.
     */
    public interface SingleApi {}
    public interface NewApi {}
    public interface UndeclaredApi {}

    @QkServiceDeclare(api = SingleApi.class, singleton = true)
    public static class SingleImpl implements SingleApi {}

    @QkServiceDeclare(api = NewApi.class, singleton = false)
    public static class NewImpl implements NewApi {}

    @Test
    public void getReturnsTheDeclaredImplementation() {
        SingleApi single = QKServiceManager.get(SingleApi.class);
        assertTrue(single instanceof SingleImpl);
        assertSame(single, QKServiceManager.get(SingleApi.class));

        NewApi fresh = QKServiceManager.get(NewApi.class);
        assertTrue(fresh instanceof NewImpl);
        // Two get calls on the non-singleton API yield two different objects.
        assertNotSame(fresh, QKServiceManager.get(NewApi.class));

        assertNull(QKServiceManager.get(UndeclaredApi.class));
    }

    @Test
    public void appGetAnswersWithTheRunningApplication() {
        App.setApplicationContext(null); // another test's Application may be cached
        assertSame(RuntimeEnvironment.getApplication(), App.get());
    }
}
