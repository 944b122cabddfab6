// Stand-in for the platform's algo JoinHint: join tuning hints (none needed by the in-memory hash join).
package kd.bos.algo;

import java.io.Serializable;

public class JoinHint implements Serializable {
}
