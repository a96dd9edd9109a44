/*
 * Abstract contract: whether a property set has child continuations, and returning them.
 */
package app.coroutine;

import coroutines.Continuation;

import com.google.protobuf.m_2;

public abstract class ChildrenResolver {

    public abstract Continuation[] getChildren(m_2 properties);

    public abstract boolean hasChildren(m_2 properties);

}
