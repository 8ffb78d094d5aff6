/**
 * Pairs each module failure with a negative numeric code and a fixed message text. DsModException
 * holds one of these constants and reads both values through its getters. DsModDemo copies them
 * into the response when it catches the exception. Codes run from -101 to -115, and each constant
 * has its own distinct code.
 */
public enum DsModErrorCodes {
    ERR_CODE_MISSING_ACTION (-101, "Missing action details in request"),
    ERR_CODE_MISSING_ACTION_STRING (-102, "Missing action string in request"),
    ERR_CODE_MISSING_SOURCE (-103, "Missing source object in graph model"),
    ERR_CODE_TWO_MANY_SOURCES (-104, "Two many source objects defined in graph model"),
    ERR_CODE_WRONG_SOURCE (-105, "Found wrong object type, source must be a file"),
    ERR_CODE_MISSING_TARGET (-106, "Missing target object in graph model"),
    ERR_CODE_TWO_MANY_TARGETS (-107, "Two many target objects defined in graph model"),
    ERR_CODE_WRONG_TARGET (-108, "Found wrong object type, target must be a flat file"),
    ERR_CODE_MISSING_COLUMNS (-109, "Missing column names attribute"),
    ERR_CODE_MISSING_COMMAND (-110, "Missing module command"),
    ERR_CODE_CONNECTION_PROBLEM (-111, "Cannot open database connection"),
    ERR_CODE_UNKNOWN_COMMAND (-112, "Database connection must not be null"),
    ERR_CODE_TRANSFORM_PROBLEM (-113, "Problem when reading and writing"),
    ERR_CODE_TABLEWRITE_PROBLEM (-114, "Problem when writing target table"),
    ERR_CODE_DIFFERENT_DBS (-115, "All source tables must reside in same database");

    /**
     * Set once per constant by the constructor and never reassigned in the shown code.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Each constant above passes its code and message here exactly once, when the enum class is
     * initialized.
     */
    private DsModErrorCodes (int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    /**
     * Returns the negative code, for example -111 for ERR_CODE_CONNECTION_PROBLEM.
     */
    public int getErrorCode () {
        return errorCode;
    }
    /**
     * Returns only the base text; DsModException appends any detail to it.
     */
    public String getErrorMessage () {
        return errorMessage;
    }
}
