/*
 * Checks that MultiTypeHolder built from a store provider, a config provider, a ContextProvider
 * and type 0 works as a provider. Each get() builds a new WorkScheduler over the provided store
 * and context. A null context instead fails with the exact NullPointerException message used for
 * non-nullable provider methods.
 */
package app.core

import inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.ContextProvider
import scheduling.EventStore
import scheduling.SchedulerConfig
import scheduling.WorkScheduler

@RunWith(RobolectricTestRunner::class)
class SchedulerProviderTest {
    private val store = EventStore()
    private val storeProvider = object : Provider {
        override fun get(): Any = store
    }
    private val configProvider = object : Provider {
        override fun get(): Any = SchedulerConfig()
    }

    @Test
    fun getGivesNewSchedulerOverTheProvidedStoreAndContext() {
        val context = RuntimeEnvironment.getApplication()
        val holder = MultiTypeHolder(storeProvider, configProvider, ContextProvider(context), 0)

        val scheduler = holder.get() as WorkScheduler

        assertSame(store, scheduler.eventStore)
        assertSame(context, scheduler.context)
        // A second get() must give a different instance, so nothing is cached.
        assertNotSame(scheduler, holder.get())
    }

    @Test
    fun getRejectsNullContext() {
        val holder = MultiTypeHolder(storeProvider, configProvider, ContextProvider(null), 0)

        // runCatching lets the test compare the exact exception class, rather than accepting any
        // subclass.
        val error = runCatching { holder.get() }.exceptionOrNull()

        assertEquals(NullPointerException::class.java, error?.javaClass)
        assertEquals("Cannot return null from a non-@Nullable @Provides method", error?.message)
    }
}
