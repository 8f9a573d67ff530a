/*
 * Maps operation types to their GUI objects. createSequenceData returns a fresh menu object for
 * each type, while createFeatureData returns a GUI object bound to the one operation id that the
 * tag names. Both methods return null for any type not listed.
 */
package com.zentaria.guipost;

import com.zentaria.guipost.gui.DatasetMenu;
import com.zentaria.guipost.gui.DatasetOperationGui;
import com.zentaria.guipost.gui.ExportOperationMenu;
import com.zentaria.guipost.gui.ExportOperationUi;
import com.zentaria.guipost.gui.NumericalOperationMenu;
import com.zentaria.guipost.gui.NumericalOperationUi;
import com.zentaria.guipost.gui.PostOperationGui;
import com.zentaria.guipost.gui.PostOperationMenu;
import com.zentaria.guipost.gui.ReportAddMenu;
import com.zentaria.guipost.gui.ReportMenuProvider;
import com.zentaria.guipost.gui.TableOperationContext;
import com.zentaria.guipost.gui.TableOperationMenu;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.operations.IGuiOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.ExportOperationID;
import com.zentaria.post.TableOperationID;

import java.util.Locale;

public class PostGuiOperationProvider implements IGuiOperationProvider
{

  @Override
  public IGuiOperation createSequenceData(OperationType typeIn)
  {
    // Types are compared with equals in a fixed chain, and the first match returns a new menu
    // instance on each call.
    if (typeIn.equals(OperationType.POST))
    {
      return new PostOperationMenu();
    }
    if (typeIn.equals(OperationType.DATASET))
    {
      return new DatasetMenu();
    }
    if (typeIn.equals(OperationType.EXPORT))
    {
      return new ExportOperationMenu();
    }
    if (typeIn.equals(OperationType.NUMERICAL))
    {
      return new NumericalOperationMenu();
    }
    if (typeIn.equals(OperationType.REPORT))
    {
      return new ReportAddMenu();
    }
    if (typeIn.equals(OperationType.TABLE))
    {
      return new TableOperationMenu();
    }
    return null;
  }

  @Override
  public IGuiOperation createFeatureData(OperationType typeIn, String tagIn)
  {
    switch (typeIn)
    {
      case DATASET:
        // The tag is upper-cased with Locale.ENGLISH so the enum lookup does not depend on the
        // default locale. For example, "plot" becomes "PLOT". An unknown tag makes valueOf throw
        // IllegalArgumentException, which is not caught here.
        return new DatasetOperationGui(DatasetOperationID.valueOf(tagIn.toUpperCase(Locale.ENGLISH)));
      case EXPORT:
        return new ExportOperationUi(ExportOperationID.valueOf(tagIn.toUpperCase(Locale.ENGLISH)));
      case NUMERICAL:
        return new NumericalOperationUi(NumericalOperationID.valueOf(tagIn.toUpperCase(Locale.ENGLISH)));
      case POST:
        return new PostOperationGui(PostOperationID.valueOf(tagIn.toUpperCase(Locale.ENGLISH)));
      case REPORT:
        // Report tags go through ReportOperationID.getID as given, with no upper-casing, unlike
        // the enum lookups of the other cases.
        return new ReportMenuProvider(ReportOperationID.getID(tagIn));
      case TABLE:
        return new TableOperationContext(TableOperationID.valueOf(tagIn.toUpperCase(Locale.ENGLISH)));
      default:
        break;
    }
    return null;
  }

}
