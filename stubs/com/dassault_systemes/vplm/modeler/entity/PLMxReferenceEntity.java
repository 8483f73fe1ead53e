package com.dassault_systemes.vplm.modeler.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of the host API: an object of the PLM database, and the database itself, one static
 * in-memory table that DomainObject and the modeler share. Each object has an m1 id and a physical
 * id, which is also its PLM id; the two look different, so that one does not find what the other
 * names.
 */
public class PLMxReferenceEntity implements PLMxEntityDef {

	private static final Map<String, PLMxReferenceEntity> TABLE = new LinkedHashMap<>();
	private static int lastNumber;

	public final String m1Id;
	private final String physicalId;
	public final String type;
	public final String name;
	public final String current;
	public final Map<String, String> attributes;
	public String applicability = "";

	/** A new object, in the table once stored. */
	public PLMxReferenceEntity(String type, String name, String current, Map<String, String> attributes) {
		int number = ++lastNumber;
		this.m1Id = "m1." + number;
		this.physicalId = "pid." + number;
		this.type = type;
		this.name = name;
		this.current = current;
		this.attributes = attributes;
	}

	public String getPLMIdentifier() {
		return physicalId;
	}

	/** Puts the object into the table and returns its m1 id. */
	public String store() {
		TABLE.put(m1Id, this);
		return m1Id;
	}

	/** The object with that m1 id; an unknown id throws. */
	public static PLMxReferenceEntity byM1Id(String m1Id) {
		PLMxReferenceEntity object = TABLE.get(m1Id);
		if (object == null)
			throw new IllegalArgumentException("No object with m1 id " + m1Id);
		return object;
	}

	/** The object with that physical id, or null. */
	public static PLMxReferenceEntity byPhysicalId(String physicalId) {
		return TABLE.values().stream().filter(object -> object.physicalId.equals(physicalId)).findFirst().orElse(null);
	}

	public static boolean isNameTaken(String name) {
		return TABLE.values().stream().anyMatch(object -> name.equals(object.name));
	}
}
