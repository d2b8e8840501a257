/*
 * Replacement for the ksoap2 data class org.ksoap2.serialization.SoapObject (ksoap2 is not served).
 * Written from its callers: a named XML element holding its child elements in order, each a
 * nested SoapObject (an element with child elements) or a String (an element holding only text,
 * "" when empty). sanvio.libs.webserver.WebServerHelper builds the tree from a SOAP answer.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a SOAP answer: a name and an ordered list of named properties.
 */
public class SoapObject {
	private final String mName;
	private final List<String> mPropertyNames = new ArrayList<String>();
	private final List<Object> mPropertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		// The namespace is dropped, unlike in ksoap2's SoapObject, which keeps it.
		mName = name;
	}

	/** Adds a property (a nested SoapObject or a String) at the end; returns this. */
	public SoapObject addProperty(String name, Object value) {
		mPropertyNames.add(name);
		mPropertyValues.add(value);
		return this;
	}

	/** The property at the index: a SoapObject or a String. */
	public Object getProperty(int index) {
		return mPropertyValues.get(index);
	}

	/** The first property of that name, or null when there is none. */
	public Object getProperty(String name) {
		int oIndex = mPropertyNames.indexOf(name);
		// A missing name gives null here, whereas ksoap2 throws a RuntimeException.
		return oIndex < 0 ? null : mPropertyValues.get(oIndex);
	}

	public int getPropertyCount() {
		return mPropertyValues.size();
	}

	public boolean hasProperty(String name) {
		return mPropertyNames.contains(name);
	}

	@Override
	public String toString() {
		StringBuilder oBuilder = new StringBuilder(mName == null ? "" : mName).append('{');
		for (int i = 0; i < mPropertyValues.size(); i++) {
			if (i > 0)
				oBuilder.append("; ");
			oBuilder.append(mPropertyNames.get(i)).append('=').append(mPropertyValues.get(i));
		}
		return oBuilder.append('}').toString();
	}
}
