package com.dassault_systemes.vplm.commit;

/**
 * Stand-in of the host API: what a commit of the modeler session did, and its text.
 */
public class CommitReport {

	public static final String FAILED = "FAILED";
	public static final String SUCCEEDED = "SUCCEEDED";

	private final String globalStatus;
	private final String text;

	public CommitReport(String globalStatus, String text) {
		this.globalStatus = globalStatus;
		this.text = text;
	}

	public String getGlobalStatus() {
		return globalStatus;
	}

	@Override
	public String toString() {
		return text;
	}
}
