/*
 * Serializable holder for an integer _lctype, a text _lctext and a nested _lcattrs bean. It has no
 * parsing of its own, so each value changes only through its setter, and each starts as 0 or null.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

public class LCMegResponse implements Serializable {

    private int _lctype;
    private String _lctext;

    private LcattrsBean _lcattrs;

    public int get_lctype() {
        return _lctype;
    }

    public void set_lctype(int _lctype) {
        this._lctype = _lctype;
    }

    public String get_lctext() {
        return _lctext;
    }

    public void set_lctext(String _lctext) {
        this._lctext = _lctext;
    }

    public LcattrsBean get_lcattrs() {
        return _lcattrs;
    }

    public void set_lcattrs(LcattrsBean _lcattrs) {
        this._lcattrs = _lcattrs;
    }

    /**
     * Static and Serializable, so it needs no enclosing instance, and an outer object holding it
     * in _lcattrs can be serialized with it.
     */
    public static class LcattrsBean implements Serializable {

        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
