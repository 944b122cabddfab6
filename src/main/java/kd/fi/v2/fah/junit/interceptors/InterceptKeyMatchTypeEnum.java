/*
 * Lists the ways a task's key pattern can be compared with an incoming key.
 */
package kd.fi.v2.fah.junit.interceptors;

public enum InterceptKeyMatchTypeEnum {

    /** exact match - 精准匹配 */
    EXACT_MATCH,
    /** start with */
    START_WITH,
    /** end with */
    END_WITH,
    /** contains */
    CONTAINS,
    
    /** regex match */
    REGEX_MATCH,
    
}
