/*
 * Reads two class names by reflection, each with a fixed fallback string if the lookup throws, and
 * exposes a zero flags constant; its initializer builds a stack frame element from the current
 * call site and then drops it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package coroutines

import files.FontFiles
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object StackTraceRecovery {

    // Builds the artificial "_COROUTINE." stack frame; the element itself is not kept
    init {
        val exception = Exception()
        val simpleName = FontFiles::class.java.simpleName
        // Frame 0 of a freshly created exception is the initializer line itself, so the file name
        // and line number point here.
        val element = exception.stackTrace[0]
        StackTraceElement("_COROUTINE.$simpleName", "_", element.fileName, element.lineNumber)
    }

    private val baseContinuationImplClassName = runCatching {
        BaseContinuationImpl::class.java.canonicalName
    }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    private val stackTraceRecoveryClassName = runCatching {
        StackTraceRecovery::class.java.canonicalName
    }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }


    const val defaultFlags = 0

}
