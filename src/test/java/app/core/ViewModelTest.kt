/*
 * Plain JUnit tests of MultiTypeHolder.getOrCreateViewModel over the c0_2 store, whose map a holds
 * models by key. A model already stored under the key with the requested class is returned without
 * asking the factory. Otherwise the factory's f gets extras holding the key under X_2.b plus any
 * defaults, and the new model replaces the old one, which is cleared. Recording keeps the last
 * extras so each test can see whether f was called and with what.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.P_2
import androidx.lifecycle.SavedStateRegistry
import androidx.lifecycle.U_2
import androidx.lifecycle.W_2
import androidx.lifecycle.X_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.i_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import viewmodel.CreationExtras
import viewmodel.EmptyCreationExtras
import viewmodel.MutableCreationExtras

class ViewModelTest {
    class First : W_2()
    class Second : W_2()

    /** Keeps the extras it was last asked with. */
    class Recording : P_2() {
        var extras: CreationExtras? = null

        /**
         * Records the extras, then delegates; P_2's f goes through Z_2.b, which calls the
         * no-argument constructor.
         */
        override fun <T : W_2> f(modelClass: Class<T>, extras: CreationExtras): T {
            this.extras = extras
            return super.f(modelClass, extras)
        }
    }

    class Owner(private val store: c0_2) : d0_2 {
        override fun f() = store
    }

    class OwnerWithDefaults(private val store: c0_2, private val defaults: CreationExtras) : i_2 {
        override fun f() = store
        override fun c() = defaults
    }

    /**
     * Builds fresh extras on each call, holding "d" = 1.
     */
    private fun defaults() = MutableCreationExtras(EmptyCreationExtras.INSTANCE).apply { set("d", 1) }

    @Test
    fun createsStoresThenReturnsCachedModel() {
        val store = c0_2()
        val factory = Recording()
        val holder = MultiTypeHolder(store, factory)
        val model = holder.getOrCreateViewModel(First::class.java, "k")
        assertTrue(model is First)
        assertSame(model, store.a["k"])
        // Resetting the field lets the next assertNull prove that a cache hit never calls the
        // factory.
        factory.extras = null
        assertSame(model, holder.getOrCreateViewModel(First::class.java, "k"))
        assertNull(factory.extras)
        assertFalse(model.cleared)
    }

    @Test
    fun newModelGetsKeyedCopyOfDefaultsAndClearsTheOneItReplaces() {
        val defaults = defaults()
        val store = c0_2()
        val old = First()
        store.a["k"] = old
        val factory = Recording()
        // Asking for Second under a key that holds a First replaces and clears the First. The
        // extras are a copy, since the defaults object stays without the key.
        val model = MultiTypeHolder(store, factory, defaults).getOrCreateViewModel(Second::class.java, "k")
        assertTrue(model is Second)
        assertSame(model, store.a["k"])
        assertTrue(old.cleared)
        assertEquals("k", factory.extras!![X_2.b])
        assertEquals(1, factory.extras!!["d"])
        assertNull(defaults[X_2.b])
    }

    @Test
    fun cachedModelIsAttachedOnlyWhenStateFactoryHasLifecycle() {
        val store = c0_2()
        val model = First()
        store.a["k"] = model
        val registry = SavedStateRegistry()
        val lifecycle = Lifecycle()
        // With a U_2 that has a lifecycle, a cached model is attached to the registry for that
        // lifecycle. With a null lifecycle, nothing is attached.
        assertSame(model, MultiTypeHolder(store, U_2(lifecycle, registry)).getOrCreateViewModel(First::class.java, "k"))
        assertSame(lifecycle, registry.attached[model])
        val other = SavedStateRegistry()
        assertSame(model, MultiTypeHolder(store, U_2(null, other)).getOrCreateViewModel(First::class.java, "k"))
        assertTrue(other.attached.isEmpty())
    }

    @Test
    fun ownerWithDefaultsGivesItsExtrasOtherOwnersEmptyOnes() {
        val factory = Recording()
        // A holder built from an owner takes the store from f(). It takes default extras from c()
        // only when the owner is an i_2; otherwise the extras hold just the key.
        MultiTypeHolder(OwnerWithDefaults(c0_2(), defaults()), factory).getOrCreateViewModel(First::class.java, "k")
        assertEquals(1, factory.extras!!["d"])
        val store = c0_2()
        MultiTypeHolder(Owner(store), factory).getOrCreateViewModel(First::class.java, "k")
        assertNull(factory.extras!!["d"])
        assertEquals("k", factory.extras!![X_2.b])
        assertTrue(store.a["k"] is First)
    }
}
