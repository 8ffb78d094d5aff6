// Stand-in for the datasqill server's datasqillDBValidate: checks a module's statement on its database.
package de.softquadrat.datasqill.modules;

import de.datasqill.dsproxy.DsProxyConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class datasqillDBValidate {

    /**
     * Has the database prepare the statement and describe its result.
     * @param con connection to the database the statement reads
     * @param response answer that takes the database's error
     * @param sql the statement to check
     * @return whether the database accepted the statement
     */
    public static boolean validateSQLStatement (DsProxyConnection con, datasqillTransformationAnswer response, String sql) {
        try (PreparedStatement statement = con.prepareStatement (sql)) {
            statement.getMetaData ();
            return true;
        }
        catch (SQLException e) {
            setError (response, e);
            return false;
        }
    }

    /**
     * Runs the query and records its result columns in the answer.
     * @param con connection to the database the query reads
     * @param response answer that takes the dependency, or the database's error
     * @param sql the query to describe
     */
    public static void setStatementDependency (DsProxyConnection con, datasqillTransformationAnswer response, String sql) {
        try (PreparedStatement statement = con.prepareStatement (sql);
                ResultSet resultSet = statement.executeQuery ()) {
            ResultSetMetaData metaData = resultSet.getMetaData ();
            Map<String, String> columns = new LinkedHashMap<String, String> ();
            for (int i = 1; i <= metaData.getColumnCount (); i++)
                columns.put (metaData.getColumnLabel (i), metaData.getColumnTypeName (i));
            response.setStatementDependency (sql, columns);
        }
        catch (SQLException e) {
            setError (response, e);
        }
    }

    /**
     * Puts the database's error into the answer.
     * @param response the answer
     * @param e the database's error
     */
    private static void setError (datasqillTransformationAnswer response, SQLException e) {
        response.setErrorCode (-1);
        response.setErrorMessage (e.getMessage ());
    }
}
