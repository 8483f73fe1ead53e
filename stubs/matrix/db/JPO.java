package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Stand-in of the host API: packs a program's arguments into a String[] and back, with Java
 * serialization and Base64.
 */
public class JPO {

	/** Setup: what the server does to a map before it calls a program method. */
	public static String[] packArgs(Object args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(args);
		}
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	public static Object unpackArgs(String[] args) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])))) {
			return in.readObject();
		}
	}
}
