/*
 * Serializable field features, put on a designer field before its element is serialized.
 */
package kd.fi.v2.fah.element;

import java.io.Serializable;

import kd.bos.metadata.entity.commonfield.Features;

public class SerFeature extends Features implements Serializable {
    private static final long serialVersionUID = 22L;
}
