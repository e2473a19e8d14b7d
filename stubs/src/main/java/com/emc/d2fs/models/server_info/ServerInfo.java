// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.server_info;

import java.io.Serializable;

public class ServerInfo implements Serializable {
}
