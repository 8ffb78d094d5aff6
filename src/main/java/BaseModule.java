import de.datasqill.dsproxy.DsProxyConnection;
import de.softquadrat.datasqill.entity.validate.Action;
import de.softquadrat.datasqill.entity.validate.ObjectDs;
import de.softquadrat.datasqill.modules.datasqillTransformationRequest;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared request parsing for modules; each getter throws DsModException with a specific error code
 * instead of returning an unusable value.
 */
public class BaseModule {
    /** data sqill generic log */
    protected final static Logger LOGGER = Logger.getLogger ("de.softquadrat.datasqill.modules");

    /**
     * Reads the action details from the request.
     * @param request contains all information required by the module
     * @return the action object.
     * @throws DsModException if action is missing in request
     */
    protected Action getAction (datasqillTransformationRequest request) throws DsModException {
        Action action = request.getAction ();
        if (action == null)
            throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_ACTION);
        LOGGER.fine ("action: " + action);
        return action;
    }

    /**
     * Reads the action details string from the request.
     * @param action which was extracted from the request
     * @return SQL statement or file to process
     * @throws DsModException if action string is missing in request
     */
    protected String getActionString (Action action) throws DsModException {
        String actionString = action.getAction ();
        // A string of only whitespace counts as missing; callers get the trimmed text, while the
        // log shows it untrimmed.
        if (actionString == null || actionString.trim ().length () == 0)
            throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_ACTION_STRING);
        LOGGER.fine ("actionString: " + actionString);
        return actionString.trim ();
    }

    /**
     * Get the source tables from the action details. The object type id of each
     * source must be 1.
     * @param action which was extracted from the request
     * @return list of source tables
     * @throws DsModException if a source has the wrong object type
     */
    protected List<ObjectDs> getSources (Action action) throws DsModException {
        List<ObjectDs> sourceTables = action.getSources ();
        for (ObjectDs source : sourceTables) {
            LOGGER.fine ("source: " + source.getObjectOwner () + "/" + source.getObjectName ());
            // Every source must have object type id 1; the first mismatch aborts and its type is
            // appended to the message.
            if (source.getSqtsObjectTypeId ().longValue () != 1L)
                throw new DsModException (DsModErrorCodes.ERR_CODE_WRONG_SOURCE, ", got type " + source.getSqtsObjectTypeId ());
        }
        return sourceTables;
    }

    /**
     * Get the database ID where the source tables resides. Each database must have the same identifier.
     * @param sourceTables list of source tables
     * @return database identifier if all database IDs are the same
     * @throws DsModException if number of list entries is not at least one or the database IDs differ
     */
    protected Long getDatabaseId (List<ObjectDs> sourceTables) throws DsModException {
        // Checked before get(0), so an empty list reports a missing source instead of an index
        // error.
        if (sourceTables.size () == 0)
            throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_SOURCE);
        Long serverId = sourceTables.get (0).getServerId ();
        // check all other database identifiers
        for (ObjectDs source : sourceTables) {
            // Objects.equals lets null IDs match each other, so all-null IDs return null. Example:
            // IDs 5, 5, 7 fail on the third entry. The first entry is also compared with itself,
            // which always passes.
            if (!Objects.equals (serverId, source.getServerId ()))
                throw new DsModException (DsModErrorCodes.ERR_CODE_DIFFERENT_DBS);
        }
        return serverId;
    }

    /**
     * Get the target file from the action details. The object type id of the target
     * must be 7.
     * @param action which was extracted from the request
     * @return target object
     * @throws DsModException if list of targets does not contain exactly one entry or object type is wrong
     */
    protected ObjectDs getTarget (Action action) throws DsModException {
        List<ObjectDs> targets = action.getTargets ();
        // Exactly one target is accepted; zero and several get distinct error codes, and the
        // single one must have object type id 7.
        if (targets.size () == 0)
            throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_TARGET);
        if (targets.size () > 1)
            throw new DsModException (DsModErrorCodes.ERR_CODE_TWO_MANY_TARGETS);
        ObjectDs target = targets.get (0);
        if (target.getSqtsObjectTypeId ().longValue () != 7L)
            throw new DsModException (DsModErrorCodes.ERR_CODE_WRONG_TARGET, ", got type " + target.getSqtsObjectTypeId ());
        LOGGER.fine ("target: " + target.getServerId () + " " + target.getObjectOwner () + "." + target.getObjectName ());
        return target;
    }

    /**
     * returns the command to be executed.
     * @param request contains all information required by the module
     * @return type of command
     * @throws DsModException if command is missing in request
     */
    protected String getCommand (datasqillTransformationRequest request) throws DsModException {
        String command = request.getCommand ();
        // Only null is rejected here; an empty or unknown command is left to the caller.
        if (command == null)
            throw new DsModException (DsModErrorCodes.ERR_CODE_MISSING_COMMAND);
        LOGGER.fine ("command: " + command);
        return command;
    }

    /**
     * Creates a database connection on the datasqill proxy.
     * @param serverId database identifier in datasqill
     * @return database connection object to datasqill proxy server
     * @throws DsModException if connection cannot be established
     */
    protected DsProxyConnection createConnection (Long serverId) throws DsModException {
        try {
            DsProxyConnection con = DsProxyConnection.createConnection (serverId);
            // This exception is caught by the handler below, so a null connection and a thrown
            // failure both end as ERR_CODE_CONNECTION_PROBLEM after logging.
            if (con == null)
                throw new DsModException (DsModErrorCodes.ERR_CODE_CONNECTION_PROBLEM);
            return con;
        }
        catch (Exception e) {
            LOGGER.log (Level.SEVERE, e.getMessage (), e);
            throw new DsModException (DsModErrorCodes.ERR_CODE_CONNECTION_PROBLEM);
        }
    }
}
