// Stand-in for the datasqill server's datasqillProgramStart: reads a request, runs the module and prints its answer.
package de.softquadrat.datasqill.modules;

import de.softquadrat.datasqill.entity.validate.Action;
import de.softquadrat.datasqill.entity.validate.ObjectDs;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class datasqillProgramStart {

    /**
     * Reads the request from the properties file args[0], has the program execute it and prints the answer.
     * @param args arguments the module was started with
     * @param program the module
     */
    public static void init (String [] args, datasqillProgram program) {
        if (args.length == 0) {
            System.err.println ("usage: DsModDemo <request.properties>");
            return;
        }
        Properties p = new Properties ();
        try (Reader reader = new FileReader (args [0])) {
            p.load (reader);
        }
        catch (IOException e) {
            throw new UncheckedIOException (e);
        }
        Action action = null;
        if (p.getProperty ("action") != null) {
            Map<String, String> attributes = new HashMap<String, String> ();
            for (String key : p.stringPropertyNames ())
                if (key.startsWith ("attribute."))
                    attributes.put (key.substring ("attribute.".length ()), p.getProperty (key));
            action = new Action (p.getProperty ("action"), objects (p, "source."), objects (p, "target."), attributes,
                    Long.valueOf (p.getProperty ("executingHostId", "0")));
        }
        datasqillTransformationAnswer answer = program.execute (new datasqillTransformationRequest (
                Long.valueOf (p.getProperty ("requestId", "0")), p.getProperty ("command"), action));
        System.out.println ("requestId: " + answer.getRequestId ());
        System.out.println ("errorCode: " + answer.getErrorCode ());
        System.out.println ("errorMessage: " + answer.getErrorMessage ());
        System.out.println ("rowsProcessed: " + answer.getRowsProcessed ());
        if (answer.getStatistics () != null)
            for (datasqillStatistic statistic : answer.getStatistics ())
                System.out.println ("statistic: " + statistic.getHostId () + " " + statistic.getName () + " " + statistic.getValue ());
        if (answer.getDependencyStatement () != null)
            System.out.println ("dependency: " + answer.getDependencyStatement () + " " + answer.getDependencyColumns ());
    }

    /**
     * Reads the objects prefix1, prefix2, ... each given as serverId,owner,name,objectTypeId.
     * @param p the request's properties
     * @param prefix source. or target.
     * @return the objects in order
     */
    private static List<ObjectDs> objects (Properties p, String prefix) {
        List<ObjectDs> objects = new ArrayList<ObjectDs> ();
        for (int n = 1; p.getProperty (prefix + n) != null; n++) {
            String [] parts = p.getProperty (prefix + n).split (",");
            objects.add (new ObjectDs (Long.valueOf (parts [0].trim ()), parts [1].trim (), parts [2].trim (),
                    Long.valueOf (parts [3].trim ())));
        }
        return objects;
    }
}
