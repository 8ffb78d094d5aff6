// Stand-in for the datasqill server's datasqillTransformationAnswer: what a module sends back.
package de.softquadrat.datasqill.modules;

import java.util.List;
import java.util.Map;

public class datasqillTransformationAnswer {
    private final Long requestId;
    private long errorCode;
    private final String moduleName;
    private String errorMessage;
    private long rowsProcessed;
    private List<datasqillStatistic> statistics;
    private final long rowsRejected;
    private String dependencyStatement;
    private Map<String, String> dependencyColumns;

    public datasqillTransformationAnswer (Long requestId, long errorCode, String moduleName, String errorMessage,
            long rowsProcessed, List<datasqillStatistic> statistics, long rowsRejected,
            String dependencyStatement, Map<String, String> dependencyColumns) {
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.moduleName = moduleName;
        this.errorMessage = errorMessage;
        this.rowsProcessed = rowsProcessed;
        this.statistics = statistics;
        this.rowsRejected = rowsRejected;
        this.dependencyStatement = dependencyStatement;
        this.dependencyColumns = dependencyColumns;
    }

    /**
     * Records the statement a validation described and its result columns.
     * @param statement the statement that was described
     * @param columns each column label with its type name
     */
    public void setStatementDependency (String statement, Map<String, String> columns) {
        dependencyStatement = statement;
        dependencyColumns = columns;
    }

    /** @return the identifier of the request answered */
    public Long getRequestId () {
        return requestId;
    }

    /** @return 0, or the error the module met */
    public long getErrorCode () {
        return errorCode;
    }

    /** @param errorCode the error the module met */
    public void setErrorCode (long errorCode) {
        this.errorCode = errorCode;
    }

    /** @return the error's text */
    public String getErrorMessage () {
        return errorMessage;
    }

    /** @param errorMessage the error's text */
    public void setErrorMessage (String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** @return the rows the module processed */
    public long getRowsProcessed () {
        return rowsProcessed;
    }

    /** @param rowsProcessed the rows the module processed */
    public void setRowsProcessed (long rowsProcessed) {
        this.rowsProcessed = rowsProcessed;
    }

    /** @return the statistics the module reported */
    public List<datasqillStatistic> getStatistics () {
        return statistics;
    }

    /** @param statistics the statistics the module reports */
    public void setStatistics (List<datasqillStatistic> statistics) {
        this.statistics = statistics;
    }

    /** @return the statement whose dependency was recorded */
    public String getDependencyStatement () {
        return dependencyStatement;
    }

    /** @return each recorded result column's label with its type name */
    public Map<String, String> getDependencyColumns () {
        return dependencyColumns;
    }
}
