package com.dassault_systemes.vplm.modeler.entity;

/**
 * Stand-in of the host API: a semantic relation, the path of entities from an action to a related
 * object.
 */
public class PLMxSemanticRelation {

	private final PLMxEntityDef[] path;

	public PLMxSemanticRelation(PLMxEntityDef... path) {
		this.path = path;
	}

	public PLMxEntityDef[] getPath() {
		return path;
	}
}
