/*
 * Runs one of four jobs chosen by kind, and reads the untyped fields payload, label, callback and
 * extra as different types in each job. Kind 0 saves a circuit to a .cssav file. Kind 1 runs an
 * on-device event prediction and records it. Kind 2 waits for an auth token and hands it to a
 * TokenHandler. Any other value schedules an event record on a named transport backend. Each job
 * handles errors its own way: a toast, silently ignoring them, rethrowing them unchecked, or
 * passing them to a callback.
 */
package app.circuit.saved

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.appcheck.AuthUserToken
import backends.DefaultBackend
import callbacks.ResultCallback
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import core.CircuitStorage
import crash.CrashGuard
import events.EventRecord
import events.EventTarget
import handlers.TokenHandler
import ml.ModelRunner
import org.json.JSONObject
import schedule.ScheduleCallback
import scheduling.EventScheduler
import sdk.SdkState
import sdkutil.SdkUtils
import store.RunnableScheduler
import suggested.ClickListener
import suggested.FeatureHelper
import suggested.PredictionHistory
import tasks.TaskClosure
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * How each field is used depends on kind, and a field that does not match its job fails with
 * ClassCastException when cast.
 */
class SavedCircuitTask(
    val payload: Any?,
    val label: Any?,
    val callback: Any?,
    val extra: Any?,
    val kind: Int
    ) : Runnable {


    override fun run() {
        when (kind) {
            0 -> {
                val activity = payload  as FragmentActivity
                val name    = label     as String
                val sim     = callback  as CircuitSimulator
                try {
                    // Save-to-device call
                    CircuitStorage( activity ).save( "$name.cssav", sim )
                } catch ( e: Exception ) {
                    e.printStackTrace()
                    // The toast is posted to the UI thread. The progress dialog below is dismissed
                    // whether or not the save succeeded.
                    activity.runOnUiThread { Toast.makeText( activity, "Could not save circuit \"$name\"", Toast.LENGTH_LONG ).show() }
                }
                ( extra as ProgressDialog ).dismiss()
            }

            1 -> {
                val ring        = payload   as JSONObject
                val name        = label     as String
                val circuitDef  = callback  as ClickListener
                val filename    = extra     as String

                // This whole job is skipped while CrashGuard has ClickListener disabled. The inner
                // catch swallows ordinary Exceptions, so only Errors and other non-Exception
                // Throwables reach CrashGuard.handle.
                if ( !CrashGuard.isDisabled( ClickListener::class.java ) ) {
                    try {
                        try {
                            val appName     = ( SdkUtils.appName( SdkState.getAppContext() ) as String ).lowercase( Locale.getDefault() )
                            val model       = FeatureHelper.denseFeatures( appName, ring )
                            // The app name, lowercased with the default locale, is combined with
                            // the circuit name and the listener's screen name to build the text
                            // feature.
                            val modelUri    = FeatureHelper.textFeature( name, circuitDef.screenName, appName )
                            // Without dense features no prediction is attempted, and a null result
                            // records nothing.
                            if ( model != null ) {
                                val predicted = ModelRunner.predict( ModelManager.Task.MTML_APP_EVENT_PREDICTION, arrayOf( model ), arrayOf( modelUri ) )
                                if ( predicted != null ) {
                                    val event = predicted[0]
                                    // Only the first predicted label is used. It is recorded under
                                    // filename even when it is "other", but only other labels go
                                    // on to processPrediction.
                                    PredictionHistory.add( filename, event )
                                    if ( event != "other" ) {
                                        FeatureHelper.processPrediction( event, name, model )
                                    }
                                }
                            }
                        } catch ( ignore: Exception ) {
                        }
                    } catch ( t: Throwable ) {
                        CrashGuard.handle( ClickListener::class.java, t )
                    }
                }

            }

            2 -> {
                val pending     = label     as TaskCompletionSource<*>
                val myContext   = callback  as Context
                val ring        = extra     as ResultCallback
                val store       = payload   as TokenHandler
                try {
                    // Tasks.await blocks this thread until the token task finishes, so this job
                    // must not run on the main thread, where await throws IllegalStateException.
                    // Interruption and task failure are rethrown as RuntimeException.
                    store.deliver( myContext, Tasks.await( pending.task ) as AuthUserToken, ring )
                } catch ( e: InterruptedException ) {
                    throw RuntimeException( e )
                } catch ( e: ExecutionException ) {
                    throw RuntimeException( e )
                }
            }

            else -> {
                val diePacket    = label      as EventTarget
                val backendName  = diePacket.backendName
                val finalEq      = callback   as ScheduleCallback
                val transport    = extra      as EventRecord
                val idInfo       = payload    as EventScheduler
                EventScheduler.logger.also {
                    try {
                        val encoder = idInfo.backends.get( backendName )

                        // An unknown backend name is logged and reported to the callback as
                        // IllegalArgumentException rather than thrown.
                        if ( encoder == null ) {
                            val errorMsg = "Transport backend '$backendName' is not registered"
                            it.warning( errorMsg )
                            finalEq.onScheduled( IllegalArgumentException( errorMsg ) )
                        } else {
                            val prepared = ( encoder as DefaultBackend ).prepare( transport )
                            val guard = idInfo.guard
                            // The prepared record is wrapped in a kind-4 TaskClosure together with
                            // the scheduler and target, and runs through the scheduler's guard.
                            // onScheduled(null) reports success once that hand-off returns.
                            val task = TaskClosure( idInfo, diePacket, prepared, 4 )
                            ( guard as RunnableScheduler ).runGuarded( task )
                            finalEq.onScheduled( null )
                        }
                    } catch ( ex: Exception ) {
                        // Any exception from the lookup, prepare or hand-off is logged with its
                        // message and then passed to onScheduled.
                        it.warning(
                            String.format( "Error scheduling event %s", ex.message )
                        )
                        finalEq.onScheduled( ex )
                    }
                }


            }
        }
    }
}
