// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.destroyresult;

import java.io.Serializable;

public class Destroyresult implements Serializable {
}
