/*
 * An event line type in short: id, number, name.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;

public class EvtLineTypeSimpleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String number;
    private String name;

    public EvtLineTypeSimpleDTO() {
    }

    public EvtLineTypeSimpleDTO(Long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
