/*
 * Holds a duration in milliseconds and splits it into hours, minutes and seconds, for display as
 * "hh:mm:ss".
 */
package SolbeMex.Utility;

import java.util.Date;

public class TimeSpan{
	public static final TimeSpan ZERO=new TimeSpan(0);
	private long _totalMilliSeconds=0;
	public TimeSpan(long milliSeconds){
		_totalMilliSeconds=milliSeconds;
	}
	public TimeSpan(Date endTime,Date beginTime){
		this(endTime.getTime()-beginTime.getTime());
	}
	public String ToShortString(){
		String min="";
		String ss="";
		String hh="";
		
		// Example: 3,725,000 ms gives hour 1, minute 2, second 5, so "01:02:05"; the hour part
		// wraps at 24.
		String s="%s:%s:%s";
		if(this.getSecond()>=10){
			ss=String.valueOf(this.getSecond());
		}
		else{
			ss="0"+String.valueOf(this.getSecond());
		}
		if(this.getMinute()>=10){
			min=String.valueOf(this.getMinute());
		}else{
			min="0"+String.valueOf(this.getMinute());
		}
		if(this.getHour()>=10){
			hh=String.valueOf(this.getHour());
		}else{
			hh="0"+String.valueOf(this.getHour());
		}
		String s1=String.format(s, hh,min,ss);
		return s1;
	}
	public long getHour(){
		return Math.round(this._totalMilliSeconds/(60*1000*60))%24;
	}
	public long getHours(){
		return Math.round(this._totalMilliSeconds/(60*1000*60));
	}
	public long getMilliSeconds(){
		return _totalMilliSeconds;
	}
	public long getMinute(){
		return Math.round(this._totalMilliSeconds/(60*1000))%60;
	}
	public long getMinutes(){
		return Math.round(this._totalMilliSeconds/(60*1000));
	}
	public long getSecond(){
		// The long division truncates before Math.round sees the value, so 5,999 ms gives 5
		// seconds, not 6.
		return Math.round(this._totalMilliSeconds/(1000))%60;
	}
	public long getSeconds(){
		return Math.round(this._totalMilliSeconds/(1000));
	}
}
