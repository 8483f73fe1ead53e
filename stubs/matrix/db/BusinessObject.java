package matrix.db;

/**
 * Stand-in of the host API: a handle on an object by its id.
 */
public class BusinessObject {

	private final String id;

	public BusinessObject(String id) {
		this.id = id;
	}
}
