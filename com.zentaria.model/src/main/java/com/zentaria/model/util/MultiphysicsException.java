package com.zentaria.model.util;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ValuePair;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Multiphysics exceptions should be null free.
 * Addition of parameter pairs should be used, 
 * but it should be avoided to have more multiphysics exceptions 
 * the same exception and then display different exceptions
 * in Zentaria Desktop.
 * 
 * <p>
 * A multiphysics exception might also be translated on several different match
 * exceptions. Then several messages might have to be added.
 */
public class MultiphysicsException extends FlException
{

	public MultiphysicsException(String string)
	{
		super(string);
	}

	public MultiphysicsException(String[][][][] parMessages)
	{
		super(parMessages);
	}

	/**
	 * Creates a new multiphysics exception wrapping another exception.
	 * 
	 * @param exc
	 *            original exception to be wrapped
	 */
	public MultiphysicsException(FlException exc)
	{
		// The first message is passed through the constructor, so only its parameter pairs are set
		// here. The other messages are appended with their own pairs.
		super(exc.getMessage());
				
		FlStringList messages = exc.getMessages();
		ArrayList<String[][]> parameterPairs = exc.getParameterPairs();
		for (int i = 0; i < messages.size(); i++)
		{
			// Assumes the wrapped exception has a pair array for each message index.
			if(i==0)
				setParameterPairs(parameterPairs.get(i));
			else
				appendMessage(messages.get(i), parameterPairs.get(i));
		}
	}
		
	/**
	* Creates a new Multiphysics exception with the messages of several wrapped exceptions. 
	* 
	* @param description
	*            message of the new exception
	* @param collectionExceptions
	*            original exceptions to be wrapped
	*/
	public MultiphysicsException(String description, Collection<MultiphysicsException> collectionExceptions)
	{
		super(description);
		
		// All messages from all wrapped exceptions come after the description, in iteration order.
		for(MultiphysicsException exc: collectionExceptions) {
			FlStringList messages = exc.getMessages();
			ArrayList<String[][]> parameterPairs = exc.getParameterPairs();
			for (int i = 0; i < messages.size(); i++)
				appendMessage(messages.get(i), parameterPairs.get(i));
		}
	}


	/**
	 * Return this exception's key.
	 */
	public String getKey()
	{
		// The key joins all messages with no separator.
		StringBuilder builder = new StringBuilder();

		FlStringList messages = this.getMessages();
		for (int i = 0; i < messages.size(); i++)
			builder.append(messages.get(i));

		return builder.toString();
	}

	private static class ParameterPair extends ValuePair<String, String>
	{
		public ParameterPair(String first, String second)
		{
			super(first, second);
		}

		public String getFirst()
		{
			return this.first;
		}

		public String getSecond()
		{
			return this.second;
		}

		@Override
		public boolean equals(Object o)
		{
			// Comparison uses first and second directly, so a null value throws here instead of
			// being compared.
			if ((o instanceof ParameterPair) && ((ParameterPair)o).first.equals(this.first) && ((ParameterPair)o).second.equals(this.second))
				return true;
			return false;
		}

		@Override
		public int hashCode()
		{
			// The hash joins the two strings, so ("ab","c") and ("a","bc") collide. That is
			// allowed because equals still tells them apart.
			return (this.first + this.second).hashCode();
		}

	}
	
	/**
	 * Adds the parameter pairs of the given exception to the parameter pairs
	 * of this exception. Each distinct pair is kept once and the messages
	 * of this exception are kept.
	 * 
	 * @param me exception whose parameter pairs are added
	 * @return this exception
	 */
	public MultiphysicsException merge(MultiphysicsException me)
	{
		FlStringList messages = this.getMessages();
		
		// Keeps the order of insertion, with this exception's pairs first, and drops duplicates.
		Set<ParameterPair> pairs = new LinkedHashSet<ParameterPair>();
		
		this.getParameterPairs().forEach(m -> addParameterPairs(pairs, m));

		me.getParameterPairs().forEach(m -> addParameterPairs(pairs, m));
		
		// If neither exception has any pairs, this exception is left unchanged.
		if (pairs.size() > 0)
		{
			int i = 0;
			String[][] m = new String[pairs.size()][2];
			for(ParameterPair st: pairs)
			{
				m[i][0] = st.getFirst();
				m[i][1] = st.getSecond();
				i++;
			}

			// The messages are rebuilt with no pairs, and then one merged pair array replaces the
			// old ones.
			this.clearMessages();
			for(String message: messages)
				this.appendMessage(message);
			this.setParameterPairs(m);
		}

		return this;
	}
	
	private void addParameterPairs(Set<ParameterPair> set, String[][] pairs)
	{
		if (pairs != null)
			for (String[] pair : pairs)
				if (pair.length == 2)
					set.add(new ParameterPair(pair[0], pair[1]));
	}
	

}
