// Stand-in for the datasqill server's datasqillProgram interface: the contract every module implements.
package de.softquadrat.datasqill.modules;

public interface datasqillProgram {
    /**
     * Performs the request's command.
     * @param request the transformation request
     * @return the answer sent back to the server
     */
    datasqillTransformationAnswer execute (datasqillTransformationRequest request);
}
