// Stand-in for the datasqill proxy's DsProxyConnection: hands on to a JDBC connection to the server's database.
package de.datasqill.dsproxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DsProxyConnection implements AutoCloseable {
    private final Connection connection;

    private DsProxyConnection (Connection connection) {
        this.connection = connection;
    }

    /**
     * Opens a connection to the database of a server, at the JDBC URL in the system property dsproxy.url.serverId.
     * @param serverId database identifier in datasqill
     * @return the connection, or null when the server has no URL set
     * @throws SQLException when the database refuses the connection
     */
    public static DsProxyConnection createConnection (Long serverId) throws SQLException {
        String url = System.getProperty ("dsproxy.url." + serverId);
        return url == null ? null : new DsProxyConnection (DriverManager.getConnection (url));
    }

    /**
     * @param sql the statement
     * @return the statement prepared on the database
     * @throws SQLException when the database cannot prepare it
     */
    public PreparedStatement prepareStatement (String sql) throws SQLException {
        return connection.prepareStatement (sql);
    }

    /**
     * Closes the connection to the database.
     * @throws SQLException when the database cannot close it
     */
    @Override
    public void close () throws SQLException {
        connection.close ();
    }
}
