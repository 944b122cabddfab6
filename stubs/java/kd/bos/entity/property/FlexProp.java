// Stand-in for the platform's FlexProp: a flex (combined dimensions) field.
package kd.bos.entity.property;

public class FlexProp extends BasedataProp {
    public FlexProp() {
        
    }
}
