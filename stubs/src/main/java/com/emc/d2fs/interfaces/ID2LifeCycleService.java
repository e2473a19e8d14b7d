// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

public interface ID2LifeCycleService {
}
