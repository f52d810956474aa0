/*
 * Holds one stored-package record as strings: waybill number, a code, address, state code, state
 * name and update time. Unlike MyExpressInfomation, every field, the code included, is set by the
 * constructor.
 */
package cn.ixdetix.angel.Object;

public class Repertory {
    String mWaybillNo;
    String mAddress;
    String mState;
    String mStateName;
    String mUpdateTime;
    String mSeCode;

    public String getmSeCode() {
        return mSeCode;
    }

    public void setmSeCode(String mSeCode) {
        this.mSeCode = mSeCode;
    }

    /**
     * The code is the second argument but is assigned last. Positional order is waybill, code,
     * address, state, state name, update time, so callers must pass the code right after the
     * waybill number.
     */
    public Repertory(String waybillNo, String seCode, String address, String state, String stateName, String updateTime){
        this.mWaybillNo=waybillNo;
        this.mAddress=address;
        this.mState=state;
        this.mStateName=stateName;
        this.mUpdateTime=updateTime;
        this.mSeCode = seCode;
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
