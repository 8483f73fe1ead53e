package com.dassault_systemes.vplm.modeler.entity;

/**
 * Stand-in of the host API: an entity of the PLM database.
 */
public interface PLMxEntityDef {

	String getPLMIdentifier();
}
