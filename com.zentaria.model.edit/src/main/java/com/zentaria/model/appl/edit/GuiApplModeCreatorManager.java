/*
 * Resolves an application mode ID to its GUI mode through creators contributed at a plugin
 * extension point. A singleton, created on first use, registers itself as a listener with
 * ApplModeCreatorManager. Each getInstance call loads the creator array once and rebuilds the
 * ID-to-creator map whenever that map is null. creatorMapInvalid clears only the map, so the next
 * getInstance or create call rebuilds it from the creators already loaded; the creators themselves
 * are not reloaded.
 */
package com.zentaria.model.appl.edit;

import com.zentaria.model.applapi.ApplModeCreatorListener;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuiApplModeCreatorManager implements ApplModeCreatorListener {
   private static GuiApplModeCreatorManager instance;
   private IGuiApplModeCreator[] creators;
   private HashMap<String, IGuiApplModeCreator> creatorMap;

   private GuiApplModeCreatorManager() {
      creators = null;
      ApplModeCreatorManager.getInstance().addListener(this);
   }

   public static GuiApplModeCreatorManager getInstance() {
      if (instance == null) {
         instance = new GuiApplModeCreatorManager();
      }

      instance.ensureInitialized();
      return instance;
   }

   public static IGuiApplMode create(ApplModeID applModeId) {
      // The lookup uses the ID string. An ID that no creator registered yields null, not an
      // exception.
      IGuiApplModeCreator creator = getInstance().creatorMap.get(applModeId.getID());
      return creator != null ? creator.create(applModeId) : null;
   }

   private void ensureInitialized() {
      this.loadCreators();
      if (this.creatorMap == null) {
         this.buildCreatorMap();
      }

   }

   private void loadCreators() {
      if (this.creators == null) {
         this.creators = PluginUtil.getExtensions("com.zentaria.model.edit.guiapplmodecreator",
                 IGuiApplModeCreator.class);
      }
   }

   /**
    * Maps every registered physics interface ID to its creator; duplicate IDs are reported in one exception.
    */
   private void buildCreatorMap() {
      // The map is assigned before the scan. After a duplicate exception it therefore stays
      // non-null and holds the first creator for each ID, and later getInstance calls neither
      // rebuild it nor throw again.
      this.creatorMap = new HashMap<>();
      List<String> duplicateIDs = new ArrayList<>();
      IGuiApplModeCreator[] allCreators;
      int creatorCount = (allCreators = this.creators).length;

      for (int creatorIndex = 0; creatorIndex < creatorCount; ++creatorIndex) {
         IGuiApplModeCreator creator = allCreators[creatorIndex];
         ApplModeID[] ids;
         int idCount = (ids = creator.registerApplModeIDs()).length;

         for (int idIndex = 0; idIndex < idCount; ++idIndex) {
            ApplModeID applModeId = ids[idIndex];
            // The first registration wins. If creator A lists x and y and creator B lists y, then
            // y maps to A and the exception names y. An ID registered three times is named twice.
            if (!this.creatorMap.containsKey(applModeId.getID())) {
               this.creatorMap.put(applModeId.getID(), creator);
            } else {
               duplicateIDs.add(applModeId.getID());
            }
         }
      }

      if (!duplicateIDs.isEmpty()) {
         FlException fle = new FlException("Duplicate_physics_interface_IDs");
         fle.addParameterPair("IDs", StringUtil.join(duplicateIDs.toArray(new String[duplicateIDs.size()]), ", "));
         throw fle;
      }
   }

   public void creatorMapChanged() {
   }

   public void creatorMapInvalid() {
      // Only the map is dropped; the next getInstance call rebuilds it from the cached creators.
      this.creatorMap = null;
   }
}
