/*
 * Carries one pending express item in a cabinet: cabinet code and name, address, waybill number,
 * box code and number, update time, and a numeric status with its display name. It is Parcelable,
 * so instances can be sent between components: writeToParcel flattens the nine fields in one fixed
 * order, and the Parcel constructor, called through CREATOR.createFromParcel, restores them. Box
 * number and status are ints and go through writeInt and readInt; the rest are strings.
 */
package cn.ixdetix.angel.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class UntreatedExpress implements Parcelable{
    private String mCabinetCode;
    private String  mCabinetName;
    private String mAddress;
    private String mWaybillNo;
    private String mBoxCode;
    private int mBoxNumber;
    private String mUpdateTime;
    /**
     * Numeric status; mStatusName holds its display text. The two are set independently, so
     * changing one through its setter does not update the other.
     */
    private int mStatus;
    private String mStatusName;

    /**
     * Sets all nine fields. Apart from a Parcel, this is the only way to give mBoxCode a value,
     * because the class has a getter for it but no setter.
     */
    public UntreatedExpress(String cabinetCode,String cabinetName,String addr,String waybillNo,String boxCode,int boxNum,String updateTime,int status,String statusName){
        mCabinetCode=cabinetCode;
        mCabinetName=cabinetName;
        mAddress=addr;
        mWaybillNo=waybillNo;
        mBoxCode=boxCode;
        mBoxNumber=boxNum;
        mUpdateTime=updateTime;
        mStatus=status;
        mStatusName=statusName;
    }

    public void setmCabinetCode(String mCabinetCode) {
        this.mCabinetCode = mCabinetCode;
    }

    public String getmCabinetCode() {
        return mCabinetCode;
    }

    public void setmCabinetName(String mCabinetName) {
        this.mCabinetName = mCabinetName;
    }

    public String getmCabinetName() {
        return mCabinetName;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmWaybillNo(String mWaybillNo) {
        this.mWaybillNo = mWaybillNo;
    }

    public String getmWaybillNo() {
        return mWaybillNo;
    }

    public String getmBoxCode() {
        return mBoxCode;
    }

    public void setmBoxNumber(int mBoxNumber) {
        this.mBoxNumber = mBoxNumber;
    }

    public int getmBoxNumber() {
        return mBoxNumber;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatusName(String mStatusName) {
        this.mStatusName = mStatusName;
    }

    public String getmStatusName() {
        return mStatusName;
    }

    /**
     * Reads the fields in writeToParcel's order.
     */
    public UntreatedExpress(Parcel source) {
        mCabinetCode = source.readString();
        mCabinetName = source.readString();
        mAddress = source.readString();
        mWaybillNo = source.readString();
        mBoxCode = source.readString();
        mBoxNumber = source.readInt();
        mUpdateTime = source.readString();
        mStatus = source.readInt();
        mStatusName = source.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild objects. newArray only
     * allocates an array of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<UntreatedExpress> CREATOR = new Parcelable.Creator<UntreatedExpress>() {
        @Override
        public UntreatedExpress createFromParcel(Parcel source) {
            return new UntreatedExpress(source);
        }

        @Override
        public UntreatedExpress[] newArray(int size) {
            return new UntreatedExpress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read at the same position in the
     * Parcel constructor. Otherwise every later read shifts and ints and strings are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCabinetCode);
        dest.writeString(mCabinetName);
        dest.writeString(mAddress);
        dest.writeString(mWaybillNo);
        dest.writeString(mBoxCode);
        dest.writeInt(mBoxNumber);
        dest.writeString(mUpdateTime);
        dest.writeInt(mStatus);
        dest.writeString(mStatusName);
    }
}
