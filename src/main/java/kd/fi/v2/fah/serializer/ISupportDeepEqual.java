package kd.fi.v2.fah.serializer;

/**
 * Marks a model whose serialized copies can be compared field by field
 * (see ICommonDataValueUtil.deepEqualsWithConsumer and SerializeCheckHelper).
 */
public interface ISupportDeepEqual {
}
