/*
 * Declares an empty class with no fields or methods.
 */
package kd.fi.v2.fah.dto;

public class AiCommonAssist {
}
