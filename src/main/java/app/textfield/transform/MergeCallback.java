/*
 * One method that takes a node reference, a result and a flag and returns a result.
 */
package app.textfield.transform;

import node.NodeRef;
import node.NodeResult;

public interface MergeCallback {

    NodeResult mergeResult(NodeRef left, NodeResult result, boolean flag);

}
