// Stand-in for the Huawei HMS push SDK (not served): receives a finished task.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
	void onComplete(Task<TResult> task);
}
