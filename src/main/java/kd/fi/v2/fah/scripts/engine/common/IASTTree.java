/*
 * Exposes an engine's parsed tree through its root nodes, tree class name and engine name.
 */
package kd.fi.v2.fah.scripts.engine.common;

public interface IASTTree<NODE> {

    String getTreeClassName();

    String getEngineName();

    NODE[] getRootBlocks();

}
