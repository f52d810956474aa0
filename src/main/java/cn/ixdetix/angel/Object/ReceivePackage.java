/*
 * Pairs an order number with a cabinet code and makes the pair Parcelable so it can be carried in
 * an Intent or Bundle. writeToParcel and the Parcel constructor share one field order: cabinet
 * code, then order number.
 */
package cn.ixdetix.angel.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceivePackage implements Parcelable{
    private String mCabinetCode;
    private String mOrderNo;

    /**
     * Takes the order number first and the cabinet code second, the reverse of the parcel order,
     * so callers passing arguments by position must not copy the parcel layout.
     */
    public ReceivePackage(String orderNo,String cabinetCode){
        mOrderNo=orderNo;
        mCabinetCode=cabinetCode;
    }

    public void setmCabinetCode(String mCabinetCode) {
        this.mCabinetCode = mCabinetCode;
    }

    public String getmCabinetCode() {
        return mCabinetCode;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ReceivePackage(Parcel dest){
        mCabinetCode=dest.readString();
        mOrderNo=dest.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCabinetCode);
        dest.writeString(mOrderNo);
    }
    public static final Parcelable.Creator<ReceivePackage> CREATOR
            = new Parcelable.Creator<ReceivePackage>() {
        @Override
        public ReceivePackage createFromParcel(Parcel source) {
            return new ReceivePackage(source);
        }

        @Override
        public ReceivePackage[] newArray(int size) {
            return new ReceivePackage[size];

        }
    };
}
