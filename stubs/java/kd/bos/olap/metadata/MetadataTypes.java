// Stand-in for the platform OLAP client's MetadataTypes: what a modelling command acts on.
package kd.bos.olap.metadata;

public enum MetadataTypes {
    Cube, Partition, Dimension, Member, Measure
}
