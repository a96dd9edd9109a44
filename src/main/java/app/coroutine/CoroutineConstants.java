/*
 * Shared constants: one reusable empty continuation array and one NULL marker object.
 */
package app.coroutine;

import coroutines.Continuation;
import markers.Marker;

public abstract class CoroutineConstants {

    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];

    public static final Marker NULL_VALUE = new Marker("NULL", 2);

}
