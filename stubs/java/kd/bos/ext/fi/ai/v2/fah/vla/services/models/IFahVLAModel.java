// Stand-in for the platform's IFahVLAModel: marker of ledger-sync models.
package kd.bos.ext.fi.ai.v2.fah.vla.services.models;

import java.io.Serializable;

public interface IFahVLAModel extends Serializable {
}
