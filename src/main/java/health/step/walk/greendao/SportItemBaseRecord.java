/*
 * Holds one sport item's identifiers, counts, timing and text so it can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor write and read the eleven
 * parcelled fields in one fixed order, which must stay identical on both sides or values land in
 * the wrong fields. The name, message and tips strings are stored as given; the getters ending in
 * an extra "s" return them passed through CoreUtils.decrypt instead. adView is not parcelled.
 */
package health.step.walk.greendao;

import android.os.Parcel;
import android.os.Parcelable;

import health.step.walk.core.CoreUtils;

public class SportItemBaseRecord implements Parcelable {

	public long id;
	public long sportId;
	private String sportName;
	private String sportMsg;
	public long sportCount;
	public long sportTime;
	private String sportImg;
	private String sportTips;
	public long sportSpeed;
	public long sportType;
	public long parentId;
	/**
	 * Held only in memory: it is neither parcelled nor set by any constructor, so it is null after
	 * construction or unparcelling until setAdView is called.
	 */
	private Object adView;

	public SportItemBaseRecord(long id, long sportId, String sportName, String sportMsg, long sportCount,
							   long sportTime, String sportImg, String sportTips, long sportSpeed,
							   long sportType, long parentId) {
		this.id = id;
		this.sportId = sportId;
		this.sportName = sportName;
		this.sportMsg = sportMsg;
		this.sportCount = sportCount;
		this.sportTime = sportTime;
		this.sportImg = sportImg;
		this.sportTips = sportTips;
		this.sportSpeed = sportSpeed;
		this.sportType = sportType;
		this.parentId = parentId;
	}

	public Object getAdView() {
		return adView;
	}

	public long getId() {
		return id;
	}

	public long getParentId() {
		return parentId;
	}

	public long getSportCount() {
		return  sportCount;
	}

	public long getSportId() {
		return sportId;
	}

	public String getSportImg() {
		return sportImg;
	}

    public String getSportMsg() {
	    return sportMsg;
    }

	/**
	 * Runs the stored message through CoreUtils.decrypt on every call; the result is not cached.
	 */
	public String getSportMsgs() {
		return CoreUtils.decrypt(sportMsg);
	}

	public String getSportName() {
		return sportName;
	}

	public String getSportNames() {
		return CoreUtils.decrypt(sportName);
	}

	public long getSportSpeed() {
		return sportSpeed;
	}

	public long getSportTime() {
		return sportTime;
	}

	public String getSportTips() {
		return sportTips;
	}

	public String getSportTipss() {
		return CoreUtils.decrypt(sportTips);
	}

	public long getSportType() {
		return sportType;
	}

	public void setAdView(Object adView) {
		this.adView = adView;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setSportCount(long sportCount) {
		this.sportCount = sportCount;
	}

	public void setSportId(long sportId) {
		this.sportId = sportId;
	}

	public void setSportImg(String sportImg) {
		this.sportImg = sportImg;
	}

	public void setSportMsg(String sportMsg) {
		this.sportMsg = sportMsg;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public void setSportSpeed(long sportSpeed) {
		this.sportSpeed = sportSpeed;
	}

	public void setSportTime(long sportTime) {
		this.sportTime = sportTime;
	}

	public void setSportTips(String sportTips) {
		this.sportTips = sportTips;
	}

	public void setSportType(long sportType) {
		this.sportType = sportType;
	}

	/**
	 * Field order here defines the parcel layout: id, sportId, name, msg, count, time, img, tips,
	 * speed, type, then parentId.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(sportId);
		dest.writeString(sportName);
		dest.writeString(sportMsg);
		dest.writeLong(sportCount);
		dest.writeLong(sportTime);
		dest.writeString(sportImg);
		dest.writeString(sportTips);
		dest.writeLong(sportSpeed);
		dest.writeLong(sportType);
		dest.writeLong(parentId);
	}

	/**
	 * Leaves every long at 0 and every string and adView null.
	 */
	public SportItemBaseRecord(){

	}

	/**
	 * Reads in exactly the order writeToParcel writes; reading a string where a long was written
	 * would shift every later field.
	 */
	public SportItemBaseRecord(Parcel source) {
		id = source.readLong();
		sportId = source.readLong();
		sportName = source.readString();
		sportMsg = source.readString();
		sportCount = source.readLong();
		sportTime = source.readLong();
		sportImg = source.readString();
		sportTips = source.readString();
		sportSpeed = source.readLong();
		sportType = source.readLong();
		parentId = source.readLong();
	}

	/**
	 * Android uses this to rebuild instances and arrays from a parcel; newArray returns an array
	 * of nulls of the given size.
	 */
	public static final Creator<SportItemBaseRecord> CREATOR = new Creator<SportItemBaseRecord>() {
		@Override
		public SportItemBaseRecord createFromParcel(Parcel in) {
			return new SportItemBaseRecord(in);
		}

		@Override
		public SportItemBaseRecord[] newArray(int size) {
			return new SportItemBaseRecord[size];
		}
	};


	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
