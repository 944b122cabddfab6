/*
 * The definition of a dynamic extraction field (fah_dyn_extfld): the page and field it serves,
 * its output type, the base data or assistant group it yields, its input parameters and the
 * extraction modes it allows.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;
import java.util.List;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.ExtractModeEnum;

/**
 * Has only the implicit no-argument constructor, so every field starts null until its setter is
 * called.
 */
public class DynamicExtractFieldCfg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an id that was never set reads as null rather than 0.
     */
    private Long id;
    private String number;
    private String name;
    private String sourcePage;
    private String sourceField;
    private DataValueTypeEnum outputDataType;
    /**
     * Kept as text, while assistProp holds a numeric Long id; both start null and each setter
     * works without regard to the other.
     */
    private String baseProp;
    private Long assistProp;
    /**
     * Stored and returned by reference with no copy, so a caller that changes the list got from
     * getInputParameters changes this configuration.
     */
    private List<DynamicExtractFieldParameter> inputParameters;
    /**
     * May be null or empty; this class stores either as given and does not tell them apart.
     */
    private List<ExtractModeEnum> enableFunctions;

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

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourceField() {
        return sourceField;
    }

    public void setSourceField(String sourceField) {
        this.sourceField = sourceField;
    }

    public DataValueTypeEnum getOutputDataType() {
        return outputDataType;
    }

    public void setOutputDataType(DataValueTypeEnum outputDataType) {
        this.outputDataType = outputDataType;
    }

    public String getBaseProp() {
        return baseProp;
    }

    public void setBaseProp(String baseProp) {
        this.baseProp = baseProp;
    }

    public Long getAssistProp() {
        return assistProp;
    }

    public void setAssistProp(Long assistProp) {
        this.assistProp = assistProp;
    }

    public List<DynamicExtractFieldParameter> getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(List<DynamicExtractFieldParameter> inputParameters) {
        this.inputParameters = inputParameters;
    }

    /**
     * Returns the stored list itself, so the same sharing as with inputParameters holds.
     */
    public List<ExtractModeEnum> getEnableFunctions() {
        return enableFunctions;
    }

    public void setEnableFunctions(List<ExtractModeEnum> enableFunctions) {
        this.enableFunctions = enableFunctions;
    }
}
