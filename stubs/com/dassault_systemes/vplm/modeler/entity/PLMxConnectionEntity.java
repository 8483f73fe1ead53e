package com.dassault_systemes.vplm.modeler.entity;

/**
 * Stand-in of the host API: a connection of an action under one relationship, holding its
 * semantic relations.
 */
public class PLMxConnectionEntity {

	public final PLMxReferenceEntity action;
	public final String relationship;
	private final PLMxSemanticRelation[] relations;

	public PLMxConnectionEntity(PLMxReferenceEntity action, String relationship, PLMxSemanticRelation[] relations) {
		this.action = action;
		this.relationship = relationship;
		this.relations = relations;
	}

	public PLMxSemanticRelation[] getRelations() {
		return relations;
	}
}
