/*
 * Wraps an ECG push. toEcgVO builds an AbstractBaseVO envelope from a PushMessage and attaches an
 * EcgMessageVO detail holding the operation type, business id, sender and heart rate.
 */
package com.welsaro.chatlib;

/**
 * 心电消息VO类，用来让客户端显示具体的推送信息
 */
public class EcgMessageVO extends BaseBusinessMessageVO {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 心率
	 */
	private int heartRate;

	/**
	 * 把PushMessage转成EcgMessageVO
	 */
	public static AbstractBaseVO toEcgVO(PushMessage pm) {
		AbstractBaseVO baseVO = new AbstractBaseVO();
		baseVO.setMsgId(pm.getMsgId());
		
		// The operation type must map to a ChatOperationType; otherwise fromId returns null and
		// getDescription throws NullPointerException. For operation type 12, the title becomes the
		// fixed prefix followed by that constant's description.
		ChatOperationType typeEnum = ChatOperationType.fromId(pm.getOperationType());
		baseVO.setPushTitle("您的："+typeEnum.getDescription());
		baseVO.setSendTime(pm.getSendTime());
		baseVO.setPushType(pm.getPushType());
		
		EcgMessageVO ecgVO = new EcgMessageVO();
		ecgVO.setOperationType(pm.getOperationType());
		ecgVO.setBusinessId(pm.getBusinessId());
		ecgVO.setFromUserId(pm.getFromUserId());
		ecgVO.setFromUserName(pm.getFromUserName());
		ecgVO.setHeartRate(pm.getHeartRate());
		
		baseVO.setDetail(ecgVO);
		
		return baseVO;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}


	
}
