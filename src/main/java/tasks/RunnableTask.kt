/*
 * Wraps a payload and an integer kind into a Runnable. Its run method casts the payload to the
 * type that kind expects and performs one action. The kinds cover an online-state timeout, loading
 * an emoji font into a metadata repository, rethrowing internal Firestore errors, running a
 * scheduled task, showing a toast, cancellations and several fragment transition steps. A payload
 * of the wrong type for its kind fails at the cast with a ClassCastException. Any kind other than
 * 0 through 12 treats the payload as a ControllerHolder.
 */
package tasks

import android.os.Trace
import android.util.Log
import android.widget.Toast
import actions.NavActionWrapper
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.firestore.core.OnlineState
import controllers.ControllerHolder
import controllers.SubscriptionHolder
import emoji.EmojiMetadataRepo
import files.FontFiles
import fragments.OperationInfo
import fragments.OperationUtils
import fragments.TransitionListener
import functions.SeekCancelable
import almetix.haze.rensator.main.MainActivity
import java.util.Locale
import kotlin.jvm.internal.Ref
import loader.FontRequestWorker
import progress.ProgressState
import queue.WorkQueue
import scheduler.RunnableScheduler
import scheduling.ScheduledTask
import tracing.TraceConfig
import typeface.TypefaceBuilder
import updates.ApplyAction
import util.Assert
import util.BufferParser
import work.TaskQueue

class RunnableTask(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val tracker = payload as OnlineStatusTracker
                // This runnable is the timer firing, so the timer reference is cleared first. The
                // check expects the state to still be UNKNOWN, because any other transition should
                // have cancelled the timer.
                tracker.timer = null
                Assert.check(
                    tracker.state == OnlineState.UNKNOWN,
                    "Timer should be canceled if we transitioned to a different state."
                )
                val locale = Locale.ENGLISH
                tracker.logOfflineWarning("Backend didn't respond within 10 seconds\n")
                tracker.updateState(OnlineState.OFFLINE)
            }
            1 -> {
                val worker = payload as FontRequestWorker
                // With no callback registered, there is nobody to report to, so the font is not
                // fetched at all.
                synchronized(worker.lock) {
                    if (worker.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = worker.fetchFont()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(worker.lock) {}
                    }
                    // Any nonzero code, 2 included, throws here and so reaches the catch that
                    // reports onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Touches the tracing class before the first section starts
                    TraceConfig.mode
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val metadataRepo = try {
                        val typeface = TypefaceBuilder.impl.createFromFontInfo(worker.context, arrayOf(fontInfo), 0)
                        val buffer = FontFiles.mmap(worker.context, fontInfo.uri)
                        // Both the typeface and the memory-mapped file are required; if either is
                        // null, the load fails through the catch below.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        // The nested try/finally blocks close the two trace sections in reverse
                        // order of opening, even when parsing throws.
                        try {
                            EmojiMetadataRepo(typeface, BufferParser.parse(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock; if it is null by then, the loaded
                    // repository is simply dropped.
                    synchronized(worker.lock) {
                        worker.callback?.onLoaded(metadataRepo)
                    }
                    worker.cleanUp()
                } catch (e: Throwable) {
                    synchronized(worker.lock) {
                        worker.callback?.onFailed(e)
                    }
                    worker.cleanUp()
                }
            }
            2 -> {
                val error = payload as Throwable
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError with the original as
                // its cause, so the error type is kept. Any other throwable is wrapped in a
                // RuntimeException. Either way, this branch always throws.
                if (error is OutOfMemoryError) {
                    val outOfMemory = OutOfMemoryError("Firestore (25.0.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemory.initCause(error)
                    throw outOfMemory
                }
                throw RuntimeException("Internal error in Cloud Firestore (25.0.0).", error)
            }
            3 -> {
                val task = payload as ScheduledTask
                (task.queue as WorkQueue).verifyThread()
                if (task.scheduledFuture != null) {
                    task.markDone()
                    (task.runnable as Runnable).run()
                }
            }
            4 -> Toast.makeText(payload as MainActivity, "Permission denied !", Toast.LENGTH_LONG).show()
            5 -> {
                val queue = payload as TaskQueue
                // Rather than doing the work here, the queue is wrapped in a NavActionWrapper with
                // kind 22 and handed to the queue's scheduler.
                val action = NavActionWrapper(queue, 22)
                (queue.scheduler as RunnableScheduler).execute(action)
            }
            6 -> {
                val seekCancelLambda = payload as Ref.ObjectRef<*>
                // The reference may still hold null, in which case nothing is cancelled.
                val cancelable = seekCancelLambda.element as SeekCancelable?
                cancelable?.cancel()
            }
            7 -> OperationUtils.applyVisibility(payload as ArrayList<*>, 4)
            8 -> {
                val controller = payload as androidx.fragment.app.b_2
                // The verbose log line is written only when the check with level 2 passes. Then
                // each entry of the controller's list is cast to OperationInfo, and its
                // TransitionListener receives the controller itself.
                if (androidx.fragment.app.g_2.L(2)) {
                    Log.v("FragmentManager", "Transition for all operations has completed")
                }
                for (operation in controller.c) {
                    ((operation as OperationInfo).listener as TransitionListener).onComplete(controller)
                }
            }
            9 -> {
                val fragment = payload as androidx.fragment.app.d_2
                fragment.h0.registryController.restore(fragment.d)
                fragment.d = null
            }
            10 -> {
                // The holders are walked without any further work
                for (holder in (payload as androidx.fragment.app.g_2).n) {
                }
            }
            11 -> (payload as CarouselLayoutManager).y0()
            12 -> {
                val holder = payload as SubscriptionHolder
                val subscription = holder.subscription
                if (subscription != null) {
                    // Cancellation is skipped when the progress state already shows cancelled or
                    // completed. The pending call is cleared in every case, with or without a
                    // subscription.
                    val progress = subscription.state as ProgressState
                    if (!progress.cancelled && !progress.completed) {
                        subscription.cancel()
                    }
                }
                holder.pendingCall = null
            }
            else -> {
                // This is the fallback for every unlisted kind: it dispatches an ApplyAction with
                // kind 15 to the holder's controller.
                val controller = (payload as ControllerHolder).controller
                controller.dispatcher.dispatch(ApplyAction(controller, 15))
            }
        }
    }
}
