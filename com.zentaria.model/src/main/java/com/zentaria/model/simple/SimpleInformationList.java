/*
 * List of Information entities. Its clone constructor copies each source entry into a new
 * SimpleInformation, and create builds and adds an entry by tag. Resetting from another list and
 * reordering both throw UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

public class SimpleInformationList
  extends SimpleModelEntityList<Information>
  implements InformationList<Information>
{
  private static final long serialVersionUID = -3751464520871980245L;

  public SimpleInformationList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleInformationList(InformationList<? extends Information> source)
  {
    // A null or empty source tag is replaced by the source's interface class name, which becomes
    // this list's tag.
    super(FlStringUtil.isNullOrEmpty(source.tag()) ? ModelEntityUtil.getInterfaceClassName(source)
      : source.tag());
    if (source.size() > 0) {
      for (Information child : source) {
        // The tag is looked up before the copy is added, so a duplicate is still added and only a
        // warning is logged.
        ModelEntity dup = this.get(child.tag());
        // Add a copy of the entity.
        this.addEntity(new SimpleInformation(child));
        if (dup != null) {
          FlLogger.log("WARNING: Two entities with the same tag exist in the list (entity = '"
            + ModelEntityUtil.getEntityPath(child) + "')");
        }
      }
    }
  }

  @Override
  public Information create(String tag)
  {
    // No check for an existing entry with the same tag is made before adding.
    SimpleInformation newObject = new SimpleInformation(tag);
    this.addEntity(newObject);
    return newObject;
  }

  @Override
  public void createReset(InformationList source, boolean deepDuplicate)
  {
    // Resetting from another list always throws, whatever the deepDuplicate flag.
    throw new UnsupportedOperationException();
  }

  @Override
  public void move(String arg0, int arg1)
  {
    throw new UnsupportedOperationException();
  }
}
