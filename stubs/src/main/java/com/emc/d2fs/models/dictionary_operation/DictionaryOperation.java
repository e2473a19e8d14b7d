// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.dictionary_operation;

import java.io.Serializable;

public class DictionaryOperation implements Serializable {
}
