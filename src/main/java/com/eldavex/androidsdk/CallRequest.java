/*
 * Describes a call from party A to party B with mode, timeout, key and operation id, and is
 * Serializable so it can be passed whole. Equality follows the random flag drawn at construction
 * rather than field values.
 */
package com.eldavex.androidsdk;

import com.eldavex.androidsdk.Model.MSModel;

import java.io.Serializable;
import java.util.Random;

public class CallRequest implements Serializable {
  public int AUserID;
  public String AAccount;
  public String AName;


  public int BUserID;
  public String BAccount;
  public String BName;

  public MSModel.CallMode CallMode;
  public int Timeout;
  public String CallKey;

  public long OperationId;

  public boolean IsMainCall(int userid)
  {
    // True only when userid equals the A-side user id.
    return userid == AUserID ? true : false;
  }
  // random per-instance flag used by equals to recognise copies of the same request
  private long _objFlag=0;
  public CallRequest()
  {
    Random random=new Random();
    _objFlag=random.nextLong();
  }

  @Override
  public boolean equals(Object obj) {
    // A flag of zero on the other object, which nextLong can rarely return, falls back to Object
    // identity equality.
    if(obj instanceof CallRequest && ((CallRequest)obj)._objFlag!=0)
      return  _objFlag==((CallRequest)obj)._objFlag?true:false;
    else
      return super.equals(obj);
  }
}
