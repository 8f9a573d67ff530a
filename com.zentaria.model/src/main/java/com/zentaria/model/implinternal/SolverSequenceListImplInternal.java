/*
 * Wraps an internal solver sequence list as the public SolverSequenceList. run forwards to the
 * internal list, and the three create overloads, taking a name alone, a name with a type, or a
 * name with type and geom, pass their arguments unchanged and wrap the new internal sequence
 * through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolverSequence;
import com.zentaria.model.SolverSequenceList;
import com.zentaria.model.util.ExternalUtil;

public class SolverSequenceListImplInternal extends
		ModelEntityListImplInternal<SolverSequence, com.zentaria.model.dbimodel.SolverSequence>
		implements SolverSequenceList
{

	private com.zentaria.model.dbimodel.SolverSequenceList internal;

	protected SolverSequenceListImplInternal(
			com.zentaria.model.dbimodel.SolverSequenceList internalList) {
		super(internalList);
		this.internal = internalList;
	}


	public void run()
	{
		internal.run();
	}

	@Override
	public SolverSequence create(final String name)
	{
		return (SolverSequence) ExternalUtil.returnObject(
				internal.create(name),
				true);
	}

	@Override
	public SolverSequence create(final String name, final String type)
	{
		return (SolverSequence) ExternalUtil.returnObject(
				internal.create(name, type),
				true);
	}

	@Override
	public SolverSequence create(final String name, final String type,
			final String geom)
	{
		return (SolverSequence) ExternalUtil.returnObject(
				internal.create(name, type, geom),
				true);
	}


}
