// Stand-in for the AndroidX lifecycle/view-model library parts: W_2 (view model), c0_2 (store),
// d0_2 and i_2 (owners), Z_2, P_2, b0_2 and U_2 (factories), Q_2 (attaching to a registry),
// X_2 (the extras key), and minimal Lifecycle and SavedStateRegistry types.
package androidx.lifecycle

import viewmodel.CreationExtras

/** A view model; b() clears it. */
open class W_2 {
    var cleared = false
        private set

    fun b() {
        cleared = true
    }
}

/** A store of view models by key. */
class c0_2 {
    @JvmField
    val a = HashMap<String, W_2>()
}

/** The owner of a store; f() returns it. */
interface d0_2 {
    fun f(): c0_2
}

/** An owner that also has default extras; c() returns them. */
interface i_2 : d0_2 {
    fun c(): CreationExtras
}

/** A factory of view models. b uses the no-argument constructor; f, unless overridden, calls b. */
interface Z_2 {
    fun <T : W_2> f(modelClass: Class<T>, extras: CreationExtras): T = b(modelClass)

    fun <T : W_2> b(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}

open class P_2 : Z_2

/** A factory that is asked again when a cached model is returned. */
abstract class b0_2

/** A factory with a lifecycle (v) and a saved-state registry (w), either possibly null. */
class U_2(@JvmField val v: Lifecycle?, @JvmField val w: SavedStateRegistry?) : b0_2(), Z_2

/**
 * An empty class here, unlike AndroidX's abstract Lifecycle, which tracks a current state and
 * observers.
 */
class Lifecycle

/** attached maps each attached model to the lifecycle it was attached for. */
class SavedStateRegistry {
    /**
     * AndroidX's SavedStateRegistry has no such map; it keeps saved-state providers by key.
     */
    @JvmField
    val attached = LinkedHashMap<W_2, Lifecycle>()
}

object Q_2 {
    /** Attaches the model to the registry for as long as the lifecycle lasts. */
    @JvmStatic
    fun a(viewModel: W_2, registry: SavedStateRegistry, lifecycle: Lifecycle) {
        registry.attached[viewModel] = lifecycle
    }
}

object X_2 {
    /** The key under which the view model's key goes into the creation extras. */
    @JvmField
    val b = Any()
}
