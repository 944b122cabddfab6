// Stand-in for the platform's designer DecimalField: a number field with scale and precision.
package kd.bos.metadata.entity.commonfield;

public class DecimalField extends Field<DecimalField> {
    private static final long serialVersionUID = 1L;
    protected int scale = 2;
    protected int precision = 23;

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
