/*
 * Holds a parallel task count, 5 through the no-argument constructor; cancelTask reads the params
 * and result of the task obtainTask yields, and returns early on null.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.utils.bean.VTask;

import java.util.List;

public class VTaskMgr {
    int parallelNum;
    
    public VTaskMgr(){
        this(5);
    }

    public VTaskMgr(int parallelNum){
        this.parallelNum = parallelNum;
    }
    public void addTask(VTask task) {
        
    }
    public void cancelTask(VTask task) {
        VTask obtained = obtainTask(Integer.class, List.class);
        if (obtained == null) {
            return;
        }
        obtained.getParams();
        obtained.getResult();
    }
    public <Params,Result> VTask<Params,Result> obtainTask(Class<Params> tp, Class<Result> tr) {
        return null;
    }

}
