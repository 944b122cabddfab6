/*
 * Contract for a compiler that assembles a syntax tree, returns its root nodes, and tracks nesting
 * depth and node count.
 */
package kd.fi.v2.fah.scripts.engine.common;

import java.util.List;

public interface IFahScriptASTTreeComplier<ROOT_NODE, NODE> {

    List<ROOT_NODE> build();

    NODE[] buildNodes();

    void clear();

    int getCurrentNodeLevel();

    int getAllNodeCnt();

}
