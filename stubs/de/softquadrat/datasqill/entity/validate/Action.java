// Stand-in for the datasqill server's Action: the action details of a request.
package de.softquadrat.datasqill.entity.validate;

import java.util.List;
import java.util.Map;

public class Action {
    private final String action;
    private final List<ObjectDs> sources;
    private final List<ObjectDs> targets;
    private final Map<String, String> attributes;
    private final Long executingHostId;

    public Action (String action, List<ObjectDs> sources, List<ObjectDs> targets, Map<String, String> attributes,
            Long executingHostId) {
        this.action = action;
        this.sources = sources;
        this.targets = targets;
        this.attributes = attributes;
        this.executingHostId = executingHostId;
    }

    /** @return the SQL statement or file to process */
    public String getAction () {
        return action;
    }

    /** @return the source objects */
    public List<ObjectDs> getSources () {
        return sources;
    }

    /** @return the target objects */
    public List<ObjectDs> getTargets () {
        return targets;
    }

    /**
     * @param name the attribute
     * @param defaultValue returned when the attribute is missing
     * @return the attribute's value
     */
    public String getAttributesString (String name, String defaultValue) {
        return attributes.getOrDefault (name, defaultValue);
    }

    /**
     * @param name the attribute
     * @param defaultValue returned when the attribute is missing or empty
     * @return the first character of the attribute's value
     */
    public char getAttributesChar (String name, char defaultValue) {
        String value = attributes.get (name);
        return value == null || value.isEmpty () ? defaultValue : value.charAt (0);
    }

    /** @return the host the module runs on */
    public Long getExecutingHostId () {
        return executingHostId;
    }
}
