package matrix.db;

/**
 * Stand-in of the host API: the session of a Context, which knows its language.
 */
public class Session {

	private final String language;

	Session(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}
}
