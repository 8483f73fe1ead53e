package com.matrixone.apps.domain;

import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Stand-in of the host API: a handle on an object of the in-memory database (PLMxReferenceEntity)
 * by its m1 id. An unknown id throws when the object is read.
 */
public class DomainObject {

	private static final Map<String, String> PARENT_TYPES = new HashMap<>();

	private final String id;

	public DomainObject(String id) {
		this.id = id;
	}

	public static DomainObject newInstance(Context context, String id) {
		return new DomainObject(id);
	}

	/** Setup: puts an object into the database and returns its m1 id. */
	public static String create(String type, String name, String current) {
		return new PLMxReferenceEntity(type, name, current, new HashMap<>()).store();
	}

	/** Setup: makes type a kind of parentType, for isKindOf. */
	public static void setParentType(String type, String parentType) {
		PARENT_TYPES.put(type, parentType);
	}

	/** "current", "physicalid" or "applicability" of the object. */
	public String getInfo(Context context, String select) {
		PLMxReferenceEntity object = PLMxReferenceEntity.byM1Id(id);
		switch (select) {
			case "current":
				return object.current;
			case "physicalid":
				return object.getPLMIdentifier();
			case "applicability":
				return object.applicability;
			default:
				return null;
		}
	}

	/** True when the object's type is type or lies below it. */
	public boolean isKindOf(Context context, String type) {
		for (String kind = PLMxReferenceEntity.byM1Id(id).type; kind != null; kind = PARENT_TYPES.get(kind))
			if (kind.equals(type))
				return true;
		return false;
	}

	/** The attribute kept under the part of its name after the last dot; "" when unset. */
	public String getAttributeValue(Context context, String attribute) {
		return PLMxReferenceEntity.byM1Id(id).attributes.getOrDefault(attribute.substring(attribute.lastIndexOf('.') + 1), "");
	}
}
