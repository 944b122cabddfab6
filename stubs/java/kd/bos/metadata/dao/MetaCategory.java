// Stand-in for the platform's MetaCategory: kinds of designer metadata.
package kd.bos.metadata.dao;

public enum MetaCategory {
    Entity, Form
}
