/*
 * Holds the views of a save point. createInstance builds a "SavePointView" node, sets its geometry
 * and attaches it as a child. duplicateView, copyViewTo and copyView each go to a helper that
 * throws FlException("Unsupported_operation"), so save-point views cannot be duplicated or copied
 * through this list. Setting up the list for a save point is passed to SavePointViewListMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.SavePointView;
import com.zentaria.model.dbimodel.SavePointViewList;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.method.SavePointViewListMethod;
import com.zentaria.model.method.internal.ISavePointViewListInternal;
import com.zentaria.util.exceptions.FlException;

public class SavePointViewListDb extends ViewListDb implements SavePointViewList<View>, ISavePointViewListInternal
{
	protected SavePointViewListDb(Node n)
	{
		super(n);
	}

	@Override
	public SavePointViewListMethod method()
	{
		return (SavePointViewListMethod)resolveMethod();
	}

	@Override
	public View createInstance(String tag, String name, GeomSequenceWrapper geom)
	{
		// The node is made with createNode and added with addChild only after setGeom, so the view
		// already has its geometry when it joins the list.
		Node viewNode = node.createNode(tag, "SavePointView", name);
		View view =(View)viewNode.getObjectEntity();
		view.setGeom(geom);
		node.addChild(viewNode);
		return view;
	}
	
	@Override
	public void initializeViewListForSavePoint(GeomSequence geomSeqForSavePoint) {
		method().initializeViewListForSavePoint(geomSeqForSavePoint);
	}

	/**
	 * These three helpers always throw, so their SavePointView return type is never filled.
	 */
	protected SavePointView createUnsupportedView(String tag, String name) {
		throw new FlException("Unsupported_operation");
	}

	protected SavePointView createUnsupportedGeomView(String tag, String name) {
		throw new FlException("Unsupported_operation");
	}
	
	protected SavePointView createUnsupportedViewWithGeom(String tag, String name, String geomTag) {
		throw new FlException("Unsupported_operation");
	}
	
	/**
	 * Each copy path maps to one helper: duplicateView to createUnsupportedView, copyViewTo to
	 * createUnsupportedViewWithGeom, copyView to createUnsupportedGeomView.
	 */
	@Override
	protected View duplicateView(String tag, String name) {
		return createUnsupportedView(tag, name);  
	}

	@Override
	protected View copyViewTo(String tag, String name, String geomTag) {
		return createUnsupportedViewWithGeom(tag, name, geomTag);  
	}

	@Override
	protected View copyView(String tag, String name) {
		return createUnsupportedGeomView(tag, name);   
	}
}
