// Stand-in for the datasqill server's datasqillStatistic: one named value a module reports for a host.
package de.softquadrat.datasqill.modules;

public class datasqillStatistic {
    private final long hostId;
    private final String name;
    private final long value;

    public datasqillStatistic (long hostId, String name, long value) {
        this.hostId = hostId;
        this.name = name;
        this.value = value;
    }

    /** @return the host the value was measured on */
    public long getHostId () {
        return hostId;
    }

    /** @return the statistic's name */
    public String getName () {
        return name;
    }

    /** @return the measured value */
    public long getValue () {
        return value;
    }
}
