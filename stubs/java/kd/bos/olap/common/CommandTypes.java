// Stand-in for the platform OLAP client's CommandTypes: the action of a modelling command.
package kd.bos.olap.common;

public enum CommandTypes {
    create, alter, drop, repair
}
