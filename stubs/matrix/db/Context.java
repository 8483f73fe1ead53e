package matrix.db;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in of the host API: a connection to the PLM server, kept in memory. It holds the user, the
 * session's language, the connected flag and the transaction flag.
 */
public class Context {

	private String user;
	private final Deque<String> pushedUsers = new ArrayDeque<>();
	private final Session session;
	private boolean connected = true;
	private boolean transactionActive;
	private String application;

	/** Setup: a connected context for user, in language. */
	public Context(String user, String language) {
		this.user = user;
		this.session = new Session(language);
	}

	/** Setup: the context is no longer connected. */
	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public Session getSession() {
		return session;
	}

	public String getUser() {
		return user;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public boolean isTransactionActive() {
		return transactionActive;
	}

	public void start(boolean update) {
		transactionActive = true;
	}

	public void commit() {
		transactionActive = false;
	}

	public void abort() {
		transactionActive = false;
	}

	/** For ContextUtil.pushContext: switches to next, keeping the current user on the stack. */
	public void pushUser(String next) {
		pushedUsers.push(user);
		user = next;
	}

	/** For ContextUtil.popContext: switches back to the user of the last push; false when none is left. */
	public boolean popUser() {
		if (pushedUsers.isEmpty())
			return false;
		user = pushedUsers.pop();
		return true;
	}
}
