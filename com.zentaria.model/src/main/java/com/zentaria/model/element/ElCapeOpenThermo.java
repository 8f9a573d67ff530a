/*
 * Collects thermodynamic property calls into four lists: constants, functions, flashes and
 * persistence data. The static create methods only build records, and nothing reaches the element
 * until the matching add method appends it, so callers create and then add. addCapeOpen merges
 * another instance's lists into this one. isEmpty and the get methods read the lists back.
 */
package com.zentaria.model.element;

import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class ElCapeOpenThermo extends Element
{
   /**
    * Each constant carries the tag written into a function record's type entry. ONEPHASE and
    * TWOPHASE map to "1phase" and "2phase", which cannot serve as Java identifiers.
    */
   public enum FunctionType {
      SPECP ("specp"), 
      MIXP ("mixp"), 
      TDEP ("tdep"), 
      PDEP ("pdep"), 
      ONEPHASE ("1phase"), 
      TWOPHASE ("2phase");
    
      private String name;
      private FunctionType(String name)
      {
         this.name = name;
      } 
    
      public String getName()
      {
         return name;
      } 
   }
 
   /**
    * The constructor registers these four fields under their keys, so appending to them changes
    * the element directly.
    */
   private ElemArrayField constants   = new ElemArrayField();
   private ElemArrayField functions   = new ElemArrayField();
   private ElemArrayField flashes     = new ElemArrayField();
   private ElemArrayField persistences = new ElemArrayField();
   
   public ElCapeOpenThermo()
   {     
      super("elcapeopen");
      set("const", constants);
      set("functions", functions);
      set("flashes", flashes);
      set("persistence", persistences);
   }

   /**
    * Every argument becomes a string entry under a fixed key, and the record stays detached until
    * it is passed to addConstant.
    */
   public static ElemRecordField createConstant(String name, String mgr, String mgrVer, String pack, 
       String prop, String compound, String propBasis)
   {
      ElemRecordField constVar = new ElemRecordField();
      constVar.set("name", new ElemStringField(name));
      constVar.set("mgr", new ElemStringField(mgr));
      constVar.set("mgrver", new ElemStringField(mgrVer));
      constVar.set("pack", new ElemStringField(pack));
      constVar.set("prop", new ElemStringField(prop));
      constVar.set("compound", new ElemStringField(compound));
      constVar.set("propbasis", new ElemStringField(propBasis));
      
      return constVar;
   }
   
   public void addConstant(ElemRecordField constVar)
   {
      constants.add(constVar);
   }
   
   /**
    * Array arguments become array entries and type is stored by its tag, so a null type throws
    * NullPointerException from getName.
    */
   public static ElemRecordField createFunction(String name, String mgr, String mgrVer, String pack, 
       String prop, FunctionType type, String[] phases, String[] compounds, String[] dfun, 
       String compBasis, String propBasis, String ignoreCompounds)
   {
      ElemRecordField funVar = new ElemRecordField();
      funVar.set("name", new ElemStringField(name));
      funVar.set("mgr", new ElemStringField(mgr));
      funVar.set("mgrver", new ElemStringField(mgrVer));
      funVar.set("pack", new ElemStringField(pack));
      funVar.set("prop", new ElemStringField(prop));
      funVar.set("type", new ElemStringField(type.getName()));
      funVar.set("phases", new ElemArrayField(phases));
      funVar.set("compounds", new ElemArrayField(compounds));
      funVar.set("dfun", new ElemArrayField(dfun));
      funVar.set("compbasis", new ElemStringField(compBasis));
      funVar.set("propbasis", new ElemStringField(propBasis));
      funVar.set("ignorecompounds", new ElemStringField(ignoreCompounds));
      
      return funVar;
   }
   
   public void addFunction(ElemRecordField funVar)
   {
      functions.add(funVar);
   }

   /** The constant records added so far, in order. */
   public List<ElemRecordField> getConstants()
   {
      return records(constants);
   }

   /** The function records added so far, in order. */
   public List<ElemRecordField> getFunctions()
   {
      return records(functions);
   }

   /**
    * Builds a fresh list sized to the array and casts each entry back to a record, so changes to
    * the returned list itself leave the element's array untouched. An entry that is not a record
    * throws ClassCastException here.
    */
   private static List<ElemRecordField> records(ElemArrayField field)
   {
      List<ElemRecordField> list = new ArrayList<ElemRecordField>(field.length());
      for (int i = 0; i < field.length(); i++)
         list.add((ElemRecordField)field.get(i));
      return list;
   }
   
   public static ElemRecordField createFlash(String mgr, String mgrVer, String pack, String[] compounds, String[] cond1, 
       String[] cond2, String propBasis, String inPhase, String temperature, String pressure, String amounts,
       String composition, String solType)
   {
      // dvars comes from ArrayUtil.newIntArray with the compound count plus two as its first
      // argument, so three compounds give 5. compounds must not be null.
      int[] dvars = ArrayUtil.newIntArray(2 + compounds.length, 1);
      
      ElemRecordField flashVar = new ElemRecordField();
      flashVar.set("mgr", new ElemStringField(mgr));
      flashVar.set("mgrver", new ElemStringField(mgrVer));
      flashVar.set("pack", new ElemStringField(pack));
      flashVar.set("dvars", new ElemArrayField(dvars));
      flashVar.set("compounds", new ElemArrayField(compounds));
      flashVar.set("cond1", new ElemArrayField(cond1));
      flashVar.set("cond2", new ElemArrayField(cond2));
      flashVar.set("propbasis", new ElemStringField(propBasis));
      flashVar.set("inphase", new ElemStringField(inPhase));
      flashVar.set("temperature", new ElemStringField(temperature));
      flashVar.set("pressure", new ElemStringField(pressure));
      flashVar.set("amounts", new ElemStringField(amounts));
      flashVar.set("composition", new ElemStringField(composition));
      flashVar.set("soltype", new ElemStringField(solType));
      
      return flashVar;
   }
   
   public void addFlash(ElemRecordField flashVar)
   {
      flashes.add(flashVar);
   }
   
   public void addPersistenceData(String mgr, String mgrVer, String pack, String persistenceData)
   {
      // Empty persistence data adds nothing, and a null string throws NullPointerException here.
      if (persistenceData.length()!=0) {
         ElemRecordField persistenceVar = new ElemRecordField();
         persistenceVar.set("mgr", new ElemStringField(mgr));
         persistenceVar.set("mgrver", new ElemStringField(mgrVer));
         persistenceVar.set("pack", new ElemStringField(pack));
         persistenceVar.set("data", new ElemStringField(persistenceData));
         persistences.add(persistenceVar);
      }
   }
   
   /**
    * Appends the other instance's entries list by list, in order. Persistence entries go straight
    * into the array because no add method takes a prebuilt persistence record.
    */
   public void addCapeOpen(ElCapeOpenThermo capeOpen)
   {
      for (int i = 0; i < capeOpen.constants.length(); i++)
         addConstant((ElemRecordField)capeOpen.constants.get(i));
      for (int i = 0; i < capeOpen.functions.length(); i++)
         addFunction((ElemRecordField)capeOpen.functions.get(i));
      for (int i = 0; i < capeOpen.flashes.length(); i++)
         addFlash((ElemRecordField)capeOpen.flashes.get(i));
      for (int i = 0; i < capeOpen.persistences.length(); i++)
         persistences.add(capeOpen.persistences.get(i));        
   }
   
   /**
    * Persistence entries are not counted, so an instance holding only persistence data reports
    * true.
    */
   public boolean isEmpty()
   {
      if (constants.length() == 0 && functions.length() == 0 && flashes.length() == 0)
         return true;
      else
         return false;
   }
}
