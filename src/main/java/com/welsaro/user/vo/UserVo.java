/*
 * Holds one user's profile and login data, filled from a server JSON object by fromJson, adjusted
 * through setters, and passed between Android components as a Parcelable. fromJson maps keys such
 * as userTrueName onto shorter field names and never touches enabled, which is set only by
 * setEnabled or restored from a Parcel. Many string getters report the text "null" as "", while
 * getId, getName and getHeadUrl repeat other getters. The Parcel constructor and writeToParcel
 * must list the same 27 values in the same order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserVo implements Parcelable {
	// 用户id
	private int userId;
	// 用户账号
	private String userName;
	// 用户密码
	private String userPassword;
	// 用户真实姓名
	private String trueName;
	// 用户性别
	private String sex;
	// 用户生日
	private String birthday;
	// 用户身高
	private int height;
	// 用户体重
	private int weight;
	// 用户血型
	private String bloodType;
	// 用户手机
	private String mobile;
	// 用户电话
	private String phone;
	// 用户邮箱
	private String email;
	// 用户邮编
	private String post;
	// 用户身份证号
	private String identityCard;
	// 紧急联系人
	private String urgencyLinkMan;
	// 紧急联系电话
	private String urgencyLinkPhone;
	// 用户地址省份
	private String addressProvince;
	// 用户地址城市
	private String addressCity;
	// 用户地址详细
	private String addressDetail;
	// 机器码
	private String machineCode;
	// 用户来源码
	private String sourceCode;
	// 是否客户信息完整
	private String organizingDataStatus;
	// 是否监护人绑定
	private String guardianBindStatus;
	// 年龄
	private int age;

	/**
	 * Read from the JSON key userHeadImage; getHeadImage and getHeadUrl both return it unchanged,
	 * so a JSON null shows up as the text "null".
	 */
	private String headImage;

	/**
	 * Taken from the JSON key token or set through setToken; getToken returns it without the
	 * "null" check that many other string getters apply.
	 */
	private String token;

	public UserVo() {

	}

	/**
	 * Restores fields strictly by position with 27 reads matching writeToParcel one for one, so
	 * adding, dropping or reordering a value on only one side shifts every later field.
	 */
	UserVo(Parcel in) {
		this.userId = in.readInt();
		this.userName = in.readString();
		this.userPassword = in.readString();
		this.trueName = in.readString();
		this.sex = in.readString();
		this.birthday = in.readString();
		this.height = in.readInt();
		this.weight = in.readInt();
		this.bloodType = in.readString();
		this.mobile = in.readString();
		this.phone = in.readString();
		this.email = in.readString();
		this.post = in.readString();
		this.identityCard = in.readString();
		this.urgencyLinkMan = in.readString();
		this.urgencyLinkPhone = in.readString();
		this.addressProvince = in.readString();
		this.addressCity = in.readString();
		this.addressDetail = in.readString();
		this.machineCode = in.readString();
		this.sourceCode = in.readString();
		this.organizingDataStatus = in.readString();
		this.guardianBindStatus = in.readString();
		this.age = in.readInt();
		this.headImage = in.readString();
		this.token = in.readString();
		// enabled travels as an int: 0 means false and any other value true, and writeToParcel
		// writes 1 or 0.
		this.enabled = in.readInt() != 0;
	}

	/**
	 * fromJson uses optString, which turns a JSON null into the text "null"; this getter, like
	 * those for sex, birthday, blood type, phone numbers, email, postcode, identity card, address
	 * and machine code, reports that as "". getUserName, getTrueName, getUserPassword, getToken,
	 * getHeadImage and the two status getters return the raw field.
	 */
	public String getSourceCode() {
		if ("null".equals(sourceCode)) {
			return "";
		}
		return sourceCode;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	/**
	 * Overwrites every field except enabled from its key, and a null json leaves the object
	 * untouched. Missing keys give "" for strings and 0 for ints, since optString and optInt fall
	 * back to those, so a value set earlier is lost: a JSON without userAge sets age to 0.
	 */
	public void fromJson(JSONObject json) {

		if (json != null) {
			this.userId = json.optInt("userId");
			this.userName = json.optString("userName");
			this.userPassword = json.optString("userPassword");
			// Most JSON keys carry a user prefix that the fields drop, e.g. userTrueName fills
			// trueName and userSex fills sex; machineCode, urgencyLinkMan, urgencyLinkPhone,
			// organizingDataStatus, guardianBindStatus and token are read under their own names.
			this.trueName = json.optString("userTrueName");
			this.sex = json.optString("userSex");
			this.birthday = json.optString("userBirthday");
			this.height = json.optInt("userHeight");
			this.weight = json.optInt("userWeight");
			this.bloodType = json.optString("userBloodType");
			this.mobile = json.optString("userMobile");
			this.phone = json.optString("userPhone");
			this.email = json.optString("userEmail");
			this.post = json.optString("userPost");
			this.identityCard = json.optString("userIdentityCard");
			this.urgencyLinkMan = json.optString("urgencyLinkMan");
			this.urgencyLinkPhone = json.optString("urgencyLinkPhone");
			this.addressProvince = json.optString("userAddressProvince");
			this.addressCity = json.optString("userAddressCity");
			this.addressDetail = json.optString("userAddressDetail");
			this.machineCode = json.optString("machineCode");
			this.sourceCode = json.optString("userSourceCode");
			this.organizingDataStatus = json
					.optString("organizingDataStatus");
			this.guardianBindStatus = json.optString("guardianBindStatus");
			// age is taken as sent under userAge; nothing here derives it from birthday.
			this.age = json.optInt("userAge");
			this.headImage = json.optString("userHeadImage");
			this.token = json.optString("token");
		}

	}

	/**
	 * Besides the Parcel constructor, this is the only way to change enabled; fromJson never sets
	 * it, so a freshly parsed user reports false.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setOrganizingDataStatus(String organizingDataStatus) {
		this.organizingDataStatus = organizingDataStatus;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Declared after its accessors; it defaults to false and is the last value in the Parcel
	 * layout.
	 */
	private boolean enabled;

	public String getToken() {
		return token;
	}

	public void setGuardianBindStatus(String guardianBindStatus) {
		this.guardianBindStatus = guardianBindStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getOrganizingDataStatus() {
		return organizingDataStatus;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGuardianBindStatus() {
		return guardianBindStatus;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserId() {
		return userId;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getUserName() {
		return userName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getSex() {
		if ("null".equals(sex)) {
			return "";
		}
		return sex;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBirthday() {
		if ("null".equals(birthday)) {
			return "";
		}
		return birthday;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * A result of 0 stands for no usable height, since optInt yields 0 for a missing, null or
	 * non-numeric userHeight.
	 */
	public int getHeight() {
		if (height == 0) {
			return 0;
		}
		return height;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getWeight() {
		if (weight == 0) {
			return 0;
		}
		return weight;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getBloodType() {
		if ("null".equals(bloodType)) {
			return "";
		}
		return bloodType;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getMobile() {
		if ("null".equals(mobile)) {
			return "";
		}
		return mobile;
	}

	public void setUrgencyLinkMan(String urgencyLinkMan) {
		this.urgencyLinkMan = urgencyLinkMan;
	}

	public String getPhone() {
		if ("null".equals(phone)) {
			return "";
		}
		return phone;
	}

	public void setUrgencyLinkPhone(String urgencyLinkPhone) {
		this.urgencyLinkPhone = urgencyLinkPhone;
	}

	public String getEmail() {
		if ("null".equals(email)) {
			return "";
		}
		return email;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}

	public String getPost() {
		if ("null".equals(post)) {
			return "";
		}
		return post;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getIdentityCard() {
		if ("null".equals(identityCard)) {
			return "";
		}
		return identityCard;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getUrgencyLinkMan() {
		if ("null".equals(urgencyLinkMan)) {
			return "";
		}
		return urgencyLinkMan;
	}

	public String getUrgencyLinkPhone() {
		if ("null".equals(urgencyLinkPhone)) {
			return "";
		}
		return urgencyLinkPhone;
	}

	public String getAddressProvince() {
		if ("null".equals(addressProvince)) {
			return "";
		}
		return addressProvince;
	}

	/**
	 * Android finds this public static CREATOR by name to rebuild UserVo objects from a Parcel; it
	 * delegates to the Parcel constructor above.
	 */
	public static final Parcelable.Creator<UserVo> CREATOR = new UserVoCreator();

	/**
	 * Writes 27 values; their order is the contract read back by the Parcel constructor, so any
	 * new field must be added at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(userName);
		dest.writeString(userPassword);
		dest.writeString(trueName);
		dest.writeString(sex);
		dest.writeString(birthday);
		dest.writeInt(height);
		dest.writeInt(weight);
		dest.writeString(bloodType);
		dest.writeString(mobile);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(post);
		dest.writeString(identityCard);
		dest.writeString(urgencyLinkMan);
		dest.writeString(urgencyLinkPhone);
		dest.writeString(addressProvince);
		dest.writeString(addressCity);
		dest.writeString(addressDetail);
		dest.writeString(machineCode);
		dest.writeString(sourceCode);
		dest.writeString(organizingDataStatus);
		dest.writeString(guardianBindStatus);
		dest.writeInt(age);
		dest.writeString(headImage);
		dest.writeString(token);
		dest.writeInt(enabled ? 1 : 0);
	}

	public String getAddressCity() {
		if ("null".equals(addressCity)) {
			return "";
		}
		return addressCity;
	}

	public String getAddressDetail() {
		if ("null".equals(addressDetail)) {
			return "";
		}
		return addressDetail;
	}

	public String getMachineCode() {
		if ("null".equals(machineCode)) {
			return "";
		}
		return machineCode;
	}

	/**
	 * getId, getName and getHeadUrl return userId, trueName and headImage unchanged, the same
	 * values as getUserId, getTrueName and getHeadImage.
	 */
	public int getId() {
		return userId;
	}

	public String getName() {
		return trueName;
	}

	public String getHeadUrl() {
		return headImage;
	}

	/**
	 * "Y" when the base profile is complete (organizingDataStatus).
	 */
	public String getInfoComplete() {
		// Returns organizingDataStatus as stored, without the "null"-to-"" mapping, so callers
		// compare the raw text.
		return organizingDataStatus;
	}
}
