// Stand-in for CameraX's ProcessCameraProvider: CameraX is not on the class path and this host has
// no camera. It binds use cases to the stand-in camera until they are unbound or their lifecycle
// owner is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {

    private val bound = mutableMapOf<UseCase, LifecycleOwner>()

    /**
     * Returns nothing and ignores cameraSelector, whereas CameraX returns the bound Camera and
     * throws when no camera matches.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?) {
        check(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Trying to create use case mediator with destroyed lifecycle."
        }
        // Use cases bound to another owner are silently skipped; CameraX throws
        // IllegalStateException.
        val added = useCases.filterNotNull().filter { it !in bound }
        added.forEach { bound[it] = lifecycleOwner }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    unbind(bound.filterValues { it === source }.keys)
                }
            }
        })
        added.forEach { it.onBoundChanged(true) }
    }

    fun unbindAll() = unbind(bound.keys)

    private fun unbind(useCases: Collection<UseCase>) {
        useCases.toList().forEach {
            bound.remove(it)
            it.onBoundChanged(false)
        }
    }

    private class ImmediateFuture<V>(private val value: V) : ListenableFuture<V> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get(): V = value
        override fun get(timeout: Long, unit: TimeUnit): V = value
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = ImmediateFuture(instance)
    }
}
