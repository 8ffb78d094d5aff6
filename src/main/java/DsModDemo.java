import de.datasqill.dsproxy.DsProxyConnection;
import de.softquadrat.datasqill.entity.validate.Action;
import de.softquadrat.datasqill.entity.validate.ObjectDs;
import de.softquadrat.datasqill.modules.datasqillDBValidate;
import de.softquadrat.datasqill.modules.datasqillProgram;
import de.softquadrat.datasqill.modules.datasqillProgramStart;
import de.softquadrat.datasqill.modules.datasqillStatistic;
import de.softquadrat.datasqill.modules.datasqillTransformationAnswer;
import de.softquadrat.datasqill.modules.datasqillTransformationRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

/**
 * Module that runs a query on the source database and writes the result as delimited text to the
 * target file, or validates the query.
 */
public class DsModDemo extends BaseModule implements datasqillProgram {

    /**
     * performs the module action using the given database connection.
     * @param dbConSourceDb database connection to database where source tables are located
     * @param target the target details
     * @param sqlQuery the SQL statement to get data
     * @param delimiter the column delimiters
     * @param append flag for appending to existing file
     * @return number of rows written
     * @throws DsModException when reading or writing fails
     */
    private int doRun (DsProxyConnection dbConSourceDb, ObjectDs target, String sqlQuery, String delimiter,
            boolean append) throws DsModException {
        // Write the output
        String directory = target.getObjectOwner ();
        String filename = target.getObjectName ();
        // The target's owner is used as the directory and its name as the file name.
        File file = new File (directory, filename);
        // Resources open in this order, so without append the file is emptied even if the query
        // then fails; they close in reverse, the writer flushing last.
        try (FileWriter fw = new FileWriter (file, append);
                BufferedWriter bw = new BufferedWriter (fw);
                PreparedStatement preparedStatement = dbConSourceDb.prepareStatement (sqlQuery);
                ResultSet resultSet = preparedStatement.executeQuery ()) {
            ResultSetMetaData metaData = resultSet.getMetaData ();
            int columnCount = metaData.getColumnCount ();

            // Write column headers
            for (int i = 1; i <= columnCount; i++) {
                // The header line is written even when no rows follow, and again on every append
                // run.
                bw.write (metaData.getColumnLabel (i));
                if (i < columnCount) {
                    bw.write (delimiter);
                }
            }
            bw.write ("\n");

            // Write data
            int rowCount = 0;
            while (resultSet.next ()) {
                for (int i = 1; i <= columnCount; i++) {
                    // SQL NULL becomes an empty field; lines always end with "\n" whatever the
                    // platform.
                    bw.write (Objects.toString (resultSet.getString (i), ""));
                    if (i < columnCount) {
                        bw.write (delimiter);
                    }
                }
                bw.write ("\n");
                rowCount++;
            }
            // Counts data rows only, not the header.
            return rowCount;
        }
        catch (Exception e) {
            LOGGER.log (Level.SEVERE, e.getMessage (), e);
            throw new DsModException (DsModErrorCodes.ERR_CODE_TRANSFORM_PROBLEM);
        }
    }

    /**
     * performs the statement validation.<br><br>
     * @param response the transformation response
     * @param dbConSourceDb database connection to database where source tables are located
     * @param sqlQuery the SQL statement to validate
     * @return whether the SQL statement is valid
     */
    private boolean doValidate (datasqillTransformationAnswer response, DsProxyConnection dbConSourceDb, String sqlQuery) {
        boolean result = datasqillDBValidate.validateSQLStatement (dbConSourceDb, response, sqlQuery);
        if (result) {
            // Runs only for a valid statement; WHERE 1=0 keeps the wrapped query from returning
            // rows while its columns stay visible.
            datasqillDBValidate.setStatementDependency (dbConSourceDb, response, "SELECT * FROM (" + sqlQuery + ") query WHERE 1=0");
        }
        LOGGER.info ("Validation result: " + result);
        return result;
    }

    /**
     * executes module command and creates an response
     * @param request holds all information for module to perform action
     * @return the response object to send back to caller
     */
    @Override
    public datasqillTransformationAnswer execute (datasqillTransformationRequest request) {
        System.out.println ("StdOut Message");
        System.err.println ("StdErr Message");
        LOGGER.info ("Starting module");
        System.out.println ("Starting module");
        // Used to calculate module statistics
        long startTime = System.nanoTime ();
        datasqillTransformationAnswer response =
                new datasqillTransformationAnswer (request.getRequestId (), 0l, "DsModFilterCsvFile", null, 0l, null, -1l, null, null);
        try {
            // The checks run in this order and the first failure decides the error code in the
            // response.
            Action action = getAction (request);
            // Get the action string
            String sqlQuery = getActionString (action);
            String cmd = getCommand (request);
            ObjectDs target = getTarget (action);
            List<ObjectDs> sources = getSources (action);
            Long sourceDatabaseId = getDatabaseId (sources);
            String delimiter = action.getAttributesString ("Delimiter", ","); // delimiter is optional
            // Only the exact value 'Y' enables appending; the default 'N' and any other value
            // overwrite the file.
            boolean append = action.getAttributesChar ("Append", 'N') == 'Y';
            // The connection is closed before the statistics below are taken, so the duration
            // includes closing it.
            try (DsProxyConnection dbCon = createConnection (sourceDatabaseId)) {
                switch (cmd) {
                    case "Run" -> {
                        int count = doRun (dbCon, target, sqlQuery, delimiter, append);
                        response.setRowsProcessed (count);
                    }
                    case "Validate" -> {
                        doValidate (response, dbCon, sqlQuery);
                    }
                    default -> {
                        // Not caught by the SQLException handler; it leaves after the connection
                        // closes and reaches the outer catch.
                        throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_COMMAND, ", got command " + cmd);
                    }
                }
            }
            catch (SQLException e) {
                // An SQLException reaching here, for example from closing the connection, is
                // reported as a connection problem.
                LOGGER.log (Level.SEVERE, e.getMessage (), e);
                throw new DsModException (DsModErrorCodes.ERR_CODE_CONNECTION_PROBLEM);
            }
            // Add statistics here
            long hostId = action.getExecutingHostId ();
            // Statistics are set only on success; an error skips them. The duration is in
            // nanoseconds from module start.
            long moduleDuration = System.nanoTime () - startTime;
            List<datasqillStatistic> statistics = new ArrayList<datasqillStatistic> ();
            statistics.add (new datasqillStatistic (hostId, "module_duration", moduleDuration));
            response.setStatistics (statistics);
        }
        catch (DsModException e) {
            // Every DsModException ends here and is returned in the response rather than thrown;
            // other exceptions are not caught.
            response.setErrorCode (e.getErrorCode ());
            response.setErrorMessage (e.getErrorMessage ());
        }
        LOGGER.info ("Ending module");
        System.out.println ("Ending module");
        return response;
    }

    /**
     * this is the module entry point, execution starts here.
     * @param args arguments passed when module was started
     */
    public static void main (String [] args) {
        datasqillProgramStart.init (args, new DsModDemo ());
    }
}
