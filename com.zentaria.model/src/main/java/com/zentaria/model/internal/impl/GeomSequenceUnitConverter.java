package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.unit.GeomUnitConverter;

/**
 * The unit converter of a geometry sequence of the older EMF layer: GeomUnitConverter's, over the
 * model's IModel view and the base system of the sequence's model node, with the sequence's angular
 * unit and tag.
 */
class GeomSequenceUnitConverter extends GeomUnitConverter
{
	private final GeomSequence sequence;

	GeomSequenceUnitConverter(GeomSequence sequence)
	{
		super(new ModelView(sequence.getModel()), sequence.model());
		this.sequence = sequence;
	}

	@Override
	protected String angularUnit()
	{
		return sequence.angularUnit();
	}

	@Override
	protected String sequenceTag()
	{
		return sequence.tag();
	}
}
