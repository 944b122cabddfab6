/*
 * Base of the constant classes that describe one ai mapping form (AiAccountMapType,
 * AsstDimConstant). It declares nothing itself.
 */
package kd.fi.ai.constant;

public abstract class AiEntityBase {
}
