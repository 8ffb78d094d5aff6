// Stand-in for the datasqill server's datasqillTransformationRequest: what the server asks a module to do.
package de.softquadrat.datasqill.modules;

import de.softquadrat.datasqill.entity.validate.Action;

public class datasqillTransformationRequest {
    private final Long requestId;
    private final String command;
    private final Action action;

    public datasqillTransformationRequest (Long requestId, String command, Action action) {
        this.requestId = requestId;
        this.command = command;
        this.action = action;
    }

    /** @return the request's identifier */
    public Long getRequestId () {
        return requestId;
    }

    /** @return the module command, such as Run or Validate */
    public String getCommand () {
        return command;
    }

    /** @return the action details, or null when the request has none */
    public Action getAction () {
        return action;
    }
}
