// Stand-in for the datasqill server's ObjectDs: a table or file of the graph model.
package de.softquadrat.datasqill.entity.validate;

public class ObjectDs {
    private final Long serverId;
    private final String objectOwner;
    private final String objectName;
    private final Long sqtsObjectTypeId;

    public ObjectDs (Long serverId, String objectOwner, String objectName, Long sqtsObjectTypeId) {
        this.serverId = serverId;
        this.objectOwner = objectOwner;
        this.objectName = objectName;
        this.sqtsObjectTypeId = sqtsObjectTypeId;
    }

    /** @return the server the object lies on */
    public Long getServerId () {
        return serverId;
    }

    /** @return the schema of a table, the directory of a file */
    public String getObjectOwner () {
        return objectOwner;
    }

    /** @return the table or file name */
    public String getObjectName () {
        return objectName;
    }

    /** @return the object type: 1 a table, 7 a flat file */
    public Long getSqtsObjectTypeId () {
        return sqtsObjectTypeId;
    }
}
