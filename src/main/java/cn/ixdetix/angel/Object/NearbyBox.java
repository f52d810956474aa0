/*
 * Describes a nearby box by name, number and distance, all kept as strings, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the three
 * strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package cn.ixdetix.angel.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class NearbyBox implements Parcelable {
    private String mBoxName;
    private String mBoxNumber;
    private String mBoxDistance;

    public String getmBoxName() {
        return mBoxName;
    }

    public void setmBoxName(String mBoxName) {
        this.mBoxName = mBoxName;
    }

    public String getmBoxNumber() {
        return mBoxNumber;
    }

    public void setmBoxNumber(String mBoxNumber) {
        this.mBoxNumber = mBoxNumber;
    }

    public String getmBoxDistance() {
        return mBoxDistance;
    }

    public void setmBoxDistance(String mBoxDistance) {
        this.mBoxDistance = mBoxDistance;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public NearbyBox(){}

    @Override
    public int describeContents() {
        return 0;
    }

    public NearbyBox(String boxName,String boxNumber,String boxDistance){
        mBoxName=boxName;
        mBoxNumber=boxNumber;
        mBoxDistance=boxDistance;
    }
    /**
     * Must read name, number and distance in exactly the order writeToParcel writes them, because
     * a Parcel carries no field names; swapping two reads would silently swap their values.
     */
    public NearbyBox(Parcel parcel){
        mBoxName=parcel.readString();
        mBoxNumber=parcel.readString();
        mBoxDistance=parcel.readString();
    }

    public static final Parcelable.Creator<NearbyBox> CREATOR = new Parcelable.Creator<NearbyBox>() {
        @Override
        public NearbyBox createFromParcel(Parcel source) {
            return new NearbyBox(source);
        }

        @Override
        public NearbyBox[] newArray(int size) {
            return new NearbyBox[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBoxName);
        dest.writeString(mBoxNumber);
        dest.writeString(mBoxDistance);
    }
}
