/*
 * Serializable data holders for an exchangeable pack, with its id, name, image and channel, plus
 * its gifts, each carrying the numeric type that ExchangePackHandler branches on.
 */
package com.ym.ecpark.obd.activity.member;

import java.io.Serializable;
import java.util.List;

public class ExchangePack implements Serializable {
    public String id;
    public String name;
    public String img;
    public String channel;

    public List<Packinfo> exchangesGiftList;

    public class Packinfo implements Serializable{
        public String name;
        public String ex_id;
        public String id;
        public String cnt;
        public int num;
        public int type;
        public String rwContent;
        public String rwTitle;
    }


}
