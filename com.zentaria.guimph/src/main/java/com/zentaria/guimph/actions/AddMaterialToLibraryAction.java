package com.zentaria.guimph.actions;

import com.zentaria.model.internal.Material;
import com.zentaria.model.matlib.MaterialLibraryManager;
import com.zentaria.model.matlib.MphMaterialLibrary;
import com.zentaria.util.classes.UndoType;

/**
 * A material's menu item add_material_to_library_<library> (MaterialItemProvider, one for each writable user
 * library): adds the material selected in the model tree to the library of that name and saves the library.
 */
public class AddMaterialToLibraryAction extends ModelTreeAction
{
  public static final String PREFIX = "add_material_to_library_";

  private final String library;

  public AddMaterialToLibraryAction(String library)
  {
    super(PREFIX + library, MaterialLibraryManager.getInstance().getLibrary(library).getDescription(), null, 0);
    this.library = library;
  }

  protected void doAction()
  {
    MphMaterialLibrary target = (MphMaterialLibrary) MaterialLibraryManager.getInstance().getLibrary(library);
    target.addMaterial((Material) getSelectedNode());
    target.saveLibrary();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
