package com.dassault_systemes.vplm.data;

import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in of the host API: the rows of a query, read one after the other.
 */
public class PLMxJResultSet {

	private final Iterator<PLMxEntityDef> rows;
	private PLMxEntityDef row;

	public PLMxJResultSet(List<PLMxEntityDef> rows) {
		this.rows = rows.iterator();
	}

	/** Moves to the next row; false when there is none. */
	public boolean next() {
		row = rows.hasNext() ? rows.next() : null;
		return row != null;
	}

	public PLMxEntityDef extractEntityFromRow() {
		return row;
	}
}
