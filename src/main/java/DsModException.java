/**
 * this is the datasqill module exception.
 */
public class DsModException extends Exception {
    /** serialVersionUID */
    private static final long serialVersionUID = 882937011563187314l;
    /**
     * Must be non-null, because both getters dereference it.
     */
    private DsModErrorCodes error;
    /**
     * Optional suffix; it stays null when the one-argument constructor is used.
     */
    private String detail;

    public DsModException (DsModErrorCodes error) {
        this.error = error;
    }

    public DsModException (DsModErrorCodes error, String detail) {
        this.error = error;
        this.detail = detail;
    }

    public int getErrorCode () {
        return error.getErrorCode ();
    }

    /**
     * Joins the message and detail with no separator, so detail supplies its own, as in ", got
     * command X".
     */
    public String getErrorMessage () {
        String retval = error.getErrorMessage ();
        if (detail != null)
            retval += detail;
        return retval;
    }
}
