/*
 * Declares node-tree operations: building a value from a root using a context, a source, a
 * visitor, a MergeCallback and an icon state; transforming and combining values; and exposing a
 * reader, a root and a sealed flag.
 */
package app.textfield.transform;

import icons.IconState;

import traversal.NodeVisitor;

import rules.CircuitRules;

import node.NodeContext;
import node.NodeRef;
import node.NodeSource;
import node.NodeValue;

public interface TreeOperations {

    CircuitRules getReader();

    NodeValue build(
            NodeValue root,
            NodeContext parent,
            NodeSource parentFields,
            NodeVisitor target,
            MergeCallback callback,
            IconState merge
    );

    NodeRef getRoot();

    NodeValue transform(NodeValue source, NodeSource target);

    NodeValue combine(NodeValue left, NodeValue right, IconState merge);

    boolean isSealed();

}
