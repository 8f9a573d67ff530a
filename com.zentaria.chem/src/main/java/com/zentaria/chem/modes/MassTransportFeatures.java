/*
 * Appends the property feature data of a mass-transport mode to a list the caller owns, in a fixed
 * order. The entries are two ResPropertyData items, two PropertyFeatureData choices over Var and
 * Res values, constitutive property and option data, and two RelDB properties with literal
 * defaults. A CONCENTRATION quantity property comes last. Nothing is removed or checked first, so
 * calling twice on the same list adds every entry twice.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.features.PropertyFeatureData;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.data.ConstitutiveOptionData;
import com.zentaria.transport.features.data.ConstitutivePropertyData;
import com.zentaria.transport.features.data.QuantityPropertyData;
import com.zentaria.transport.features.data.ResPropertyData;
import com.zentaria.transport.util.MassTransportDB.Res;
import com.zentaria.transport.util.MassTransportDB.Var;
import com.zentaria.transport.util.RelDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class MassTransportFeatures extends PropertyMaker
{
  // Function to put objects of type PAODFeatureData into featureDataList
  protected void addFeatureData(java.util.ArrayList<ApplProp> featureDataList, ApplMode mode) throws FlException
  {
    // m is reused for entries of type PropertyFeatureData and f for those handled only as
    // ApplProp. Each object is added before the variable is reassigned, so reuse never overwrites
    // a stored entry.
    PropertyFeatureData m;
    m=new ResPropertyData(Res.ax,"0",mode); 
    // Only this first entry gets a license requirement: key "1" with five alternative license
    // types. None of the later entries is restricted this way.
    m.requireLicenses("1",new LicenseType[]{LicenseType.CHEMICAL_REACTION,LicenseType.ELECTROCHEMISTRY,LicenseType.BATTERIES,LicenseType.CORROSION,LicenseType.ELECTRODEPOSITION});
    featureDataList.add(m);
    m=new ResPropertyData(Res.m,"1",mode); 
    featureDataList.add(m);
    m=new PropertyFeatureData(Res.p.name(),Res.p.descr(),new String[]{Var.u.name(),Var.bi.name()},new String[]{Var.u.descr(),Var.bi.descr()},Var.bi.name(),mode, new SDimType[0]);
    featureDataList.add(m);
    m=new PropertyFeatureData(Res.aZ.name(), Res.aZ.descr(),new Res[] { Res.g,Res.ac},Res.g,mode,new SDimType[0]);
    featureDataList.add(m); 
    // One shared flag is passed to both constitutive constructors, so the property data and option
    // data are always built with the same setting.
    boolean generateConsitutive=false;
    ApplProp f = new ConstitutivePropertyData(mode,generateConsitutive);  
    featureDataList.add(f);
    f = new ConstitutiveOptionData(mode,generateConsitutive);  
    featureDataList.add(f);
    m=new PropertyFeatureData(RelDB.Res.bz.name(),RelDB.Res.bz.descr(),"0",mode, new SDimType[0]);
    featureDataList.add(m);
    m=new PropertyFeatureData(RelDB.Res.bA.name(),RelDB.Res.bA.descr(),"",mode, new SDimType[0]);
    featureDataList.add(m);
    f=new QuantityPropertyData(mode, PhysicalQuantityID.CONCENTRATION);
    featureDataList.add(f);
  }
}
