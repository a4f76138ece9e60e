/*
 * Abstract base for SDK tables: it holds a DeviceInfo schema and an int version, and requires
 * subclasses to handle create, upgrade, open, downgrade and close callbacks, each given a
 * TransferTask.
 */
package com.bririrex.app.sdk.bz.table;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.TransferTask;

/**
 * 
 * sdk表的基类
 *
 */
public abstract class BaseTable {
    
    public DeviceInfo  schema;
    /** 版本，默认为-1 **/
    public int         version;
    
    public BaseTable(){
        // Defaults to no schema and version -1.
        this(null, -1);
    }
    
    public BaseTable(DeviceInfo schema, int version) {
        this.schema = schema;
        this.version = version;
    }
    
    public abstract void onCreate(TransferTask transferTask);
    
    public abstract void onUpgrade(TransferTask transferTask);
    
    public abstract void onOpen(TransferTask transferTask);
    
    public abstract void onDowngrade(TransferTask transferTask);
    
    public abstract void onClose(TransferTask transferTask);
    
}
