/*
 * A configuration model with a Long id, number, name and description. It is filed under its
 * number in keyed storages.
 */
package kd.fi.v2.fah.models.modeling.base;

import java.util.Objects;

public abstract class BasePropModelCfg extends AbstractBasePropModelCfg<Long, String> {

    private static final long serialVersionUID = 1L;

    protected Long id;
    protected String number;
    protected String name;
    protected String description;

    public BasePropModelCfg() {
    }

    public BasePropModelCfg(Long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    /**
     * This constructor leaves id null, so getId returns null until setId is called.
     */
    public BasePropModelCfg(String number, String name, String description) {
        this.number = number;
        this.name = name;
        this.description = description;
    }

    /**
     * The key is read from number on each call, so it follows any later setNumber call.
     */
    @Override
    public String getItemKey() {
        return number;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getClass is compared exactly, so a subclass instance never equals an instance of a different
     * class, even when all four values match. Fields added by subclasses, such as dataType or
     * dbFieldNum, are not compared. Two FlexFieldCfg objects that differ only in dbFieldNum are
     * therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BasePropModelCfg that = (BasePropModelCfg) o;
        return Objects.equals(id, that.id) && Objects.equals(number, that.number)
                && Objects.equals(name, that.name) && Objects.equals(description, that.description);
    }

    /**
     * The hash uses the same four fields as equals, so equal objects hash alike. All four fields
     * are mutable, so changing them after putting the object into a HashSet or HashMap key breaks
     * lookup.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, number, name, description);
    }

    @Override
    public String toString() {
        return "id=" + id + ", number='" + number + "', name='" + name + "', description='" + description + "'";
    }
}
