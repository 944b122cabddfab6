package kd.fi.ai.enums;

/**
 * The value type of an accounting assist dimension: base data, assistant data or free text.
 */
public enum AssistantTypeEnum {
    BASIC,
    ASSIST,
    TXT
}
