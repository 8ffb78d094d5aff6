/*
 * Tests a database-to-file module against an in-memory H2 database. fillDatabase creates a
 * three-row customers table once and points server 1 at it. The execute helper wraps its arguments
 * in request 42 and hands it to a fresh module, and target() gives a flat-file object in each
 * test's own temporary folder. The tests check the CSV the module writes, the columns Validate
 * records, and the error code each faulty request returns.
 */
import de.softquadrat.datasqill.entity.validate.Action;
import de.softquadrat.datasqill.entity.validate.ObjectDs;
import de.softquadrat.datasqill.modules.datasqillTransformationAnswer;
import de.softquadrat.datasqill.modules.datasqillTransformationRequest;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DsModDemoTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table created in fillDatabase survives into every test.
     */
    private static final String URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1";
    private static final String QUERY = "SELECT id, name FROM customers ORDER BY id";
    /**
     * Server 1, schema PUBLIC, table CUSTOMERS; type 1 marks a table.
     */
    private static final List<ObjectDs> SOURCES = List.of (new ObjectDs (1L, "PUBLIC", "CUSTOMERS", 1L));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder ();

    /**
     * Fills the test database and points server 1 at it.
     * @throws Exception when the database cannot be filled
     */
    @BeforeClass
    public static void fillDatabase () throws Exception {
        // DsProxyConnection.createConnection looks up dsproxy.url.<serverId> and returns null
        // without it, so this must be set before any request runs; server 2 is left unset on
        // purpose.
        System.setProperty ("dsproxy.url.1", URL);
        try (Connection con = DriverManager.getConnection (URL)) {
            // The third row's NULL name is written as an empty field, as the expected "3," lines
            // show.
            con.createStatement ().execute ("CREATE TABLE customers (id INT, name VARCHAR(20));"
                    + "INSERT INTO customers VALUES (1, 'Anna'), (2, 'Jan'), (3, NULL)");
        }
    }

    /**
     * Executes a request on a new module.
     * @return the module's answer
     */
    private static datasqillTransformationAnswer execute (String command, String sql, List<ObjectDs> sources,
            List<ObjectDs> targets, Map<String, String> attributes) {
        // A null sql sends a request with no action at all, which the module answers with -101.
        Action action = sql == null ? null : new Action (sql, sources, targets, attributes, 7L);
        return new DsModDemo ().execute (new datasqillTransformationRequest (42L, command, action));
    }

    /**
     * @return the file target in the test's folder
     */
    private ObjectDs target () {
        // For a file the owner holds its directory; type 7 marks a flat file.
        return new ObjectDs (1L, folder.getRoot ().getPath (), "out.csv", 7L);
    }

    @Test
    public void startWritesTheTargetFile () throws Exception {
        File request = folder.newFile ("run.properties");
        // datasqillProgramStart.init reads objects numbered from 1, each as
        // serverId,owner,name,typeId.
        Files.writeString (request.toPath (), "command=Run\naction=" + QUERY + "\nsource.1=1,PUBLIC,CUSTOMERS,1\n"
                + "target.1=1," + folder.getRoot ().getPath () + ",out.csv,7\n");
        DsModDemo.main (new String [] {request.getPath ()});
        // With no Delimiter attribute the fields are split by commas, and the header uses the
        // column labels as H2 reports them, upper-cased.
        assertEquals (List.of ("ID,NAME", "1,Anna", "2,Jan", "3,"), Files.readAllLines (folder.getRoot ().toPath ().resolve ("out.csv")));
    }

    @Test
    public void runWritesHeaderAndRowsAndAppendsOnlyWhenAsked () throws Exception {
        File out = new File (folder.getRoot (), "out.csv");
        // Only the first character of Delimiter is used. The statistic's host, 7, comes from the
        // action's executing host.
        datasqillTransformationAnswer answer = execute ("Run", QUERY, SOURCES, List.of (target ()), Map.of ("Delimiter", ";"));
        assertEquals (0, answer.getErrorCode ());
        assertEquals (3, answer.getRowsProcessed ());
        assertEquals (7L, answer.getStatistics ().get (0).getHostId ());
        assertEquals ("module_duration", answer.getStatistics ().get (0).getName ());
        assertEquals (List.of ("ID;NAME", "1;Anna", "2;Jan", "3;"), Files.readAllLines (out.toPath ()));

        // Append=Y adds a second header and the comma-separated rows after the earlier ones; the
        // next run, without Append, overwrites the file.
        execute ("Run", QUERY, SOURCES, List.of (target ()), Map.of ("Append", "Y"));
        assertEquals (List.of ("ID;NAME", "1;Anna", "2;Jan", "3;", "ID,NAME", "1,Anna", "2,Jan", "3,"), Files.readAllLines (out.toPath ()));
        execute ("Run", QUERY, SOURCES, List.of (target ()), Map.of ());
        assertEquals (List.of ("ID,NAME", "1,Anna", "2,Jan", "3,"), Files.readAllLines (out.toPath ()));
        // Only this check's own session may remain, so the module must have closed every
        // connection it opened.
        try (Connection con = DriverManager.getConnection (URL);
                ResultSet sessions = con.createStatement ().executeQuery ("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            sessions.next ();
            assertEquals (1, sessions.getInt (1));
        }
    }

    @Test
    public void validateRecordsColumnsOrGivesTheDatabaseError () {
        datasqillTransformationAnswer answer = execute ("Validate", QUERY, SOURCES, List.of (target ()), Map.of ());
        assertEquals (0, answer.getErrorCode ());
        // These are H2's type names; Map equality ignores the column order.
        assertEquals (Map.of ("ID", "INTEGER", "NAME", "CHARACTER VARYING"), answer.getDependencyColumns ());

        answer = execute ("Validate", "SELECT * FROM nowhere", SOURCES, List.of (target ()), Map.of ());
        assertNotEquals (0, answer.getErrorCode ());
        // The message is the database's own, which names the missing table in upper case.
        assertTrue (answer.getErrorMessage (), answer.getErrorMessage ().contains ("NOWHERE"));
        assertEquals (null, answer.getDependencyColumns ());
    }

    @Test
    public void requestChecksAnswerWithTheirErrorCodes () {
        // Each request below breaks one rule and expects its own code.
        List<ObjectDs> targets = List.of (target ());
        ObjectDs otherServer = new ObjectDs (2L, "PUBLIC", "ORDERS", 1L);
        ObjectDs noDirectory = new ObjectDs (1L, new File (folder.getRoot (), "missing").getPath (), "out.csv", 7L);
        Map<String, String> none = Map.of ();
        assertEquals (-101, execute ("Run", null, SOURCES, targets, none).getErrorCode ());
        assertEquals (-102, execute ("Run", "  ", SOURCES, targets, none).getErrorCode ());
        assertEquals (-110, execute (null, QUERY, SOURCES, targets, none).getErrorCode ());
        // -110 covers both a missing command and an unknown one.
        assertEquals (-110, execute ("Load", QUERY, SOURCES, targets, none).getErrorCode ());
        assertEquals (-106, execute ("Run", QUERY, SOURCES, List.of (), none).getErrorCode ());
        assertEquals (-107, execute ("Run", QUERY, SOURCES, List.of (target (), target ()), none).getErrorCode ());
        // A table target is refused with -108, since only a file target is accepted.
        assertEquals (-108, execute ("Run", QUERY, SOURCES, List.of (new ObjectDs (1L, "PUBLIC", "T", 1L)), none).getErrorCode ());
        assertEquals (-105, execute ("Run", QUERY, List.of (new ObjectDs (1L, "in", "a.csv", 7L)), targets, none).getErrorCode ());
        assertEquals (-103, execute ("Run", QUERY, List.of (), targets, none).getErrorCode ());
        // -115 when the sources lie on more than one server; -111 when their server has no URL.
        assertEquals (-115, execute ("Run", QUERY, List.of (SOURCES.get (0), otherServer), targets, none).getErrorCode ());
        assertEquals (-111, execute ("Run", QUERY, List.of (otherServer), targets, none).getErrorCode ());
        assertEquals (-113, execute ("Run", QUERY, SOURCES, List.of (noDirectory), none).getErrorCode ());
    }
}
