// Stand-in for the platform's designer CreaterField: the creator field of a bill.
package kd.bos.metadata.entity.businessfield;

public class CreaterField extends UserField {
    private static final long serialVersionUID = 1L;
}
