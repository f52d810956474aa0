/*
 * Holds one express shipment record as plain strings: waybill number, address, state code, state
 * name and update time, plus a code that is set separately. Values are stored and returned exactly
 * as given, with no parsing or validation.
 */
package cn.ixdetix.angel.Object;

public class MyExpressInfomation {
    /**
     * The constructor does not set this field, so it stays null until setmCeCode is called.
     */
    String mCeCode;
    String mWaybillNo;
    String mAddress;
    String mState;
    String mStateName;
    String mUpdateTime;

    public String getmCeCode() {
        return mCeCode;
    }

    public void setmCeCode(String mCeCode) {
        this.mCeCode = mCeCode;
    }

    /**
     * Takes every field except mCeCode and stores the arguments unchanged, nulls included.
     */
    public MyExpressInfomation(String waybillNo,String address,String state,String stateName,String updateTime){
        this.mWaybillNo=waybillNo;
        this.mAddress=address;
        this.mState=state;
        this.mStateName=stateName;
        this.mUpdateTime=updateTime;
    }
    public String getmWaybillNo() {
        return mWaybillNo;
    }

    public void setmWaybillNo(String mWaybillNo) {
        this.mWaybillNo = mWaybillNo;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getmStateName() {
        return mStateName;
    }

    public void setmStateName(String mStateName) {
        this.mStateName = mStateName;
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }
}
