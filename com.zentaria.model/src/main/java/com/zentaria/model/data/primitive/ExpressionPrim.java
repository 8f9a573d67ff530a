/*
 * Holds a named expression with an optional description, group tag and integer key, and moves it
 * between memory, XML attributes and a compact binary form. When the key is positive the
 * expression field holds encrypted text. storeExpression encrypts on the way in and
 * getExpression(true) decrypts on the way out. The inner XML reader fills the enclosing instance
 * from attributes and hands it to the adder. The nested serializer writes a flag byte recording
 * which optional fields follow, then reads them back in the same order.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IPrimitiveSerializer;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class ExpressionPrim implements IXMLBuilder, Expression {

	private String tag, expression;
	private String description = "";
	private String groupTag = "default";
	/**
	 * A positive value means the expression field holds encrypted text; zero, the default, means
	 * plain text.
	 */
	private int encryptionKey;

	/**
	 * Reads one XML element whose attributes fill the outer ExpressionPrim's fields, then
	 * registers that outer instance through the adder; child elements are ignored.
	 */
	private class ExpressionXmlReader extends Node.AbstractAttributeXmlReader {
		public ExpressionXmlReader(XmlElement parent, String name,
				Map<String, String> attr, Node.AbstractAttributeXmlReader.XmlObjectAdder adder)
				throws ModelLoader.NotConvertedException {
			super(parent, name, adder);

			tag = attr.get("name");
			expression = attr.get("expr");
			description = attr.get("descr");
			// A missing descr or groupTag falls back to the same defaults the field initialisers
			// use, so a read instance compares equal to one built with those defaults.
			if(description == null)
				description = "";
			groupTag = attr.get("groupTag");
			if(groupTag == null)
				groupTag = "default";
			// The key is stored as read, so an expr read alongside a positive key is taken to be
			// already encrypted; a non-numeric key throws NumberFormatException.
			String keyAttr = attr.get("key");
			if(keyAttr != null)
				encryptionKey = Integer.parseInt(keyAttr);
			
			// The fields were written into the instance getXmlReader was called on, so that
			// instance itself is what gets added.
			addObject(ExpressionPrim.this);
		}

		public void addChild(String name, XmlElement xmlReader) {
			
		}
	}

	/**
	 * Stores e as given with no encryption, leaving the key at zero and groupTag at "default".
	 */
	public ExpressionPrim(String t, String e, String d) {
		tag = t;
		expression = e;
		description = d;
	}

	/**
	 * The key is set before storeExpression so that a positive dK encrypts eOrEnc; with dK of zero
	 * or less the text is stored as given.
	 */
	public ExpressionPrim(String t, String eOrEnc, String d, int dK) {
		tag = t;
		description = d;
		encryptionKey = dK;
		storeExpression(eOrEnc);
	}
	
	/**
	 * Stores eOrEnc unchanged and leaves the key at zero, so the value is treated as plain text.
	 */
	public ExpressionPrim(String t, String eOrEnc, String d, String g) {
		tag = t;
		expression = eOrEnc;
		description = d;
		groupTag = g;
	}

	/**
	 * Leaves all fields at their initialisers; the serializer and the clone methods then set
	 * fields directly.
	 */
	private ExpressionPrim() {
		// Do nothing
	}
	
	@Override
	public boolean isEncrypted() {
		return encryptionKey > 0;
	}
	
	@Override
	public int getEncryptionKey() {
		return encryptionKey;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public String getExpression(boolean decrypted) {
		// Decrypts only when asked and when the key is positive; getExpression(false) returns the
		// stored text, which is ciphertext for an encrypted instance.
		if(isEncrypted() && decrypted) {
			return FlStringUtil.decryptString(expression, encryptionKey);
		}
		return expression;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getGroupTag() {
		return groupTag;
	}

	public static IPrimitiveSerializer getSerializer() {
		return new ExpressionSerializer();
	}

	/**
	 * Binary format is one flag byte (1 name, 2 expression, 4 non-empty description, 8 group other
	 * than "default"), then name, expression, description, always the 4-byte key, then group, each
	 * optional field present only if its flag is set.
	 */
	private static class ExpressionSerializer implements IBinarySerializer {

		@Override
		public boolean checkType(Primitives type, Object value) {
			return value instanceof ExpressionPrim;
		}

		@Override
		public void toBinary(Primitives type, DataOutputStream dOut, Object value)
				throws IOException {
			ExpressionPrim eP = (ExpressionPrim) value;
			// For a tag and expression with empty description and default group, info becomes 1|2
			// = 3, so only tag, expression and key are written.
			int info = 0;
			if(eP.tag != null) info = info | 1;  // Name
			if(eP.expression != null) info = info | 2;  // Expression
			if(eP.description != null && eP.description.length() > 0) info = info | 4;  // Description
			if(eP.groupTag != null && eP.groupTag.length() > 0 && 
					!eP.groupTag.equals("default")) // Group tag
				info = info | 8;
			// write(int) emits only the low byte, which holds all four flags.
			dOut.write(info);
			if((info & 1) == 1) {
				dOut.writeUTF(eP.tag);
			}
			if((info & 2) == 2) {
				Primitives.STRING.toBinary(dOut, eP.expression);	
			}
			if((info & 4) == 4) {
				dOut.writeUTF(eP.description);
			}
			dOut.writeInt(eP.encryptionKey);
			if((info & 8) == 8) {
				dOut.writeUTF(eP.groupTag);
			}
		}

		@Override
		public Object fromBinary(Node node, Primitives type, DataInputStream in)
				throws IOException {
			// Fields whose flag is clear keep the private constructor's defaults, so an omitted
			// description reads back as "" and an omitted group as "default".
			ExpressionPrim res =  new ExpressionPrim();
			int info = in.read();
			if((info & 1) == 1) {
				res.tag = in.readUTF();
			}
			if((info & 2) == 2) {
				res.expression =  (String) Primitives.STRING.fromBinary(in);		
			}
			if((info & 4) == 4) {
				res.description = in.readUTF();
			}
			// The key is read between description and group because toBinary writes it in that
			// position.
			res.encryptionKey = in.readInt();
			if((info & 8) == 8) {
				res.groupTag = in.readUTF();
			}	
			
			return res;
		}

		@Override
		public boolean isXMLBuilder() {
			return true;
		}

		@Override
		public Object construct() {
			return new ExpressionPrim();
		}

		@Override
		public long checkSum(Primitives type, Object value) {
			// Hashes the binary form byte by byte as res*641 + c with signed bytes, letting long
			// overflow wrap; for bytes 3 then 0 the result is 3*641 + 0 = 1923.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				toBinary(Primitives.PROPVALUE, new DataOutputStream(out), value);
			} catch (IOException e) {
				// Any IOException, such as writeUTF rejecting a string too long for its length
				// prefix, surfaces as an unchecked exception.
				throw new RuntimeException(e);
			}
			long res = 0;
			for(byte c : out.toByteArray()) {
				res = res*641 + c;
			}

			return res;
		}
	}

	@Override
	public XmlElement getXmlReader(XmlElement parent, PrimitiveParent node,
			String name, int version, Map<String, String> attr,
			Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException {
		return new ExpressionXmlReader(parent, name, attr, adder);
	}

	@Override
	public void writeXMLSection(CsXMLWriter xmlWriter, String indent,
			String[] extraAttr, boolean writeVersion) {
		// Appends alternating attribute names and values after extraAttr, skipping an empty
		// description and a "default" group as the binary form does; expr is written as stored, so
		// it is ciphertext when the key is positive.
		FlStringList attr = new FlStringList(extraAttr);
		if(tag != null) {
			attr.add("name");
			attr.add(tag);
		}
		if(expression != null) {
			attr.add("expr");
			attr.add(expression);
		}
		if(description != null && description.length() > 0) {
			attr.add("descr");
			attr.add(description);
		}
		if(groupTag != null && groupTag.length() > 0 && !groupTag.equals("default")) {
			attr.add("groupTag");
			attr.add(groupTag);
		}
		// The key is written only when non-zero, so reading back without a key attribute restores
		// zero.
		if(encryptionKey != 0) {
			attr.add("key");
			attr.add(Integer.toString(encryptionKey));
		}
		xmlWriter.startSection(indent, true, attr.toArray());
		xmlWriter.endSection();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ExpressionPrim)) {
			return false;
		}
		final ExpressionPrim other = (ExpressionPrim) obj;
		// The stored expression is compared, so two instances with the same plain text but
		// different keys are unequal.
		if((tag == null) ? (other.tag != null) : !tag.equals(other.tag)) {
            return false;
        }
		if((expression == null) ? (other.expression != null) : !expression.equals(other.expression)) {
			return false;
		}
        if((description == null) ? (other.description != null) : !description.equals(other.description)) {
            return false;
        }
        if((groupTag == null) ? (other.groupTag != null) : !groupTag.equals(other.groupTag)) {
        	return false;
        }
        if(encryptionKey == other.encryptionKey) {
        	return true;
        }
		return false;
	}

	@Override
	public int hashCode() {
		// Starts from the key and folds in each non-null string with factor 17, covering the same
		// five fields equals compares.
		int hash = encryptionKey;

        if (tag != null) {
            hash = 17 * hash + tag.hashCode();
        }
        if (expression != null) {
            hash = 17 * hash + expression.hashCode();
        }
        if (description != null) {
        	hash = 17 * hash + description.hashCode();
        }
        if (groupTag != null) {
            hash = 17 * hash + groupTag.hashCode();
        }

		return hash;
	}

	public static ExpressionPrim clone(ExpressionPrim source, String newName, String newExpr, 
			String newDesc, String newGroup) {
		// Any non-null argument replaces the source's field. A new expression is stored after the
		// key is copied, so it is encrypted with the source's key. A kept expression is copied as
		// stored.
		ExpressionPrim clone = new ExpressionPrim();
		
		clone.tag = (newName == null) ? source.tag : newName;
		clone.encryptionKey = source.encryptionKey;
		clone.description = (newDesc == null) ? source.description :  newDesc;
		clone.groupTag = (newGroup == null) ? source.groupTag : newGroup;
		
		if(newExpr != null) {
			clone.storeExpression(newExpr);
		}
		else {
			clone.expression = source.expression;
		}
		
		return clone;
	}
	
	public static ExpressionPrim clone(ExpressionPrim source, int newKey) {
		ExpressionPrim clone = new ExpressionPrim();
		
		clone.tag = source.tag;
		clone.description = source.description;
		clone.groupTag = source.groupTag;
		clone.encryptionKey = newKey;
		
		// A changed key re-encrypts by decrypting with the old key and storing under newKey, so a
		// newKey of zero or less yields plain text.
		if(newKey == source.encryptionKey) {
			clone.expression = source.expression;
		}
		else {
			clone.storeExpression(source.getExpression(true));
		}
		
		return clone;
	}
	
	@Override
	public void variableMapUpdate(String newExpression) {
		// The incoming text is plain and is encrypted here when the key is positive.
		storeExpression(newExpression);
	}
	
	private void storeExpression(String newExpression) {
		if(isEncrypted()) {
			newExpression = FlStringUtil.encryptString(newExpression, encryptionKey);
		}
		expression = newExpression;
	}
	
	@Override
	public String toString() {
		return tag + " = " + expression;
	}

	@Override
	public long checkSum(Primitives type, Object value) {
		throw new RuntimeException("Unsupported");
	}

	@Override
	public boolean checkType(Primitives type, Object value) {
		// Unlike ExpressionSerializer.checkType, this accepts null as well as any ExpressionPrim.
		if(value == null || value instanceof ExpressionPrim)
			return true;
		return false;
	}

	@Override
	public boolean isXMLBuilder() {return false;}

	@Override
	public Object construct() {throw new UnsupportedOperationException();}
	
}
