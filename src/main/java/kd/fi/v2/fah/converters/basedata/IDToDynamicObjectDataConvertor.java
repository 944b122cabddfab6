/*
 * Defines a single-value converter that maps an Object id to a DynamicObject. Each instance is
 * tagged with a lookup kind (base data, assistant data or account view) and can carry an entity
 * name and a reference type id. Its batch query hook always returns an empty map.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class IDToDynamicObjectDataConvertor extends AbstractSingleDataConvertor<String, Object, DynamicObject> {
    // 查询类型
    protected ConvertorLookupType lookupType;

    // 基础资料取值
    private String basePropDataEntityName;

    private Long referenceTypeId;


    /**
     * Each kind carries a fixed code: 0, 1 or 2.
     */
    public enum ConvertorLookupType {
        BaseProp_Data(0),
        Assistant_Data(1),
        AccountView_Data(2),
        ;
        int code;
        ConvertorLookupType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * The entity name goes only to the superclass; basePropDataEntityName stays null until its
     * setter is called.
     */
    public IDToDynamicObjectDataConvertor(String basePropDataEntityName, ConvertorLookupType lookupType) {
        super(basePropDataEntityName);
        this.lookupType = lookupType;
    }

    public static IDToDynamicObjectDataConvertor createBasePropDataConvertor(String basedataEntityName) {
        return new IDToDynamicObjectDataConvertor(basedataEntityName, ConvertorLookupType.BaseProp_Data);
    }

    /**
     * Account views use the fixed entity bd_accountview.
     */
    public static IDToDynamicObjectDataConvertor createAccountViewDataConvertor() {
        return new IDToDynamicObjectDataConvertor("bd_accountview", ConvertorLookupType.AccountView_Data);
    }

    @Override
    protected Map<Object, DynamicObject> _doQueryConvertData(Long orgId, Collection<Object> lookupKeys) {
        return Collections.emptyMap();
    }

    public ConvertorLookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(ConvertorLookupType lookupType) {
        this.lookupType = lookupType;
    }


    public String getBasePropDataEntityName() {
        return basePropDataEntityName;
    }

    public void setBasePropDataEntityName(String basePropDataEntityName) {
        this.basePropDataEntityName = basePropDataEntityName;
    }

    public Long getReferenceTypeId() {
        return referenceTypeId;
    }

    public void setReferenceTypeId(Long referenceTypeId) {
        this.referenceTypeId = referenceTypeId;
    }
}
