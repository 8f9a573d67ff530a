/*
 * A list of save-point data entries, each created as a "SavePointData" child node. Each entry's
 * geometry list is fetched as soon as the entry is added.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SavePointDataList;

public class SavePointDataListDb
  extends GenericModelEntityListDb<SavePointDataDb>
  implements SavePointDataList<SavePointDataDb>
{
  protected SavePointDataListDb(Node node)
  {
    super(node);
  }
  
  public SavePointDataDb createListMemberInstance(String tag)
  {
    Node memberNode = this.node.createChild(tag, "SavePointData");
    return (SavePointDataDb)memberNode.getObjectEntity();
  }
  
  protected void onEntityAdded(SavePointDataDb member)
  {
    // The return value is discarded; the call only fetches the geometry child list as the entry
    // joins the list.
    member.geom();
  }
  
  protected String docMarkerText()
  {
    return "SavePointDataList";
  }
}
