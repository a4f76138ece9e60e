/*
 * Counts named function uses through a FunctionCountDao. onCreate creates the DAO, so
 * countFunction before onCreate would dereference null. countFunction increments one name, and
 * onStart2 asks the DAO to submit its counts asynchronously.
 */
package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.statistic.dao.FunctionCountDao;
import com.bririrex.app.sdk.message.MessageService;

public class FunctionCountService extends MessageService {
  private String tag = "FunctionCountService";
  private FunctionCountDao statisticManager;
  
  public FunctionCountService(Context context) {
    super(context);
  }
  
  @Override
  public void onCreate() {
    statisticManager = new FunctionCountDao(context);
  }

  public void countFunction(String functionName) {
    statisticManager.increment(functionName);
  }
  
  @Override
  public void onStart2() {
    statisticManager.submitAsync();
  }

  @Override
  public void onDestroy() {
    
  }

}
