package cz.jalmetix.tea.shop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.hsqldb.Server;
import org.hsqldb.persist.HsqlProperties;
import org.junit.jupiter.api.Test;

/**
 * The remote database check behind the status line's "Vzdálená DB" and the shop preference page:
 * another till exposing its database as an HSQLDB server, as Shop starts it, then stopped.
 */
class RemoteDbStatusTest
{
	@Test
	void remoteTillDatabaseAvailableWhileItsServerRuns() throws Exception
	{
		TestShop.dir();
		int port;
		// Port 0 asks the OS for a free port. The socket is closed so the HSQLDB server can bind
		// that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String host = "127.0.0.1:" + port;
		// Nothing listens on the port yet.
		assertFalse(DbUtils.isRemoteDbAvailable(host));

		HsqlProperties properties = new HsqlProperties();
		// An in-memory database served under the alias teadb stands for the other till's database.
		properties.setProperty("server.database.0", "mem:remote");
		properties.setProperty("server.dbname.0", "teadb");
		properties.setProperty("server.port", port);
		Server server = new Server();
		server.setProperties(properties);
		server.setSilent(true);
		server.start();
		try {
			assertTrue(DbUtils.isRemoteDbAvailable(host));
		} finally {
			server.shutdown();
		}
		// Once the server is stopped the same host must read as unavailable again.
		assertFalse(DbUtils.isRemoteDbAvailable(host));
	}
}
