/*
 * Holds a length and a list of SR_S_RES_INFO results; the list stays null until the first add
 * creates it.
 */
package com.bririrex.app.sdk.jni.model.output;

import java.util.ArrayList;
import java.util.List;

public class SR_S_RES_BUF {
    public int length;
    public List<SR_S_RES_INFO> infoList;

    public void add(SR_S_RES_INFO result) {
        if (infoList == null) {
            infoList = new ArrayList<SR_S_RES_INFO>();
        }
        infoList.add(result);
    }
}
