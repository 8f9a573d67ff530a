/*
 * Node group list specialized for applications; it adds no members.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;

public interface AppNodeGroupList<T extends NodeGroup> extends NodeGroupList<T> {

}
