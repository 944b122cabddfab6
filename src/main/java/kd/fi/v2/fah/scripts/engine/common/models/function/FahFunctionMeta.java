/*
 * Serializable description of a script function: its id, name and description, its type, the group
 * it belongs to, its parameter and return types, and, optionally, the class and method names that
 * implement it. Instances are filled either through the constructors or through the bean setters.
 * The group-derived getters and getArgumentCount compute their values on demand and are excluded
 * from both Jackson and fastjson output, so only the stored fields appear as properties.
 * argumentCnt is a separate stored field and is never derived from argumentTypes here.
 */
package kd.fi.v2.fah.scripts.engine.common.models.function;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.function.Function;

import kd.fi.v2.fah.scripts.engine.common.enums.function.FahFunctionTypeEnum;

public class FahFunctionMeta implements Serializable {
    /**
     * Fixed at 1 for Java serialization. The group field is serialized along with the rest, so
     * FahFunctionGroup is part of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 函数ID
     */
    protected Integer id;

    /**
     * 函数名称
     */
    protected String name;

    /**
     * 函数描述
     */
    protected String desc;

    /**
     * 函数类型
     */
    protected FahFunctionTypeEnum functionType;

    /**
     * 所属函数组
     */
    protected FahFunctionGroup group;

    /**
     * 参数数量
     */
    protected int argumentCnt;

    /**
     * 参数类型
     */
    protected Class<?>[] argumentTypes;

    /**
     * 返回值类型
     */
    protected Class<?> returnType;

    /**
     * 函数类
     */
    protected String functionClass;

    /**
     * 函数方法
     */
    protected String functionMethod;
    /**
     * Leaves every reference field null and argumentCnt at 0.
     */
    public FahFunctionMeta(){}

    public FahFunctionMeta(String name, Integer id, String desc, FahFunctionTypeEnum functionType, Class<?>[] argumentTypes, Class<?> returnType) {
        // Delegates with functionClass and functionMethod set to null.
        this(name, id, desc, functionType, argumentTypes, returnType, null, null);
    }

    /**
     * group and argumentCnt are not set here. After this constructor, argumentCnt is 0 even when
     * three argument types are passed.
     */
    public FahFunctionMeta(String name, Integer id, String desc, FahFunctionTypeEnum functionType, Class<?>[] argumentTypes, Class<?> returnType, String functionClass, String functionMethod) {
        this.name = name;
        this.id = id;
        this.desc = desc;
        this.functionType = functionType;
        this.argumentTypes = argumentTypes;
        this.returnType = returnType;
        this.functionClass = functionClass;
        this.functionMethod = functionMethod;
    }

    @Override
    public String toString() {
        // The array goes through Arrays.toString so its element classes are listed. The group is
        // printed through its own toString.
        return "FahFunctionMeta{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", group=" + group +
                ", functionType=" + functionType +
                ", argumentCnt=" + argumentCnt +
                ", argumentTypes=" + Arrays.toString(argumentTypes) +
                ", returnType=" + returnType +
                ", functionClass='" + functionClass + '\'' +
                ", functionMethod='" + functionMethod + '\'' +
                '}';
    }

    protected <T> T access_group_info(Function<FahFunctionGroup, T> func){
        // Shared null guard for the group-derived getters: with no group attached, each of them
        // returns null instead of throwing.
        return group != null ? func.apply(group) : null;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public String getGroupKey(){
        return access_group_info(FahFunctionGroup::getNumber);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public String getGroupName(){
        return access_group_info(FahFunctionGroup::getName);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public String getGroupDescription(){
        return access_group_info(FahFunctionGroup::getDescription);
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int getArgumentCount(){
        // Derived from the array length and independent of the stored argumentCnt. Three argument
        // types give 3 here, while getArgumentCnt can still return 0.
        return (argumentTypes != null ? argumentTypes.length : 0);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public FahFunctionTypeEnum getFunctionType() {
        return functionType;
    }

    public void setFunctionType(FahFunctionTypeEnum functionType) {
        this.functionType = functionType;
    }

    public Class<?>[] getArgumentTypes() {
        // Returns the stored array itself, so callers that modify it change this metadata.
        return argumentTypes;
    }

    public void setArgumentTypes(Class<?>[] argumentTypes) {
        this.argumentTypes = argumentTypes;
    }

    public Class<?> getReturnType() {
        return returnType;
    }

    public void setReturnType(Class<?> returnType) {
        this.returnType = returnType;
    }

    public String getFunctionClass() {
        return functionClass;
    }

    public void setFunctionClass(String functionClass) {
        this.functionClass = functionClass;
    }

    public String getFunctionMethod() {
        return functionMethod;
    }

    public void setFunctionMethod(String functionMethod) {
        this.functionMethod = functionMethod;
    }

    public FahFunctionGroup getGroup() {
        return group;
    }

    public void setGroup(FahFunctionGroup group) {
        this.group = group;
    }

    public int getArgumentCnt() {
        // Returns only what setArgumentCnt stored. It can differ from getArgumentCount.
        return argumentCnt;
    }

    public void setArgumentCnt(int argumentCnt) {
        this.argumentCnt = argumentCnt;
    }
}
