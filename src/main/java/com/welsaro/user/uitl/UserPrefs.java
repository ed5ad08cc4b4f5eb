/*
 * Stores the logged-in user's profile in the private "loginUser" preferences file and rebuilds a
 * UserVo from it, plus a guide-page flag kept in the separate "ReadGuidePage" file. saveUser
 * writes each field through ActivityNavigator.encode, through DesCipher, or as given. loadUser
 * reads most keys back through the matching decode or decryptString call, so the two methods
 * change together when a field is added. The isRemember key is shared: saveUser sets it from
 * isEnabled, saveRemember overwrites it alone, and isRemember and loadUser read it. Every write
 * uses commit, which blocks until the file is written.
 */
package com.welsaro.user.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.welsaro.user.vo.UserVo;
import com.wscnydx.ActivityNavigator;

public class UserPrefs {
	public static boolean isRemember(Context context) {
		new UserVo();
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		// Returns false until a save has set the flag, and again after clearUser.
		return sp.getBoolean("isRemember", false);
	}

	/**
	 * 除去SP中用户所有信息
	 */
	public static void clearUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Removes every key in "loginUser", including isRemember and token, but leaves the
		// "ReadGuidePage" file alone.
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存用户信息到SP中
	 */
	public static void saveUser(Context context, UserVo userVo) {
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		// userId is stored as text so it can pass through ActivityNavigator.encode; loadUser
		// parses it back into an int.
		editor.putString("userId", ActivityNavigator.encode(userVo.getUserId() + ""));
		// userName and userEmail go through DesCipher. A null value passes through encryptString
		// unchanged.
		editor.putString("userName", DesCipher.encryptString(userVo.getUserName()));
		editor.putString("userPassword", userVo.getUserPassword());
		editor.putString("userTrueName", ActivityNavigator.encode(userVo.getTrueName()));
		editor.putString("userSex", ActivityNavigator.encode(userVo.getSex()));
		editor.putString("userBirthday", ActivityNavigator.encode(userVo.getBirthday()));
		// Numeric fields are joined with "" to make strings before encoding, so weight 65 is
		// stored from "65".
		editor.putString("userWeight", ActivityNavigator.encode(userVo.getWeight()+""));
		editor.putString("userHeight", ActivityNavigator.encode(userVo.getHeight() + ""));
		editor.putString("userBloodType", ActivityNavigator.encode(userVo.getBloodType()));
		editor.putString("userPhone", ActivityNavigator.encode(userVo.getPhone()));
		editor.putString("userMobile", ActivityNavigator.encode(userVo.getMobile()));
		editor.putString("userEmail", DesCipher.encryptString(userVo.getEmail()));
		editor.putString("userPost", ActivityNavigator.encode(userVo.getPost()));
		editor.putString("userIdentityCard", ActivityNavigator.encode(userVo.getIdentityCard()));
		editor.putString("urgencyLinkMan", ActivityNavigator.encode(userVo.getUrgencyLinkMan()));
		editor.putString("urgencyLinkPhone", ActivityNavigator.encode(userVo.getUrgencyLinkPhone()));
		editor.putString("userAddressProvince", ActivityNavigator.encode(userVo.getAddressProvince()));
		editor.putString("userAddressCity", ActivityNavigator.encode(userVo.getAddressCity()));
		editor.putString("userAddressDetail", ActivityNavigator.encode(userVo.getAddressDetail()));
		editor.putString("userAge", ActivityNavigator.encode(userVo.getAge()+""));
		editor.putString("userHeadURL", ActivityNavigator.encode(userVo.getHeadImage()));
		editor.putString("machineCode", ActivityNavigator.encode(userVo.getMachineCode()));
		editor.putBoolean("checked", true);
		editor.putString("guardianBindStatus", ActivityNavigator.encode(userVo.getGuardianBindStatus()));
		editor.putString("organizingDataStatus", ActivityNavigator.encode(userVo.getOrganizingDataStatus()));
		// The token is stored without encoding, and loadUser reads it back the same way.
		editor.putString("token", userVo.getToken());
		// isRemember comes from isEnabled, and saveRemember can later overwrite this same key.
		editor.putBoolean("isRemember", userVo.isEnabled());
		editor.commit();
	}

	/**
	 * 从SP中获取用户信息
	 */
	public static UserVo loadUser(Context context) {
		UserVo userVo = new UserVo();
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		// The "-1" default applies only when the key is missing, and it still goes through decode
		// like a stored value.
		String decodeUserId = ActivityNavigator.decode(sp.getString("userId", "-1"));
		// An empty decode result maps to userId -1. Any other non-numeric result makes
		// Integer.valueOf throw NumberFormatException, which is not caught here and reaches the
		// caller.
		if ("".equals(decodeUserId)) {
			userVo.setUserId(-1);
		} else {
			userVo.setUserId(Integer.valueOf(decodeUserId).intValue());
		}
		userVo.setUserName(DesCipher.decryptString(sp.getString("userName", "")));
		userVo.setTrueName(ActivityNavigator.decode(sp.getString("userTrueName", "")));
		userVo.setUserPassword(DesCipher.decryptString(sp.getString("userPassword","")));
		userVo.setSex(ActivityNavigator.decode(sp.getString("userSex", "")));
		userVo.setBirthday(ActivityNavigator.decode(sp.getString("userBirthday", "")));
		// The three numeric fields share one try, in the order weight, height, age. A bad weight
		// skips height and age too, leaving them as the fresh UserVo has them, and the exception
		// is dropped without logging.
		try {
			String weight = ActivityNavigator.decode(sp.getString("userWeight", "0"));
			// TextUtils.isEmpty already covers null and "", so an empty decoded value sets 0.
			if (TextUtils.isEmpty(weight) || "".equals(weight)) {
				userVo.setWeight(0);
			} else {
				userVo.setWeight(Integer.parseInt(weight));
			}
			String height = ActivityNavigator.decode(sp.getString("userHeight", "0"));
			if (TextUtils.isEmpty(height) || "".equals(height)) {
				userVo.setHeight(0);
			} else {
				userVo.setHeight(Integer.parseInt(height));
			}
			String age = ActivityNavigator.decode(sp.getString("userAge", "0"));
			if (TextUtils.isEmpty(age) || "".equals(age)) {
				userVo.setAge(0);
			} else {
				userVo.setAge(Integer.parseInt(age));
			}
		} catch (Exception e) {

		}
		userVo.setBloodType(ActivityNavigator.decode(sp.getString("userBloodType", "")));
		userVo.setPhone(ActivityNavigator.decode(sp.getString("userPhone", "")));
		userVo.setMobile(ActivityNavigator.decode(sp.getString("userMobile", "")));
		// If decryption fails, decryptString returns the stored text unchanged rather than
		// throwing.
		userVo.setEmail(DesCipher.decryptString(sp.getString("userEmail", "")));
		userVo.setPost(ActivityNavigator.decode(sp.getString("userPost", "")));
		userVo.setIdentityCard(ActivityNavigator.decode(sp.getString("userIdentityCard", "")));
		userVo.setUrgencyLinkMan(ActivityNavigator.decode(sp.getString("urgencyLinkMan", "")));
		userVo.setUrgencyLinkPhone(ActivityNavigator.decode(sp.getString("urgencyLinkPhone", "")));
		userVo.setAddressProvince(ActivityNavigator.decode(sp.getString("userAddressProvince", "")));
		userVo.setAddressCity(ActivityNavigator.decode(sp.getString("userAddressCity", "")));
		userVo.setAddressDetail(ActivityNavigator.decode(sp.getString("userAddressDetail", "")));
		userVo.setHeadImage(ActivityNavigator.decode(sp.getString("userHeadURL", "")));
		userVo.setMachineCode(ActivityNavigator.decode(sp.getString("machineCode", "")));
		userVo.setGuardianBindStatus(ActivityNavigator.decode(sp.getString("guardianBindStatus", "")));
		userVo.setOrganizingDataStatus(ActivityNavigator.decode(sp.getString("organizingDataStatus", "")));
		userVo.setToken(sp.getString("token", ""));
		userVo.setEnabled(sp.getBoolean("isRemember", false));
		return userVo;
	}
	
	
	public static void saveOrganizingDataStatus(Context context, String organizingDataStauts) {
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Encodes the value the same way saveUser does, so loadUser reads it back under the same
		// key; no other field is touched.
		editor.putString("organizingDataStatus", ActivityNavigator.encode(organizingDataStauts));
		editor.commit();
	}

	public static void saveRemember(Context context, boolean isRemember) {
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isRemember", isRemember);
		editor.commit();
	}
	
	public static boolean isReadGuidePage(Context context) {
		new UserVo();
		SharedPreferences sp = context.getSharedPreferences("ReadGuidePage",
				Activity.MODE_PRIVATE);
		// Defaults to true when the flag was never saved. clearUser does not reset it because it
		// lives in another file.
		return sp.getBoolean("isReadGuidePage", true);
	}
	
	public static void saveReadGuidePage(Context context, boolean isReadGuidePage) {
		SharedPreferences sp = context.getSharedPreferences("ReadGuidePage",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isReadGuidePage", isReadGuidePage);
		editor.commit();

	}

	/**
	 * 除去SP中用户信息
	 */
	public static void logoutUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginUser",
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Overwrites only userId and userTrueName, leaving the other profile keys, the token and
		// isRemember as they were, unlike clearUser, which removes everything.
		editor.putString("userId", ActivityNavigator.encode("-1"));
		editor.putString("userTrueName", ActivityNavigator.encode(""));
		editor.commit();
	}

}
