/*
 * Builds a reply to a call request by copying its parties, mode, timeout, key and operation id,
 * then adding the accept decision and message.
 */
package com.eldavex.androidsdk;

public class CallAnswer extends CallRequest {
  public Boolean IsAccept;
  public String Msg;

  public CallAnswer(CallRequest request,boolean isaccept,String msg)
    {
       // The implicit superclass constructor already gave this answer its own random flag, so
       // equals does not match it to the source request.
       AUserID = request.AUserID;
        AAccount = request.AAccount;
        AName = request.AName;

        BUserID = request.BUserID;
        BAccount = request.BAccount;
        BName = request.BName;
        CallMode = request.CallMode;
        Timeout = request.Timeout;
        CallKey = request.CallKey;
        IsAccept = isaccept;
        Msg = msg;
        OperationId=request.OperationId;
    }
}
